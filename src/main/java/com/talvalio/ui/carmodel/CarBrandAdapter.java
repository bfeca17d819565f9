/*
 * Binds CarBrandItem rows into a ContactListAdapter, the sectioned list with a side index used for
 * brands. Each row shows the brand nick name and a logo, which FinalBitmap loads by URL or a fixed
 * drawable replaces. The brands list belongs to the caller, so notifyDataSetChanged hands it to
 * the indexer before the base refresh, keeping the sections in step with new data.
 */
package com.talvalio.ui.carmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactListAdapter;
import com.talvalio.R;
import com.talvalio.util.PhotoCache;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CarBrandAdapter extends ContactListAdapter {
												
	private List<ContactItem> brands;
	private FinalBitmap bitmapLoader;

	public CarBrandAdapter(Context context, int resource, List<ContactItem> brands,
			FinalBitmap bitmapLoader) {
		super(context, resource, brands);
		this.bitmapLoader = bitmapLoader;
		this.brands = brands;
	}

	@Override
	public void bindRowView(View row, ContactItem object, int position) {
		View infoRow = row.findViewById(R.id.infoRowContainer);
		TextView tv = (TextView) infoRow.findViewById(R.id.tv_brand);
		ImageView imageView = (ImageView) infoRow
				.findViewById(R.id.iv_brand_logo);

		String logoUrl = ((CarBrandItem) object).getLogoUrl();
		// An empty logo URL shows the "other" car image directly, without starting a load.
		if (TextUtils.isEmpty(logoUrl)) {
			imageView.setImageResource(R.drawable.img_common_carmodel_other);
		} else {
			bitmapLoader.display(
					imageView,
					logoUrl,
					PhotoCache.loadRawBitmap2(R.drawable.img_common_loading),
					PhotoCache
							.loadRawBitmap2(R.drawable.img_common_carmodel_other));
		}
		tv.setText(((CarBrandItem) object).getItemNickName());
	}

	@Override
	public void notifyDataSetChanged() {
		getIndexer().setItems(this.brands);
		super.notifyDataSetChanged();
	}

	@Override
	public TextView getSectionTextView(View row) {
		return (TextView) row.findViewById(R.id.sectionTextView);
	}
}
