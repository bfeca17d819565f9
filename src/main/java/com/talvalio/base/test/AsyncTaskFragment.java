/*
 * Runs numbered background jobs for a fragment on AsyncTask workers. A start method builds a
 * worker, tags it with a task id and launches it. The worker calls runInBackground off the UI
 * thread, then passes the outcome to onTaskResult or onTaskError on the UI thread. Subclasses
 * override those three hooks and tell jobs apart by task id. Every started worker is kept so
 * onDestroy can dismiss its dialog and cancel it.
 */
package com.talvalio.base.test;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class AsyncTaskFragment extends BaseFragment {

    /**
     * Read by each worker in onPreExecute, so a change only affects workers started afterwards.
     */
    protected boolean showProgress = true;
    protected boolean cancelableProgress = true;
    /**
     * Workers are added on start and not removed here, so onDestroy checks each one's status and
     * skips those that finished.
     */
    private List<AsyncTaskWorker> runningTasks = new ArrayList<>();

    public AsyncTaskWorker startTask(int taskId,Object... params){
        return startCancellableTask(true, taskId, params);
    }

    @SuppressLint("NewApi")
    protected AsyncTaskWorker startCancellableTask(boolean cancellable, int taskId, Object... arg){
        return startTaskOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cancellable, taskId, arg);
    }

    @SuppressLint("NewApi")
    protected AsyncTaskWorker startTaskOnExecutor(Executor executor, boolean cancellable, int taskId, Object... params){
        AsyncTaskWorker r = new AsyncTaskWorker();
        r.setTaskId(taskId);
        r.setCancellable(cancellable);
        // With a non-null executor on API 11 or later, the worker runs there, so startTask jobs
        // can overlap on the shared thread pool. Otherwise execute() is used, which on newer
        // platforms runs tasks one at a time.
        if(executor!=null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            r.executeOnExecutor(executor, params);
        }else{
            r.execute(params);
        }
        // The worker is recorded after launch; this happens on the calling thread, before
        // onPostExecute can run.
        this.runningTasks.add(r);
        return r;
    }

    /**
     * Called on the UI thread with whatever runInBackground returned, including null; anything it
     * throws is handed to onTaskError.
     */
    protected void onTaskResult(int taskId, Object[] param, Object result) throws NormalException {
    }

    protected void onTaskError(int taskId, Object[] param, Exception error){
        if (error != null ){
            ToastUtils.showToast(error.getMessage());
            AppLogger.logThrowable(getClass().getSimpleName(), error);
        }
    }

    /**
     * Runs on a worker thread; any exception it throws is caught by the worker and delivered to
     * onTaskError.
     */
    protected Object runInBackground(int taskId, Object[] param) throws NormalException{
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(runningTasks!=null){
            for(AsyncTaskWorker r : runningTasks){
                if(r.getStatus()!= AsyncTask.Status.FINISHED){
                    ProgressDialogs.dismissDialog(r.progressDialog);
                    // The cancellable flag is passed as mayInterruptIfRunning, so false still
                    // marks the task cancelled but lets a running thread finish. Once cancelled,
                    // AsyncTask skips onPostExecute, so neither hook runs.
                    if(!r.cancel(r.isCancellable())){
                        AppLogger.error(getClass().getSimpleName(), "TASK:"+r.taskId +" could not be cancelled, typically because it has already completed normally" );
                    }
                }
            }
        }
    }

    @Override
    public void initViews() {
        eventId = "";
    }

    public class AsyncTaskWorker extends AsyncTask<Object,Void,Object>{
        private ProgressDialog progressDialog = null;
        private int taskId = -1;
        private Object[] params;

        protected AsyncTaskWorker() {
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        private boolean cancellable = true;
        public void setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
        }
        public boolean isCancellable() {
            return cancellable;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(showProgress){
                progressDialog = ProgressDialogs.showProgressDialog(getActivity(),cancelableProgress);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Kept so onPostExecute can hand the launch arguments back to the hooks.
            this.params = params;
            Object result;
            try {
                result = runInBackground(taskId, params);
            } catch (Exception ex) {
                // The exception is returned as the result instead of escaping, so the UI-thread
                // step can report it.
                result = ex;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ProgressDialogs.dismissDialog(progressDialog);
            // Any Exception value goes to onTaskError, even one runInBackground returned rather
            // than threw.
            if (result instanceof Exception) {
                onTaskError(taskId, params, (Exception) result);
            } else {
                try {
                    onTaskResult(taskId, params, result);
                } catch (Exception ex) {
                    onTaskError(taskId, params, ex);
                }
            }
        }
    }
}
