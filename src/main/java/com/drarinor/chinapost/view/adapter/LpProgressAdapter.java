/*
 * Lists the steps of an order's progress in an ExpandedListView. The row at position 0 is
 * highlighted with the primary color and a green icon, while the other rows get back the text
 * colors and icon background the layout started with, which each holder saves when it is created.
 * A line view on each row is shown on all rows except the last. As in the pre-order adapter,
 * setProgressList copies the given list and notifyDataSetChanged resizes the list view after
 * updating.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LpProgress;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

public class LpProgressAdapter extends BaseAdapter {
    public static final String TAG = LpPreOrderAdapter.class.getSimpleName();

    private List<LpProgress> progressList = new ArrayList<>();

    private Context context;
    private ExpandedListView listView;
    @Override
    public Object getItem(int position) {
        return getProgress(position);
    }

    public LpProgressAdapter(Context context, ExpandedListView listView){
        this.context = context;
        this.listView = listView;
    }

    public void setProgressList(List<LpProgress> progressList){
        // Elements are copied in, a null argument leaves an empty list, and nothing is redrawn
        // until notifyDataSetChanged.
        this.progressList.clear();
        if(progressList != null) {
            this.progressList.addAll(progressList);
        }else{
            this.progressList = new ArrayList<>();
        }
    }

    public List<LpProgress> getProgressList(){
        return progressList;
    }

    @Override
    public int getCount() {
        return progressList.size();
    }


    public LpProgress getProgress(int position){
        return progressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressViewHolder progressViewHolder;
        if(convertView == null){
           convertView = LayoutInflater.from(context).inflate(R.layout.epo_item_activity_order_progress_detail_adapter,null);
            progressViewHolder = new ProgressViewHolder(convertView);
            convertView.setTag(progressViewHolder);
        }else{
            progressViewHolder = (ProgressViewHolder) convertView.getTag();
        }
        LpProgress progress = progressList.get(position);
        String title = progress.getTitle();
        String time = progress.getTime();
        progressViewHolder.titleText.setText(title);
        progressViewHolder.timeText.setText(time);
        // Example: with 3 steps the line shows at positions 0 and 1 and is hidden at 2; with a
        // single step it is hidden.
        if(position < progressList.size()-1){
            progressViewHolder.lineView.setVisibility(View.VISIBLE);
        }else{
            progressViewHolder.lineView.setVisibility(View.GONE);
        }
        int greenColor = ContextCompat.getColor(context, R.color.epo_text_primary);
        // The else branch restores the saved defaults because a recycled row may have been the
        // highlighted first row before.
        if(position == 0){
            progressViewHolder.titleText.setTextColor(greenColor);
            progressViewHolder.timeText.setTextColor(greenColor);
            progressViewHolder.lineView.setBackgroundColor(greenColor);
            progressViewHolder.iconView.setBackgroundResource(R.drawable.epo_img_iv_common_handling_green);
        }else{
            progressViewHolder.titleText.setTextColor(progressViewHolder.titleColors);
            progressViewHolder.timeText.setTextColor(progressViewHolder.timeColors);
            progressViewHolder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
            progressViewHolder.iconView.setBackgroundDrawable(progressViewHolder.iconBackground);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Called after the base notification so the height reflects the new step count.
        DensityUtil.setListViewHeight(listView);

    }

    class ProgressViewHolder{
        private TextView titleText;
        private TextView timeText;
        private ImageView iconView;
        private View lineView;
        private ColorStateList titleColors;
        private ColorStateList timeColors;
        private Drawable iconBackground;

        ProgressViewHolder(View view){
            titleText = (TextView)view.findViewById(R.id.epo_tv_step_title);
            timeText = (TextView)view.findViewById(R.id.epo_tv_step_time);
            iconView = (ImageView)view.findViewById(R.id.epo_iv_step);
            lineView = view.findViewById(R.id.epo_line_step);
            // Read before any bind changes them, so these hold the layout's own colors and icon
            // background, which getView restores on rows other than the first.
            titleColors = titleText.getTextColors();
            timeColors = timeText.getTextColors();
            iconBackground = iconView.getBackground();
        }
    }
}
