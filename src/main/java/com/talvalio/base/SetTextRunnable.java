/*
 * Holds a string and, when run, writes it into the fragment's back-text view.
 */
package com.talvalio.base;

class SetTextRunnable implements Runnable {

    final BaseWebViewFragment fragment;
    final String text;

    SetTextRunnable(BaseWebViewFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.backTextView.setText(text);
    }
}
