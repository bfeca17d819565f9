/*
 * Fetches one message's detail in the background, maps the response fields onto a Message, then
 * reports through a listener on the UI thread. The outcome travels in instance fields rather than
 * the AsyncTask result: message, success and hasNoLogin are written in doInBackground and read in
 * handleDetail.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.talvalio.http.network.MessageApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadMessageDetailTask extends AsyncTask<String, Object, Boolean> {

        public interface MessageDetailListener {
            void onDetailLoaded(Message mes, Boolean success, Boolean hasNoLogin);
        }

        /**
         * Read by the listener; stays false for any code other than "1000" and on a parse error.
         */
        Boolean success = false;
        MessageDetailListener listener;
        /**
         * Starts as an empty Message, which the listener receives unchanged unless every field was
         * read.
         */
        Message message = new Message();
        private Boolean hasNoLogin = false;
        Activity activity;

        public LoadMessageDetailTask(Activity context,MessageDetailListener listener) {
            this.listener = listener;
            this.activity = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // execute needs two string arguments, passed through in order to queryMessageDetail.
            BaseResponse br = MessageApi.queryMessageDetail(params[0],params[1]);
            // A "4001" code marks a missing login; the listener then gets hasNoLogin true, success
            // false and the empty message.
            if("4001".equals(br.getCode())){
                hasNoLogin = true;
            }else if("1000".equals(br.getCode())){
                JSONObject object = new JSONObject(br.getData());
                try {
                    // JSONObject.getString throws JSONException when a key is absent, so one
                    // missing field skips every setter below and leaves the message blank.
                    String detailLink = object.getString("detailLink") == null ? "" : object.getString("detailLink");
                    String detailTip = object.getString("detailTip") == null ? "" : object.getString("detailTip");
                    String useDetailLink = object.getString("useDetailLink") == null ? "" : object.getString("useDetailLink");
                    String level = object.getString("level") == null ? "" : object.getString("level");
                    String readed = object.getString("readed") == null ? "" : object.getString("readed");
                    String msgTime = object.getString("msgTime") == null ? "" : object.getString("msgTime");

                    String msgTitle = object.getString("msgTitle") == null ? "" : object.getString("msgTitle");
                    String msgContent = object.getString("msgContent") == null ? "" : object.getString("msgContent");
                    String msgObj = object.getString("msgObj") == null ? "" : object.getString("msgObj");

                    String msgType = object.getString("msgType") == null ? "" : object.getString("msgType");
                    String msgId = object.getString("msgId") == null ? "" : object.getString("msgId");
                    String bizTypeName = object.getString("bizTypeName") == null ? "" : object.getString("bizTypeName");

                    String bizType = object.getString("bizType") == null ? "" : object.getString("bizType");
                    message.setMsgBizType(bizType);
                    message.setMsgDetailLink(detailLink);
                    message.setMsgIsRead(readed);
                    message.setMsgId(msgId);
                    message.setMsgBizTypeName(bizTypeName);
                    message.setMsgLevel(level);
                    message.setMsgType(msgType);
                    message.setMsgObj(msgObj);
                    message.setMsgContent(msgContent);
                    message.setMsgTitle(msgTitle);
                    message.setMsgTime(msgTime);
                    message.setMsgDetailTip(detailTip);
                    message.setMsgUseDetailLink(useDetailLink);
                    success = true;
                } catch (JSONException e) {
                    success = false;
                    e.printStackTrace();
                }
            }else{
                success = false;
            }
            // The listener reads the success field instead of this value.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean value) {
            handleDetail(value);
        }

        /**
         * Runs on the UI thread after doInBackground, so the fields it passes are already settled
         * for this run.
         */
        protected void handleDetail(Boolean value){
            super.onPostExecute(value);
            if (listener != null) {
                listener.onDetailLoaded(message,success,hasNoLogin);
            }
        }
    }
