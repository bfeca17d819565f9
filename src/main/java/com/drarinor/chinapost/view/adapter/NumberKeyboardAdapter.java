/*
 * Backs an on-screen number keyboard: each entry of the epo_numbers string array becomes a Button,
 * and each button gets a NumberKeyClickListener for its position. The target EditText, maxLength
 * and requireNonEmpty are package-visible fields that the listener reads on every tap.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.drarinor.chinapost.R;

public class NumberKeyboardAdapter extends BaseAdapter {
    String[] numbers;
    private Context context;
    EditText inputText;
    int maxLength;
    boolean requireNonEmpty;


    public NumberKeyboardAdapter(Context context,EditText inputText,int maxLength,boolean requireNonEmpty){
        this.context = context;
        // Key labels and their order come from this resource array, and getCount and the positions
        // follow it.
        numbers = context.getResources().getStringArray(R.array.epo_numbers);
        this.inputText = inputText;
        this.maxLength = maxLength;
        this.requireNonEmpty= requireNonEmpty;
    }

    @Override
    public int getCount() {
        return numbers.length;
    }

    @Override
    public Object getItem(int position) {
        return numbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.epo_button_keyboard_number_key,null);
        }
        // The inflated layout's root must be a Button for this cast to succeed.
        Button btn = (Button)convertView;
        btn.setText(numbers[position]);
        // Set on every bind so a recycled button inserts the label of its current position.
        btn.setOnClickListener(new NumberKeyClickListener(this,position));
        return btn;
    }

}
