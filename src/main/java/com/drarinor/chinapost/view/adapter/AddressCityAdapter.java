/*
 * Shows a city list with section headers, filling each row with the item's nickname and, for
 * CityItem rows, setting a GPS flag's visibility from the item. The CityIndexer is built over the
 * same list object the base adapter displays. notifyDataSetChanged rebuilds the index before the
 * base adapter redraws, so the sections follow changes to that list.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactListAdapter;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.CityItem;
import com.drarinor.chinapost.view.activity.address.CityIndexer;

import java.util.List;

public class AddressCityAdapter extends ContactListAdapter {

    private List<ContactItem> cities;
    private CityIndexer cityFilter;

    public AddressCityAdapter(Context context, int resource, List<ContactItem> cities){
        super(context, resource, cities);
        this.cities = cities;
        // The indexer reads this same list object, so edits made to it are reflected in the
        // sections after the next notifyDataSetChanged.
        cityFilter = new CityIndexer(this.cities);
        setIndexer(cityFilter);

    }

    @Override
    public void bindRowView(View view, ContactItem contactItem, int tag) {
        View infoRowContainer = view.findViewById(R.id.epo_infoRowContainer);
        // Set city name
        TextView tvTmp = (TextView) infoRowContainer.findViewById(R.id.epo_cityName);
        tvTmp.setText(contactItem.getItemNickName());
        //set GPS City Flag visibility

        if (contactItem instanceof CityItem) {
            View flag = infoRowContainer.findViewById(R.id.epo_tv_gps_flag);
            flag.setVisibility(((CityItem)contactItem).isFlag() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public TextView getSectionTextView(View view) {
        return (TextView) view.findViewById(R.id.epo_sectionTextView);
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshing first means the section index already matches the new contents when the base
        // adapter redraws the rows.
        cityFilter.refreshIndex();
        super.notifyDataSetChanged();
    }
}
