/*
 * Runnable that writes the text captured at construction into the fragment's titleView, so the
 * title is applied whenever the runnable is run.
 */
package com.talvalio.base;

class SetTitleRunnable implements Runnable {

            final BaseWebViewFragment fragment;
            final String text;

            SetTitleRunnable(BaseWebViewFragment fragment, String text){
                this.fragment = fragment;
                this.text = text;
            }

            @Override
            public void run() {
                fragment.titleView.setText(text);
            }
        }
