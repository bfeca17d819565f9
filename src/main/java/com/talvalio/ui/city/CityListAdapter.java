/*
 * Binds city entries into list rows and sets up their section headers. The constructor gives the
 * base adapter a CityIndexer over the same list. Each row shows the display name and, for CityItem
 * rows, a GPS marker when the flag is set.
 */
package com.talvalio.ui.city;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactListAdapter;
import com.talvalio.R;

import java.util.List;

/**
 * 城市列表的数据适配器
 * 
 * @ClassName: CityListAdapter
 */
public class CityListAdapter extends ContactListAdapter {

	/**
	 * @param resource
	 *            ：普通状态下的行布局文件
	 */
	public CityListAdapter(Context context, int resource,
			List<ContactItem> contacts) {
		super(context, resource, contacts);
		// The indexer is built on the same list object that the activity later filters in place.
		setIndexer(new CityIndexer(contacts));
	}

	@Override
	public void bindRowView(View contactView, ContactItem contact,
			int contactIndex) {
		/* 城市名列 */

		View infoRowBody = contactView.findViewById(R.id.infoRowContainer);
		((TextView) infoRowBody.findViewById(R.id.cityName))
				.setText(contact.getItemNickName());
		if(contact instanceof CityItem){
			boolean isFlag = ((CityItem)contact).isFlag();
			// Only CityItem rows toggle the marker; for any other ContactItem the marker view is
			// left untouched.
			infoRowBody.findViewById(R.id.tv_gps_flag).setVisibility(isFlag ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public TextView getSectionTextView(View sectionTextView) {
		// Finds the header label inside the given section view.
		TextView listTitle = (TextView) sectionTextView.findViewById(R.id.sectionTextView);
		
		return listTitle;
	}

}
