/*
 * Extends SimpleAdapter so each row's name view and delete button share one DeleteClickListener,
 * attached only when a row view is first built, and both views are tagged with the current
 * position on every call so the listener knows which entry was clicked.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarinor.chinapost.res.IdRes;

import java.util.List;

class LaissezPasserRenewAdapter extends SimpleAdapter {
    final LaissezPasserRenewActivity activity;

    LaissezPasserRenewAdapter(LaissezPasserRenewActivity activity, Context context, List data, int layout, String[] from, int[] to) {
        super(context, data, layout, from, to);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        TextView tvName;
        ImageButton ibDel;
        // A non-null convertView is a recycled row that already carries its listener, so only
        // freshly built rows get one.
        if (convertView == null) {
            tvName = (TextView) rowView.findViewById(IdRes.epo_tv_name);
            ibDel = (ImageButton) rowView.findViewById(IdRes.epo_ib_delete);
            DeleteClickListener delClickHandler = new DeleteClickListener(this, tvName);
            tvName.setOnClickListener(delClickHandler);
            ibDel.setOnClickListener(delClickHandler);
        }

        // The row position is read back by the click listeners
        rowView.findViewById(IdRes.epo_tv_name).setTag(position);
        rowView.findViewById(IdRes.epo_ib_delete).setTag(position);
        return rowView;
    }
}
