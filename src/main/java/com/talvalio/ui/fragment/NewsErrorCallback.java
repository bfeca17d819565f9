/*
 * Handles a failed news load after finishRefresh's delay: it clears loading, then error code "900"
 * resets to page 1 and starts task 13, the fragment's cache reload, while any other error steps
 * the page back and reaches the base error handler.
 */
package com.talvalio.ui.fragment;

import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.global.NormalException;

class NewsErrorCallback implements Callback {
    final NewsListFragment fragment;
    final Exception e;
    final int taskId;
    final Object[] args;

    NewsErrorCallback(NewsListFragment fragment, Exception e, int taskId, Object[] args) {
        this.fragment = fragment;
        this.e = e;
        this.taskId = taskId;
        this.args = args;
    }

    @Override
    public void invoke() {
        fragment.loading = false;
        if (e instanceof NormalException && "900".equals(((NormalException) e).getErrCode())) {
            // 重新加载本地数据
            fragment.page = 1;
            fragment.startTask(13);
        } else {
            // The page never drops below 1; a failed page 3 goes back to 2.
            if (fragment.page > 1) {
                fragment.page--;
            }
            fragment.notifySuperError(taskId, args, e);
        }
    }
}
