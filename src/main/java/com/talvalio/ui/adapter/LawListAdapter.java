/*
 * Fills a list of law items from maps of field values, one map per row. getView inflates the row
 * layout only when no recycled view is given and keeps that row's text views in a ViewHolder
 * stored as the tag. ViewHolder.updateViews then copies the map's title, summary, source,
 * date_time and read_count into those views and colors the title by the isRead flag.
 */
package com.talvalio.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.util.AppUtils2;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 法律法规列表界面适配器，填充列表项
 */
public class LawListAdapter extends BaseAdapter {
    /**
     * Held by reference from the caller and never changed by the adapter, so size and contents
     * come straight from that list.
     */
    private List<Map<String, Object>> data;
    private FinalBitmap finalBitmap;
    private Context context;

    /**
     * 构造函数，初始化
     *
     * @param context   上下文
     * @param data      数据
     * @param finalBitmap 图片加载器
     */
    public LawListAdapter(Context context, List<Map<String, Object>> data, FinalBitmap finalBitmap) {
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
        // The position serves as the id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params;
            // ListView attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_laws_activity_adapter_laws, parent, false);
            holder = new ViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bound on every call, recycled rows included, so each field is overwritten with this
        // position's data.
        holder.updateViews(data.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvSummary;
        TextView tvSource;
        TextView tvDateTime;
        TextView tvReadCount;

        /**
         * Looked up once per inflated row; updateViews relies on these fields being set first.
         */
        private void findViews(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_law_title);
            tvSummary = (TextView) convertView.findViewById(R.id.tv_law_summary);
            tvSource = (TextView) convertView.findViewById(R.id.tv_source);
            tvDateTime = (TextView) convertView.findViewById(R.id.tv_releaseTime);
            tvReadCount = (TextView) convertView.findViewById(R.id.tv_readCount);
        }

        /**
         * Does nothing for a null map. Each text value is passed through AppUtils2.toTrimmedString
         * before display.
         */
        private void updateViews(Map<String, Object> itemData) {
            if (itemData != null) {
                // 从map中取得数据
                String title = AppUtils2.toTrimmedString(itemData.get("title"));
                String summary = AppUtils2.toTrimmedString(itemData.get("summary"));
                String source = AppUtils2.toTrimmedString(itemData.get("source"));
                String dateTime = AppUtils2.toTrimmedString(itemData.get("date_time"));
                String readCount = AppUtils2.toTrimmedString(itemData.get("read_count"));
                // The map must hold a Boolean under isRead; the cast and unboxing throw if the
                // value is missing or of another type.
                boolean haveRead = (Boolean) itemData.get("isRead");

                // 填充视图
                tvTitle.setText(title);
                tvSummary.setText(summary);
                tvSource.setText(source);
                tvReadCount.setText(readCount);
                tvDateTime.setText(dateTime);

                // Read items get the uni_hint title color and unread ones get text_black. Both
                // branches set the color, so a recycled row never keeps the previous item's color.
                if (haveRead) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.uni_hint));
                } else {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            }
        }
    }

}
