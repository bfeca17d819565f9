/*
 * Handles messages for GetHeadImageActivity: a message whose what is 0 sets result code 24 and
 * finishes the activity, and every other code is ignored.
 */
package com.talvalio.ui.activity;

import android.os.Handler;
import android.os.Message;

class GetHeadImageHandler extends Handler {

    final GetHeadImageActivity activity;

    GetHeadImageHandler(GetHeadImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.setResult(24);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
