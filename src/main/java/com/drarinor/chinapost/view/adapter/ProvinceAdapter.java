/*
 * Shows one Button per CarCondition, labeled with its province prefix. Tapping a button goes
 * through ProvinceClickListener, which reports that condition to the listener and then dismisses
 * the given dialog. The list, dialog and listener are package-visible so that click listener can
 * reach them.
 */
package com.drarinor.chinapost.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.CarCondition;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    List<CarCondition> provinces;
    private Context context;
    Dialog dialog ;
    OnProvinceSelectedListener listener;

    public ProvinceAdapter(Context context, List<CarCondition> provinces, OnProvinceSelectedListener listener,Dialog dialog){
        this.provinces = provinces;
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.epo_button_keyboard_key,null);
        }
        // The inflated layout's root must be a Button for this cast to succeed.
        Button btn = (Button)convertView;
        btn.setText(provinces.get(position).getProvincePrefix());
        // Set on every bind so a recycled button reports the province at its current position.
        btn.setOnClickListener(new ProvinceClickListener(this,position));
        return btn;
    }

    /**
     * Receives the chosen CarCondition; it is called before the dialog is dismissed.
     */
    public interface OnProvinceSelectedListener{
        void onProvinceSelected(CarCondition province);
    }

}
