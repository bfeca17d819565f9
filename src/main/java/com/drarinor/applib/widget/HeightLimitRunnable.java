/*
 * Runs after the dialog content is laid out; when the content is taller than maxHeight pixels, it
 * sets that height and requests a new layout.
 */
package com.drarinor.applib.widget;

 class HeightLimitRunnable implements Runnable {
    final AlertDialog2 dialog;
     final int maxHeight;

    HeightLimitRunnable(AlertDialog2 dialog,int height) {
        this.dialog = dialog;
        this.maxHeight = height;
    }

    @Override
    public void run() {
        if (dialog.contentView.getHeight() > maxHeight) {
            dialog.contentView.getLayoutParams().height = maxHeight;
            dialog.contentView.requestLayout();
        }
    }
}
