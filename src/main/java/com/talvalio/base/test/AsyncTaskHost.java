/*
 * Gives an activity numbered background jobs through AsyncTask runners. A start method creates a
 * runner, sets its id and cancel mode, executes it and records it. Each runner calls
 * runInBackground on a worker thread, then reports to onTaskResult or onTaskError on the UI
 * thread. A progress dialog owned by this activity covers each job while showProgress is set.
 * onDestroy closes the dialogs of unfinished runners and cancels them.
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
import com.talvalio.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class AsyncTaskHost extends BaseActivity{

    protected boolean showProgress = true;
    protected boolean cancelableProgress = true;
    /**
     * Grows with every start and is never pruned here; finished runners stay but are skipped in
     * onDestroy.
     */
    private List<AsyncTaskRunner> runningTasks = new ArrayList<>();

    public AsyncTaskRunner startTask(int taskId,Object... params){
        return startCancellableTask(true,taskId,params);
    }

    @SuppressLint("NewApi")
    public AsyncTaskRunner startCancellableTask(boolean cancellable, int taskId, Object... params) {
        return startTaskOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,cancellable,taskId,params);
    }
    @SuppressLint("NewApi")
    protected AsyncTaskRunner startTaskOnExecutor(Executor executor, boolean cancellable, int taskId, Object... arg){
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.setTaskId(taskId);
        runner.setCancellable(cancellable);
        // Parallel execution needs both a non-null executor and API 11 or later. Otherwise
        // execute() is used, which runs serially on newer platforms.
        if(executor!=null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            runner.executeOnExecutor(executor,arg);
        }else{
            runner.execute(arg);
        }
        this.runningTasks.add(runner);
        return runner;
    }
    /**
     * Runs on the UI thread after a successful job; throwing here sends the exception to
     * onTaskError instead.
     */
    protected void onTaskResult(int taskId, Object[] param ,Object result) throws NormalException {

    }

    /**
     * A null error is ignored; otherwise its message is shown as a toast and the throwable is
     * logged under the subclass name.
     */
    protected void onTaskError(int taskId, Object[] param,Exception error){
        if (error != null ){
            ToastUtils.showToast( error.getMessage());
            AppLogger.logThrowable(getClass().getSimpleName(), error);
        }
    }

    /**
     * Called off the UI thread, so it must not touch views; a thrown exception becomes the error
     * result.
     */
    protected Object runInBackground(int taskId, Object[] param) throws NormalException{
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(runningTasks!=null){
            for(AsyncTaskRunner r : runningTasks){
                if(r.getStatus()!= AsyncTask.Status.FINISHED){
                    ProgressDialogs.dismissDialog(r.progressDialog);
                    // cancel(false) for non-cancellable runners avoids interrupting the thread but
                    // still cancels. A cancelled runner never reaches onPostExecute, so no hook is
                    // called for it.
                    if(!r.cancel(r.isCancellable())){
                        AppLogger.error(this.getClass().getSimpleName(), "TASK:"+r.taskId +" could not be cancelled, typically because it has already completed normally" );
                    }
                }
            }
        }
    }

    public class AsyncTaskRunner extends AsyncTask<Object,Void,Object> {
        private ProgressDialog progressDialog = null;
        private int taskId = -1;
        private boolean cancellable = true;
        private Object[] params;

        protected AsyncTaskRunner() {
        }

        public void setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
        }

        public boolean isCancellable() {
            return cancellable;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(showProgress){
                // The dialog is tied to the outer activity, and cancelableProgress decides whether
                // the user can dismiss it.
                progressDialog = ProgressDialogs.showProgressDialog(AsyncTaskHost.this,cancelableProgress);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object result;
            // Stored for onPostExecute, which passes the same arguments to both hooks.
            this.params = params;
            try {
                result = runInBackground(taskId, params);
            } catch (Exception ex) {
                // Catching here turns failures into a value, which onPostExecute recognizes by
                // type.
                result = ex;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ProgressDialogs.dismissDialog(progressDialog);
            // Exception results, thrown or returned, go to onTaskError; anything else, including
            // null, goes to onTaskResult.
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
