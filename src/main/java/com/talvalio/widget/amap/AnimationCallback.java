/*
 * Adapts a marker task's finish callback to an AMap camera animation: whether the animation
 * finishes or is cancelled, the task's callback, if set, runs once.
 */
package com.talvalio.widget.amap;

import com.amap.api.maps.AMap;

class AnimationCallback implements AMap.CancelableCallback {
    final MarkerTask task;
    AnimationCallback(MarkerTask task) {
        this.task = task;
    }

    @Override
    public void onFinish() {
        if (task.finishCallback != null) {
            task.finishCallback.invoke();
        }
    }

    @Override
    public void onCancel() {
        if (task.finishCallback != null) {
            task.finishCallback.invoke();
        }
    }
}
