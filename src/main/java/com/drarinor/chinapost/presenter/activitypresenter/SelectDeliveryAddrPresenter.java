/*
 * Backs the delivery-address picker: it lists, deletes and sets the default address through
 * AddressManager, passing the login state to each manager call. Listing syncs through the manager
 * only when logged in and the intent does not set "isLocalAddrsUpdated"; otherwise the stored
 * addresses are sorted and shown at once. Delete, set-default and sync calls each pass the
 * wait-dialog id to their callback class, which gets this presenter.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.SelectDeliveryAddrActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectDeliveryAddrPresenter extends AccountPresenter {
    SelectDeliveryAddrActivity activity;
    AddressManager addressBiz;

    public SelectDeliveryAddrPresenter(SelectDeliveryAddrActivity activity) {
        this.activity = activity;
        addressBiz = new AddressManager();
    }

    public SelectDeliveryAddrActivity getActivity() {
        return activity;
    }

    public void loadAddresses() {
        if (isLoggedIn() && !activity.getIntent().getBooleanExtra("isLocalAddrsUpdated", false)) {
            int dialog = activity.showWaitDialog(true);
            addressBiz.syncAddresses(new DeliveryAddressListCallback(this, dialog));
        } else {
            List<DeliveryAddress> addresses = sortAddresses(addressBiz.loadDeliveryAddresses());
            activity.showAddresses(addresses);
        }
    }

    public void deleteAddress(DeliveryAddress address) {
        int dialog = activity.showWaitDialog(true);
        addressBiz.deleteAddress(isLoggedIn(), address, new DeleteAddressCallback(this, dialog));
    }

    public void setDefaultAddress(DeliveryAddress address) {
        int dialog = activity.showWaitDialog(true);
        addressBiz.setDefaultAddress(isLoggedIn(), address, new SetDefaultAddressCallback(this, dialog, address));
    }

    /**
     * Sorts the given list in place, then returns a new list with the same elements.
     */
    public List<DeliveryAddress> sortAddresses(List<DeliveryAddress> addresses) {
        List<DeliveryAddress> sortedList = new ArrayList<DeliveryAddress>();
        Collections.sort(addresses, new DeliveryAddressComparator());
        sortedList.addAll(addresses);
        return sortedList;
    }

    private class DeliveryAddressComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareAddress((DeliveryAddress) arg0,
                    (DeliveryAddress) arg1);
        }

        /**
         * An address marked default sorts before any other. Otherwise addresses are ordered by
         * update time string, compared in reverse so the larger string comes first. This matches
         * newest-first only when the times share a fixed-width format. Update times must be
         * non-null.
         */
        public int compareAddress(DeliveryAddress arg0, DeliveryAddress arg1) {
            int cmp = 0;
            if (arg0.isDefault()) {
                cmp = -1;
            } else if (arg1.isDefault()) {
                cmp = 1;
            } else {
                String u0 = arg0.getUpdateTime();
                String u1 = arg1.getUpdateTime();
                cmp = u1.compareTo(u0);
            }
            return cmp;
        }
    }
}
