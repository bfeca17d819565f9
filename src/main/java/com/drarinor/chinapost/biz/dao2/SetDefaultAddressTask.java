/*
 * Callable that makes one delivery address the only default. It loads the address by id, clears
 * isDefault on every address currently marked default, then marks and updates the chosen one. With
 * no row for the id it returns false and changes nothing; otherwise it returns whether the final
 * update gave a non-negative code.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.DeliveryAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class SetDefaultAddressTask implements Callable {
    final AddressManager manager;
    final int addressId;

    SetDefaultAddressTask(AddressManager manager, int addressId) {
        this.manager = manager;
        this.addressId = addressId;
    }


    @Override
    public Object call() throws Exception {
        return setDefaultAddress();
    }

    public Boolean setDefaultAddress() throws Exception {
        DeliveryAddress deliveryAddress = (DeliveryAddress) manager.dbHelper
                .queryById(addressId,
                        DeliveryAddress.class);
        boolean success = false;
        if (deliveryAddress != null) {
            // 取消其它默认地址
            Map<String, Object> query = new HashMap<String, Object>();
            // The target itself may be in this list; it is cleared here and set again below, so it
            // ends up as the default.
            query.put("isDefault", true);
            List<DeliveryAddress> lst = manager.dbHelper
                    .queryByFields(query,
                            DeliveryAddress.class);
            if (lst != null) {
                for (DeliveryAddress item : lst) {
                    item.setDefault(false);
                    manager.dbHelper
                            .update(item);
                }
            }
            deliveryAddress.setDefault(true);
            int code = manager.dbHelper
                    .update(deliveryAddress);
            // Only the final update's code decides the result; the updates that cleared the other
            // defaults do not affect it.
            success = code >= 0;
        } else
            success = false;

        return success;
    }
}
