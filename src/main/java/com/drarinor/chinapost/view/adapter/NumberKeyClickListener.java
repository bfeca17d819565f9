/*
 * Handles a tap on one keyboard key by inserting that key's text into the adapter's EditText at
 * the cursor, within the adapter's maxLength and requireNonEmpty limits.
 */
package com.drarinor.chinapost.view.adapter;

import android.view.View;

class NumberKeyClickListener implements View.OnClickListener {

    final NumberKeyboardAdapter adapter;
    final int position;

    NumberKeyClickListener(NumberKeyboardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When requireNonEmpty is set, every key does nothing while the field is empty.
        if (adapter.requireNonEmpty && adapter.inputText.getText().length() < 1)
            return;
        StringBuffer buffer = new StringBuffer(adapter.inputText.getText().toString());
        // Example: with maxLength 6, "123456" ignores the tap, while "12345" with the cursor at 2
        // and key "9" becomes "129345" with the cursor at 3.
        if (buffer.length() >= adapter.maxLength) {
            return;
        }
        // Insert the key's text at the cursor and move the cursor past it
        int curPosition = adapter.inputText.getSelectionEnd();
        buffer.insert(curPosition, adapter.numbers[position]);
        adapter.inputText.setText(buffer);
        if (buffer.length() <= adapter.maxLength) {
            adapter.inputText.setSelection(curPosition+1);
        }
    }
}
