/*
 * Lists frequent violation hot spots, each showing its address and a shortened count, and opens
 * the spot's comment page in a web view when tapped. Incoming points are wrapped in InnerBean rows
 * whose type picks the layout. A null or empty input becomes a single empty-state row, so the list
 * never has zero items. getItemViewType and onCreateViewHolder choose the holder from the row
 * type, and only normal rows are bound or clickable.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinor.applib.util.NumberUtil;
import com.talvalio.R;
import com.talvalio.common.manager.StatisticsReporter;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.entity.ViolationHotPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 第一个界面频繁违章地点列表适配器
 */
public class Tab1ViolationPointListAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Row wrappers built by setDatas; never empty, because an empty input adds one TYPE_EMPTY row.
     */
    List<InnerBean> innerBeen = new ArrayList<>();

    public Tab1ViolationPointListAdapter(Context context, List<ViolationHotPoint> data){
        this.context = context;
        setDatas(data);
    }


    /**
     * Clears and rebuilds the rows in place but does not notify, so callers other than the
     * constructor must call notifyDataSetChanged afterwards. Example: an empty list yields one
     * TYPE_EMPTY row with a null point.
     */
    public void setDatas(List<ViolationHotPoint> data) {
        innerBeen.clear();
        if (data != null && data.size() > 0){
            for (ViolationHotPoint i : data){
                innerBeen.add(new InnerBean(InnerBean.TYPE_NORMAL, i));
            }
        }else {
            innerBeen.add(new InnerBean(InnerBean.TYPE_EMPTY, null));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == InnerBean.TYPE_EMPTY){
            return new VHEmpty(
                    LayoutInflater.from(context).inflate(
                            R.layout.item_tab1_violation_point_list_empty,
                            parent,
                            false
                    )
            );
        }else{
            return new VHNormal(
                    LayoutInflater.from(context).inflate(
                            R.layout.item_tab1_violation_point_list,
                            parent,
                            false
                    )
            );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-state rows have nothing to bind, so only VHNormal holders are filled.
        if(holder instanceof VHNormal){
            InnerBean iB = innerBeen.get(position);
            ViolationHotPoint vhp = iB.point;
            // The count text is built from a string resource holding the total, then passed
            // through formatCount.
            if (vhp != null){
                ((VHNormal)holder).tvAddr.setText(vhp.getSnippet() + " ");
                ((VHNormal)holder).tvCount.setText(formatCount(context.getString(R.string.tab1_hp_count, String.valueOf(vhp.getTotalCount()))));
            }
        }
    }

    @Override
    public int getItemCount() {
        return innerBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        return innerBeen.get(position).type;
    }

    private class VHEmpty extends RecyclerView.ViewHolder{

        VHEmpty(View itemView) {
            super(itemView);
        }
    }

    class VHNormal extends RecyclerView.ViewHolder{
        TextView tvAddr;
        TextView tvCount;
        VHNormal(View itemView) {
            super(itemView);
            tvAddr = (TextView) itemView.findViewById(R.id.tv_hp_addr);
            tvCount = (TextView) itemView.findViewById(R.id.tv_hp_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the point up by the holder's current adapter position, so a recycled
                    // holder acts on the row it shows now.
                    ViolationHotPoint point = innerBeen.get(getAdapterPosition()).point;
                    if (point != null){

                        // The statistics event is recorded for every tap on a point, whether or
                        // not a URL is present.
                        StatisticsReporter.recordResEventBlank(R.string.cxy_event_violationHome_fjwz);

                        String url = point.getCommentURL();
                        if (!TextUtils.isEmpty(url)){
                            WebviewManager.openWebView(context, url);
                        }
                    }
                }
            });
        }
    }

    /**
     * Rewrites a digits-only string of 10000 or more as the value divided by 10000 with one
     * decimal plus "万"; anything else is returned unchanged. Example: "123456" gives 12.3456,
     * formatted as "12.3万"; "9999" stays "9999". The decimal separator follows the default locale.
     */
    private String formatCount(String count){
        String result = count;
        if (    !TextUtils.isEmpty(count) &&
                TextUtils.isDigitsOnly(count)
                ){
            float f = NumberUtil.parseFloat(count, 0f);
            if(f >= 10000){
                String temp = String.format(Locale.getDefault(),"%.1f",f/10000);
                result = temp + "万";
            }
        }
        return result;

    }

    class InnerBean{

        /**
         * These codes double as the RecyclerView view types returned by getItemViewType.
         */
        private static final int TYPE_NORMAL = 1;
        private static final int TYPE_EMPTY  = 2;
        int type = TYPE_NORMAL;
        ViolationHotPoint point;

        InnerBean(int type, ViolationHotPoint point) {
            this.type = type;
            this.point = point;
        }
    }
}
