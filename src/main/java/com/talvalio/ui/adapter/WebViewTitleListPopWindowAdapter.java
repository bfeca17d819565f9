/*
 * Fills the rows of a ListPopupWindow menu shown from a web view title bar; each row has an icon,
 * a label and a divider. getView reuses rows through a ViewHolder tag and picks each icon from a
 * URL, a drawable id or a shared default bitmap. Overriding notifyDataSetChanged also resizes the
 * popup from the longest label, so callers change the list and then call notify to keep the width
 * in step. WebViewTitleListPopWindowItem carries each row's data and builds the two-row default
 * menu.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * ======================================================================== 
 * @description ： Adapter
 *========================================================================
 */
public class WebViewTitleListPopWindowAdapter extends BaseAdapter{

	/**
	 * Decoded once for each adapter when it is constructed and shared by every row, either as the
	 * fallback icon or as both bitmap arguments to FinalBitmap.display.
	 */
	Bitmap defaultBitmap = BitmapFactory.decodeResource(
			MainApplication.getInstance().getResources(),
			R.drawable.img_webview_title_listpopwindow_adapter_default);
	/**
	 * Held by reference, not copied, so changes the caller makes show up on the next getView;
	 * getPopWindowWithDP reads the same list.
	 */
	private List<WebViewTitleListPopWindowItem> items;
	private FinalBitmap mFinalBitmap;
	private ListPopupWindow mListPopupWindow;

	public WebViewTitleListPopWindowAdapter(List<WebViewTitleListPopWindowItem> items,ListPopupWindow mListPopupWindow,FinalBitmap mFinalBitmap){
		this.items = items;
		this.mFinalBitmap = mFinalBitmap;
		this.mListPopupWindow = mListPopupWindow;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			// Inflated only when no recycled row is offered; the holder is stored as the tag so
			// later calls skip findViewById.
			convertView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.item_webview_title_listpopwindow_adapter, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//填充数据
		WebViewTitleListPopWindowItem listPopWindowItem = items.get(position);
		holder.textView.setText(StringUtils.toSafeString((Object) listPopWindowItem.text));

		ImageView imageView = holder.imageView;
		// Icon order: a non-empty iconUrl wins, then an iconResourceId other than -1, and the
		// default bitmap shows only when neither is set. For example, an item with both a URL and
		// a drawable id loads the URL.
		if(!TextUtils.isEmpty(listPopWindowItem.iconUrl)){
			mFinalBitmap.display(imageView, listPopWindowItem.iconUrl, defaultBitmap, defaultBitmap);
		}else if(listPopWindowItem.iconResourceId != -1){
			holder.imageView.setImageDrawable(MainApplication.getResDrawable(listPopWindowItem.iconResourceId));
		} else if(TextUtils.isEmpty(listPopWindowItem.iconUrl )&& listPopWindowItem.iconResourceId == -1){
			holder.imageView.setImageBitmap(defaultBitmap );
		}
		
		// Every row but the last gets a gray divider; with two items, row 0 is gray and row 1 is
		// transparent, so no line shows below the menu.
		if(position != items.size() -1){
			holder.ivDivideLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
		}else{
			holder.ivDivideLine.setBackgroundColor(MainApplication.getResColor(R.color.transparent));
		}
		return convertView;
	}
	
	/**
	 * Runs the base refresh, then resets the popup's content width from getPopWindowWithDP passed
	 * through DensityUtil.dip2px, so the width follows the longest label after each change.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		//计算PopWindow宽度
		mListPopupWindow.setContentWidth(DensityUtil.dip2px((Context) MainApplication.getInstance(), (float) getPopWindowWithDP()));
	}

	/**
	 * Caches the three child views of one inflated row so they are looked up only once.
	 */
	public class ViewHolder{

		public ImageView imageView;
		public ImageView ivDivideLine;
		public TextView textView;

		public ViewHolder(View itemLayout){
			imageView = (ImageView) itemLayout.findViewById(R.id.imageView);
			ivDivideLine = (ImageView) itemLayout.findViewById(R.id.iv_divideLine);
			textView = (TextView) itemLayout.findViewById(R.id.textView);
		}
		
	}
	
	/**
	 * One menu row: its icon source, its label and the name of the callback to run when it is
	 * tapped.
	 */
	public static class WebViewTitleListPopWindowItem {
		
		/**每个item（Icon）具备的功能Action：
		 * 页面刷新
		 * 页面分享
		 * 关闭页面
		 * */
		public static final String DEFAULT_FUNCTION_NAME_FRESH = "defaultFresh";
		public static final String DEFAULT_FUNCTION_NAME_SHARE = "defaultShare";
		public static final String DEFAULT_FUNCTION_NAME_CLOSE = "defaultClose";

		/**图标-------------------------------------*/
		/**图标链接*/
		public String iconUrl = "";
		/**图标资源id----若iconUrl存在,则该属性无效*/
		public int iconResourceId = -1;
		
		/**文字文**/
		public String text = "";
		
		/**点击此Item的回调方法名**/
		public String callbackMethodName = "";

		/**功能项---------------------------------------------------
		 * 1 刷新
		 * 2 关闭
		 * 等基本操作
		 */
		public static List<WebViewTitleListPopWindowItem> getDefaultItems(){
			
			// Each call builds a new list with refresh first and close second, both using drawable
			// ids and no URL.
			List<WebViewTitleListPopWindowItem> items = new ArrayList<WebViewTitleListPopWindowItem>();
			
			WebViewTitleListPopWindowItem item = new WebViewTitleListPopWindowItem();
			item.iconResourceId = R.drawable.img_item_webview_title_listpopwindow_refresh;
			item.text = "刷新";
			item.callbackMethodName = DEFAULT_FUNCTION_NAME_FRESH;
			items.add(item);
			
			item = new WebViewTitleListPopWindowItem();
			item.iconResourceId = R.drawable.img_item_webview_title_listpopwindow_close;
			item.text = "关闭";
			item.callbackMethodName = DEFAULT_FUNCTION_NAME_CLOSE;
			items.add(item);
			
			return items;
		}
		
	}
	
	/**
	 * Finds the longest label length in characters, then computes 142 + 2 * 10 + 30 per character
	 * and halves it. With the labels "刷新" and "关闭" the longest is 2, so 142 + 20 + 60 = 222 and
	 * 222 / 2 = 111; an empty list gives 162 / 2 = 81.
	 */
	private int getPopWindowWithDP(){
		
		int maxTextLength = 0 ;
		for (WebViewTitleListPopWindowItem item : items) {
			maxTextLength = item.text.length() > maxTextLength ? item.text.length() : maxTextLength;
		}
		int contentWidth = 142 + (2 * 10) + maxTextLength * 30;
		return contentWidth / 2 ;
	}
}
