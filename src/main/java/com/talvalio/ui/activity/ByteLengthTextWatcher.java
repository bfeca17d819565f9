/*
 * Limits an input field's text to 32 bytes in GBK encoding. Whenever an edit makes the text longer
 * than that, it removes the character just before the cursor.
 */
package com.talvalio.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

class ByteLengthTextWatcher implements TextWatcher {
	final SimpleInputActivity activity;
	private int selectionStart;
	private int selectionEnd;
	ByteLengthTextWatcher(SimpleInputActivity activity) {
		this.activity = activity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The cursor positions are read after the edit, so selectionStart - 1 points at the
		// character that was just typed.
		selectionStart = activity.inputEdit.getSelectionStart();
		selectionEnd = activity.inputEdit.getSelectionEnd();
		String str = s.toString();
        
        try {
            // The limit counts GBK bytes, not characters: a Chinese character takes 2 bytes and
            // ASCII takes 1, so 16 Chinese or 32 Latin characters fit.
            if(str.getBytes("gbk").length>32){
                s.delete(selectionStart-1, selectionEnd);
                int tempSelection = selectionStart;
                // Setting the text again moves the cursor, so the position saved before the
                // deletion is restored.
                activity.inputEdit.setText(s);
                activity.inputEdit.setSelection(tempSelection);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
   }
}
