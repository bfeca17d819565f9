/*
 * Shows one key per Province, labelled with its prefix. A press hands that Province to the
 * caller's ChooseProvinceCallback and then dismisses the dialog holding the keyboard, so the
 * callback runs while the dialog is still showing.
 */
package com.talvalio.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talvalio.R;
import com.talvalio.model.Province;

import java.util.List;

/**
 * 选择车牌键盘-------选择省份键盘
 */
public class ChooseProvinceAdapter extends BaseAdapter {

	List<Province> provinces;
	private Context mContext;
	Dialog dialog;
	ChooseProvinceCallback chooseProvinceCallback;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public ChooseProvinceAdapter(Context context, List<Province> provinces,
								 ChooseProvinceCallback chooseProvinceCallback, Dialog dialog) {
		this.provinces = provinces;
		mContext = context;
		this.dialog = dialog;
		this.chooseProvinceCallback = chooseProvinceCallback;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Button btnOneNum;
		if (convertView == null) {
			btnOneNum = (Button) (LayoutInflater.from(mContext)
					.inflate(R.layout.button_keyboard_key, null));
		} else {
			btnOneNum = (Button) convertView;
		}
		// Only the prefix is shown on the key; the whole Province object is what reaches the
		// callback.
		btnOneNum.setText(provinces.get(position).getProvincePrefix());

		btnOneNum.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				chooseProvinceCallback.callback(provinces.get(position));
				dialog.dismiss();
			}
		});

		return btnOneNum;
	}

	/**
	 * Implemented by the caller to receive the chosen Province; it is invoked once per press,
	 * before the dialog closes.
	 */
	public interface ChooseProvinceCallback {
		public void callback(Province content);
	}

}
