/*
 * Key listener for the update dialog that returns false for every key, including a first back
 * press, so no key event is consumed here.
 */
package com.talvalio.common.manager;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlockBackKeyListener implements android.content.DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            // do nothing
            return false;
        }
        return false;
    }
}
