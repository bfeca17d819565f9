/*
 * Extends SimpleAdapter with a single checked row: each row's checkbox reflects selectedPosition,
 * and CheckBoxClickListener updates it through setSelectedPosition. Every notify clamps the
 * selection to the current item count, resets it to -1 when the list is empty, and hides or shows
 * an optional tip layout.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.drarinor.chinapost.AppResources;

import java.util.List;
import java.util.Map;

public class SingleChoiceAdapter extends SimpleAdapter {

    private int selectedPosition = -1;// 选中的position,-1为没有选中
    private LinearLayout tipLayout;

    public SingleChoiceAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to){
        super(context, data, resource, from, to);
    }

    /**
     * The position is re-tagged on every bind, so the listener attached only when a view is first
     * created still reads the right position after the view is recycled.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = super.getView(position, view, parent);
        CheckBox checkBox = (CheckBox)rowView.findViewById(AppResources.IdRes.epo_cb_freq);
        checkBox.setTag(position);
        checkBox.setChecked(position == selectedPosition);
        boolean isViewCreation = (null == view);
        if (isViewCreation){
            checkBox.setOnClickListener(new CheckBoxClickListener(this));
        }
        return rowView;
    }

    /**
     * Goes through notifyDataSetChanged, so out-of-range values are clamped; e.g. 10 with 3 items
     * becomes 2.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public void setTipLayout(LinearLayout tipLayout) {
        this.tipLayout = tipLayout;
    }

    /**
     * Only GONE and VISIBLE are toggled, so an INVISIBLE tip layout stays as it is.
     */
    @Override
    public void notifyDataSetChanged() {
        int count = getCount();
        if(count == 0){
            selectedPosition = -1;
            //隐藏部分布局
            if(null != tipLayout && View.VISIBLE == tipLayout.getVisibility()) {
                tipLayout.setVisibility(View.GONE);
            }
        }else {
            //显示部分布局
            if (null != tipLayout && View.GONE == tipLayout.getVisibility()) {
                tipLayout.setVisibility(View.VISIBLE);
            }
            //选择是的最后一条记录
            if (selectedPosition >= count) {
                // E.g. 5 rows with position 4 selected and one row removed gives count 4, and the
                // selection becomes 3.
                selectedPosition = count - 1;
            }
        }
        super.notifyDataSetChanged();
    }
}
