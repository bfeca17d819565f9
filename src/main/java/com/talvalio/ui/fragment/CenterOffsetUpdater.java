/*
 * Runnable that, when run, stores half the width of the fragment's bannerRoot view in its
 * selectedBannerPage field.
 */
package com.talvalio.ui.fragment;

class CenterOffsetUpdater implements Runnable {
    final Tab1Fragment fragment;

    CenterOffsetUpdater(Tab1Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.selectedBannerPage = fragment.bannerRoot.getWidth() / 2;
    }
}
