package com.drarinor.chinapost.view.custom.wheelview.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemLayoutId;
    protected int textViewId;
    private int textSize = 16;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setTextViewId(int textViewId) {
        this.textViewId = textViewId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }

    @Override
    public View getItemView(int index, View view, ViewGroup parent) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        TextView textView = view instanceof TextView ? (TextView) view : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(textSize);
        textView.setText(getItemText(index));
        return textView;
    }
}
