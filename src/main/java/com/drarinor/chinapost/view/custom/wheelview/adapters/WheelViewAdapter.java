package com.drarinor.chinapost.view.custom.wheelview.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItemView(int index, View view, ViewGroup parent);
}
