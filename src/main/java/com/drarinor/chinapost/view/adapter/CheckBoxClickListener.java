/*
 * Turns a tap on a row checkbox into a selection change: a checked box selects the position stored
 * in its tag, and an unchecked one clears the selection to -1.
 */
package com.drarinor.chinapost.view.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

    final SingleChoiceAdapter adapter;

    CheckBoxClickListener(SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CheckBox cb = (CheckBox)view;
        // Android toggles the box before calling the click listener, so isChecked already reports
        // the new state.
        if(cb.isChecked()){
            adapter.setSelectedPosition((Integer) view.getTag());
        }else {
            /** 没有被选中的checkbox*/
            adapter.setSelectedPosition(-1);
        }
    }
}
