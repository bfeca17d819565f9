/*
 * Answers every Binder transaction, whatever its code, by echoing the caller's first int and then
 * writing the openudid string from openudid_prefs, or null if it is absent.
 */
package com.talvalio.ui.service;

import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

/**
 * @描述 openUDID service's binder
 */
class OpenUDIDBinder extends Binder {
    final OpenUDIDService service;
    
    OpenUDIDBinder(OpenUDIDService openUDIDService) {
        super();
        service = openUDIDService;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) {
        SharedPreferences preferences = service.getSharedPreferences(
                "openudid_prefs", 0);
        reply.writeInt(data.readInt());
        reply.writeString(preferences.getString("openudid", null));
        return true;
    }
}
