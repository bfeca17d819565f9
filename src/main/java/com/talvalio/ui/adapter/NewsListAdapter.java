/*
 * Binds a list of string-keyed maps to news rows in a ListView. getView inflates the row layout
 * only when no recycled view is offered and keeps its child views in a ViewHolder stored as the
 * view's tag. updateViews then fills those views from the map at the given position. Icons load
 * through the supplied FinalBitmap, with one placeholder bitmap while loading and another on
 * failure, and a read item's title is drawn in a hint colour.
 */
package com.talvalio.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.PhotoCache;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 新闻列表adapter
 */
public class NewsListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Each map is one news item; updateViews reads the keys "iconUrl", "title", "summary",
	 * "source", "date_time", "read_count" and "isRead".
	 */
	private List<Map<String, Object>> data;
	private FinalBitmap finalBitmap;

	public NewsListAdapter(Context context, List<Map<String, Object>> data, FinalBitmap finalBitmap){
		this.context = context;
		this.data = data;
		this.finalBitmap = finalBitmap;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A new row is inflated with parent given and attachToRoot false, so the layout's own
		// params apply; the holder goes into the tag so later reuse skips findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tab1_fragment_adapter_news_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.findViews(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.updateViews(data.get(position));
		
		return convertView;
	}
	
	
	class ViewHolder{
		ImageView iv;
		TextView tvTitle;
		TextView tvSummary;
		TextView tvSource;
		TextView tvDateTime;
		TextView tvReadCount;
		
		//初始化视图
		private void findViews(View convertView){
			iv = (ImageView) convertView.findViewById(R.id.iv_news_icon);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
			tvSummary = (TextView) convertView.findViewById(R.id.tv_news_summary);
			tvSource = (TextView) convertView.findViewById(R.id.tv_source);
			tvDateTime = (TextView) convertView.findViewById(R.id.tv_releaseTime);
			tvReadCount = (TextView) convertView.findViewById(R.id.tv_readCount);
		}
		
		//更新视图显示
		private void updateViews(Map<String, Object> map){
			if(map != null){
				String iconUrl = (String) map.get("iconUrl");
				String title = AppUtils2.toTrimmedString(map.get("title"));
				String summary = AppUtils2.toTrimmedString(map.get("summary"));
				String source = AppUtils2.toTrimmedString(map.get("source"));
				String dateTime = AppUtils2.toTrimmedString(map.get("date_time"));
				String readCount = AppUtils2.toTrimmedString(map.get("read_count"));
				// Precondition: every map must carry a Boolean under "isRead", because the cast
				// unboxes it directly.
				boolean isRead = (Boolean) (map.get("isRead"));
				
				
				// The first resource bitmap is shown while the URL loads and the second if loading
				// fails.
				finalBitmap.display(iv, iconUrl,
						PhotoCache.loadResourceBitmap2(R.drawable.img_tab1_fragment_loading_news),PhotoCache.loadResourceBitmap2(R.drawable.img_tab1_fragment_load_failed_news));
				tvTitle.setText(title);
				tvSummary.setText(summary);
				tvSource.setText(source);
				tvReadCount.setText(readCount);
				tvDateTime.setText(dateTime);
				
				
				// The colour is set in both branches because rows are recycled; with only one
				// branch, a reused row would keep the previous item's colour.
				if(isRead){
					tvTitle.setTextColor(context.getResources().getColor(R.color.uni_hint));
				}else{
					tvTitle.setTextColor(context.getResources().getColor(R.color.text_black));
				}
			}
		}
		
	}

}
