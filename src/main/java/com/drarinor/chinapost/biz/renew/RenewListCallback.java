/*
 * Handles the server's pass list for renewal: on RSP_OK each map under hkmoPassList is parsed by
 * LaissezPasserBiz.parsePasser into a LaissezPasser4Renew, the batch goes to the repository's
 * renewDao.updateServerList, and the caller receives the full local table read back by findAll
 * rather than only the parsed items. Other codes are forwarded unchanged, and the callback may be
 * null throughout.
 */
package com.drarinor.chinapost.biz.renew;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RenewListCallback extends EmptyCallback {

    final RenewRepository repository;
    final ListCallback callback;

    RenewListCallback(RenewRepository repository, ListCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);
        switch (response.getCode()) {
            case RSP_OK:
                List<LaissezPasser4Renew> items = new ArrayList<>();
                List<Map<String, String>> list = (List<Map<String, String>>) response.getData().get("hkmoPassList");
                try {
                    // A null or empty list still reaches updateServerList as an empty batch.
                    if (null != list && list.size() > 0) {
                        for (Map<String, String> map : list) {
                            LaissezPasser4Renew item = new LaissezPasser4Renew();
                            LaissezPasserBiz.parsePasser(map, item);
                            items.add(item);
                        }
                    }
                    repository.renewDao.updateServerList(items);
                    if (callback != null)
                        callback.onSuccess(repository.renewDao.findAll(LaissezPasser4Renew.class));
                } catch (Exception e) {
                    // Parsing and database errors are logged under the repository's tag and
                    // reported with only the exception message.
                    AppLogger.logThrowable(RenewRepository.TAG, e);
                    if (callback != null)
                        callback.onFailure(new BaseResponse().setMsg(e.getMessage()));
                }
                break;
            default:
                if (callback != null)
                    callback.onFailure(response);
        }
    }

}
