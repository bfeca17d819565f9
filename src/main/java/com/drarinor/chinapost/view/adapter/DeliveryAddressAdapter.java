/*
 * Backs a delivery-address list that keeps its own copy of the addresses and shows each as a row
 * with name, telephone, full address and a default-address radio button. Row clicks are dispatched
 * by view id: tapping the row returns the address to the calling activity, edit opens
 * AddAddressActivity for a result, delete asks for confirmation and then goes through the
 * presenter, and the radio asks the presenter to make the address the default. Every
 * notifyDataSetChanged also runs the list-view height helper on the list view given at
 * construction. When contactHidden is set, rows hide contact info and the radio, and the contact
 * check and per-name delete message are skipped.
 */
package com.drarinor.chinapost.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.presenter.activitypresenter.SelectDeliveryAddrPresenter;
import com.drarinor.chinapost.view.activity.AddAddressActivity;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressAdapter extends BaseAdapter {

    public static final String TAG = DeliveryAddressAdapter.class.getSimpleName();

    private DeliveryAddressAdapter adapter;
    /**
     * Owned by the adapter: setAddresses copies into it rather than keeping the caller's list, and
     * click handlers index into it by the position captured when the row was bound.
     */
    List<DeliveryAddress> addresses = new ArrayList<>();
    private Context context;
    private ExpandedListView listView;
    /**
     * Receives set-default and delete requests from row clicks, and its activity serves as the
     * context for inflation, strings, dialogs and starting other screens.
     */
    SelectDeliveryAddrPresenter presenter;
    /**
     * When true, rows hide contact details and the default radio, delete shows a generic
     * confirmation, and selecting a row skips the name and telephone check.
     */
    private boolean contactHidden;

    public Object getItem(int position) {
        return getAddress(position);
    }

    /**
     * The context is the presenter's activity, which the click handlers later cast to Activity to
     * start screens, set a result and finish.
     */
    public DeliveryAddressAdapter(SelectDeliveryAddrPresenter presenter, ExpandedListView listView, boolean contactHidden){
        this.context = presenter.getActivity();
        this.listView = listView;
        this.presenter = presenter;
        this.contactHidden = contactHidden;
    }

    /**
     * Clears the list and then copies the given items, so a null argument just empties it; no
     * notify is issued here, so callers refresh the rows and list height with
     * notifyDataSetChanged.
     */
    public void setAddresses(List<DeliveryAddress> addresses) {
        this.addresses.clear();
        if (addresses != null) {
            this.addresses.addAll(addresses);
        }
    }

    /**
     * Returns the live internal list, so changes a caller makes show in the adapter after the next
     * notify.
     */
    public List<DeliveryAddress> getAddresses() {
        return addresses;
    }

    /**
     * Installs the given adapter on the list view, so the list renders through whatever adapter is
     * passed, not necessarily this one.
     */
    public void setAdapter(DeliveryAddressAdapter commonCaseAdapter) {
         this.adapter = commonCaseAdapter;
         listView.setAdapter(this.adapter);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    public DeliveryAddress getAddress(int position){
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the inflated row and its holder from the tag when the list recycles a view; only new
     * rows are inflated and given a holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        AddressViewHolder viewHolder;
        if (null == rowView) {
            rowView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.epo_item_activity_select_delivery_addr_adapter, null);
            viewHolder = new AddressViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) rowView.getTag();
        }

        // A fresh listener bound to this position is set on each bind, because a recycled row
        // would otherwise keep the listener of the position it showed before; one listener serves
        // all four clickable views and tells them apart by view id.
        AddressItemClickListener itemListener = new AddressItemClickListener(position);
        viewHolder.container.setOnClickListener(itemListener);
        viewHolder.defaultRadio.setOnClickListener(itemListener);
        viewHolder.deleteButton.setOnClickListener(itemListener);
        viewHolder.editButton.setOnClickListener(itemListener);

        DeliveryAddress address = addresses.get(position);
        String name = address.getName();
        String telephone = address.getTelephone();
        String provinceName = address.getProvinceName();
        String cityName = address.getCityName();
        String countyName = address.getCountyName();
        String detailAddress = address.getDetailAddress();

        viewHolder.nameText.setText(name);
        viewHolder.telephoneText.setText(telephone);

        // Province, city, county and detail address are passed as four format arguments to one
        // string resource, so their order has to match that resource's placeholders.
        String addrText = context.getString(AppResources.StringRes2.epo_activity_select_delivery_address_prefix, provinceName, cityName, countyName, detailAddress);
        viewHolder.addressText.setText(addrText);
        // The radio shows the stored default flag, and its label switches between the default text
        // and the set-as-default text to match.
        viewHolder.defaultRadio.setChecked(address.isDefault());
        if(address.isDefault()){
            viewHolder.defaultRadio.setText(context.getString(AppResources.StringRes2.epo_activity_select_delivery_default_addr));
        }else {
            viewHolder.defaultRadio.setText(context.getString(AppResources.StringRes2.epo_activity_select_delivery_set_default_addr));
        }

        return rowView;
    }

    /**
     * Runs the base notification first and then the height helper, so every data change, including
     * one from setDefaultAddress, also readjusts the list view's height.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        DensityUtil.setListViewHeight(listView);
    }

    /**
     * Clears the default flag on every listed address and then sets it on the given one, leaving
     * at most one default among the listed items; e.g. with A default and B not, passing B leaves
     * A false and B true. A null argument changes no flags but still refreshes.
     */
    public void setDefaultAddress(DeliveryAddress address){
        if(null != address) {
            for(DeliveryAddress addr : addresses){
                if(addr.isDefault()){
                    addr.setDefault(false);
                }
            }
            address.setDefault(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row and applies the contactHidden visibility
     * there, which is enough because that flag is set only in the constructor.
     */
    class AddressViewHolder {
        private LinearLayout container;
        private TextView nameText;
        private TextView telephoneText;
        private TextView addressText;
        private RadioButton defaultRadio;
        private TextView editButton;
        private TextView deleteButton;

        AddressViewHolder(View convertView) {
            container = (LinearLayout)convertView.findViewById(AppResources.IdRes.epo_ll_item_addr_list);
            nameText = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_name);
            telephoneText = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_telephone);
            addressText = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_addr);
            defaultRadio = (RadioButton) convertView.findViewById(AppResources.IdRes.epo_rb_default_addr);
            editButton = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_edit);
            deleteButton = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_delete);
            if(contactHidden){
                /** 隐藏地址栏的联系信息*/
                View contanctInfoLayout = convertView.findViewById(AppResources.IdRes.epo_ll_addr_contact);
                // The contact layout is looked up without a cast and null-checked, so a row layout
                // lacking that id is tolerated.
                if(null != contanctInfoLayout){
                    contanctInfoLayout.setVisibility(View.GONE);
                }
                defaultRadio.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on the clicked view's id: the row container returns the address, the radio asks
     * the presenter to make it default, and the edit and delete labels open the editor or a
     * confirmation dialog; ids that match none of these do nothing.
     */
    public class AddressItemClickListener implements View.OnClickListener{

        private int position = -1;

        public AddressItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View view) {
            int id = view.getId();
            if(id == AppResources.IdRes.epo_ll_item_addr_list){
                returnSelectedAddress();
            }else if(id == AppResources.IdRes.epo_rb_default_addr){
                //修改默认地址
                presenter.setDefaultAddress(addresses.get(position));
            }else if(id == AppResources.IdRes.epo_tv_edit){
                editAddress();
            }else if(id == AppResources.IdRes.epo_tv_delete){
                confirmDelete();
            }
        }

        /**
         * Uses a generic message when contact info is hidden and otherwise a message formatted
         * with the address's name; the address object is resolved before the dialog opens, so
         * confirm acts on that object even if positions shift meanwhile.
         */
        private void confirmDelete() {
            final DeliveryAddress address = addresses.get(position);
            String delConfirmText = "";
            if(contactHidden){
                delConfirmText = context.getString(AppResources.StringRes2.epo_activity_select_delivery_del_single_addr_confirm);
            }else {
                delConfirmText = context.getString(AppResources.StringRes2.epo_activity_select_delivery_del_confirm, address.getName());
            }
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(context)
                    .setMessage(delConfirmText)
                    .setListener(new AlertDialog2.OnDialogButtonListener() {
                        @Override
                        public void onConfirm(View v) {
                            // Removes the object from the adapter's own list, where
                            // List.remove(Object) matches by equals, and then hands it to the
                            // presenter for deletion; cancel leaves everything unchanged.
                            addresses.remove(address);
                            presenter.deleteAddress(address);
                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    });
            builder.create().show();
        }

        /**
         * Opens AddAddressActivity in modify mode with the address as a Serializable extra and
         * forwards the current activity's addrType extra, using 2 when it is absent; the result
         * comes back to the hosting activity under request code 215.
         */
        private void editAddress() {
            Intent intent = new Intent();
            Activity activity = (Activity)context;
            intent.setClass(activity, AddAddressActivity.class);
            intent.putExtra("deliveryAddr", (Serializable) addresses.get(position));
            intent.putExtra("isModifyDeliveryAddr", true);
            int addrType = activity.getIntent().getIntExtra("addrType", 2);
            intent.putExtra("addrType", addrType);
            activity.startActivityForResult(intent, 215);
        }

        /**
         * Unless contacts are hidden, an address with an empty name or telephone shows a tip toast
         * and opens the editor instead of returning; otherwise the address goes back in a
         * deliveryAddr extra with result code 1020 and the activity finishes.
         */
        private void returnSelectedAddress() {
            DeliveryAddress address = addresses.get(position);
            if(address != null){
                if(!contactHidden && (TextUtils.isEmpty(address.getName()) || TextUtils.isEmpty(address.getTelephone()))){
                    ToastUtils.showToast(AppResources.StringRes2.epo_activity_select_delivery_contact_empty_tip);
                    editAddress();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("deliveryAddr", address);
                    ((Activity)context).setResult(1020, intent);
                    ((Activity)context).finish();
                }
            }
        }
    }

}
