/*
 * Advances the banner one page, wrapping to page 0 after the last; e.g. with pageCount 5, current
 * item 4 goes to 0.
 */
package com.drarinor.applib.widget.banner;

class ScrollRunnable implements Runnable {
    final AutoScrollTask task;

    ScrollRunnable(AutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.widget.pageCount == task.widget.getCurrentItem() + 1) {
            task.widget.setCurrentItem(0);
        } else {
            task.widget.setCurrentItem(task.widget.getCurrentItem() + 1);
        }
    }
}
