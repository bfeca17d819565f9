/*
 * Returns a new OpenUDIDBinder from onBind, through which clients read the stored OpenUDID.
 */
package com.talvalio.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通过onBind()返回的Binder向客户端提供OpenUDID
 * 
 */
public class OpenUDIDService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new OpenUDIDBinder(this);
    }
}
