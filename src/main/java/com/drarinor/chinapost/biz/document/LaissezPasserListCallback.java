/*
 * Handles the reply to the pass-list query. The onFailure override branches on the response code.
 * With RSP_OK it parses each map under hkmoPassList with LaissezPasserBiz.parsePasser, replaces
 * the server list in passerStore and hands the listener what the store now returns. Any other code
 * goes to the listener's onFailure unchanged.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LaissezPasserListCallback extends EmptyCallback {
    final ListCallback listener;
    final LaissezPasserBiz owner;

    LaissezPasserListCallback(LaissezPasserBiz owner, ListCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFailure(BaseResponse respCode) {
        super.onFailure(respCode);
        switch (respCode.getCode()) {
            case RSP_OK:
                List<LaissezPasser> dlList = new ArrayList<LaissezPasser>();
                List<Map> rawObj = (List<Map>) respCode.getData().get("hkmoPassList");
                try {
                    if (rawObj != null && rawObj.size() > 0) {
                        for (Map raw : rawObj) {
                            LaissezPasser lpl = owner.parsePasser(raw, null);
                            dlList.add(lpl);
                        }
                    }
                    // When hkmoPassList is missing or empty, the store is updated with an empty
                    // list. The listener then gets a fresh read of all local passes, not just the
                    // parsed ones.
                    owner.passerStore.updateServerList(dlList);
                    if (listener != null)
                        listener.onSuccess(owner.getLocalPassers());
                } catch (Exception e) {
                    // A parse or store error becomes a failure carrying only the exception
                    // message. A store update that had not yet run is skipped.
                    AppLogger.logThrowable(LaissezPasserBiz.TAG, e);
                    if (listener != null)
                        listener.onFailure(new BaseResponse().setMsg(e.getMessage()));
                }
                break;
            default:
                if (listener != null)
                    listener.onFailure(respCode);
        }
    }
}
