/*
 * Supplies the number keys for a plate-entry keyboard. The key labels come from the numbers string
 * array resource. Pressing a key inserts its label into the shared EditText at the cursor, up to
 * maxLength characters.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.talvalio.MainApplication;
import com.talvalio.R;

/**
 * 选择车牌键盘——数字键盘
 */
public class ChooseNumAdapter extends BaseAdapter {

	String[] numbers;
	int maxLength;
	EditText et_view;
	/**
	 * When true, digits are refused until the field already holds at least one character.
	 */
	boolean isEtCarNumber;
	private Context mContext;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public ChooseNumAdapter(Context context, EditText et_view, int maxLength, boolean isEtCarNumber) {
		mContext = context;
		numbers = MainApplication.getInstance().getResources()
				.getStringArray(R.array.numbers);
		this.et_view = et_view;
		this.maxLength = maxLength;
		this.isEtCarNumber = isEtCarNumber;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Button btnOneNum;
		if (convertView == null) {
			btnOneNum = (Button) (LayoutInflater.from(mContext)
					.inflate(R.layout.button_keyboard_number_key, null));
		} else {
			btnOneNum = (Button) convertView;
		}
		btnOneNum.setText(numbers[position]);

		// The listener is set again on every bind, so a recycled button always writes the label of
		// its current position.
		btnOneNum.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (isEtCarNumber) {
					if (et_view.getText().length() < 1)
						return;
				}
				StringBuffer strText = new StringBuffer(et_view.getText()
						.toString());
				// A full field ignores the press. With maxLength 7 and six characters, one more
				// digit is inserted at the selection end and the cursor moves just after it.
				if (strText.length() < maxLength) {
					int selectionEnd = et_view.getSelectionEnd();
					strText.insert(selectionEnd, numbers[position]);
					et_view.setText(strText);
					if (strText.length() <= maxLength)
						et_view.setSelection(++selectionEnd);
				}
			}
		});

		return btnOneNum;
	}


}
