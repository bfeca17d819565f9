/*
 * Callable that creates or updates each delivery address in the list through the owning
 * AddressManager's DAO and returns true. A database exception stops the loop and propagates to
 * AddressManager.saveDeliveryAddresses.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.DeliveryAddress;

import java.util.List;
import java.util.concurrent.Callable;

class DeliveryAddressSaveTask implements Callable{
    final AddressManager manager;
    final List addresses;

    DeliveryAddressSaveTask(AddressManager manager, List addresses) {
        this.manager = manager;
        this.addresses = addresses;
    }

    @Override
    public Object call() throws Exception {
        return saveAddresses();
    }

    public Boolean saveAddresses() throws Exception {
        for (DeliveryAddress item : (List<DeliveryAddress>) addresses) {
            manager.dbHelper.createOrUpdate(item);
        }
        return true;
    }
}
