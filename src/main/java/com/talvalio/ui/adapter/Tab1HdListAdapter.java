/*
 * Renders a list of advertisement columns, each of which is one of five card layouts (HD1, HD2,
 * HD3A, HD3B, HD4) filled from the column's list of activities. getItemViewType maps the column's
 * type enum to a view-type code. onCreateViewHolder inflates the matching layout and fills only
 * the slots that layout has. onBindViewHolder then hands each activity to handleItemValue in a
 * fixed slot order. handleItemValue sets texts, colours, the icon and a click handler that reports
 * an event and opens the activity's target URL. setItemSpace adds a SpacesItemDecoration that puts
 * vertical space above every row except the first.
 */
package com.talvalio.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.NumberUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.StatisticsReporter;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.entity.AdColumn;
import com.talvalio.model.entity.AdColumnHd;
import com.talvalio.util.PhotoCache;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Tab1HdListAdapter extends RecyclerView.Adapter<Tab1HdListAdapter.ViewHolder> {
    /**
     * Codes shared by getItemViewType and onCreateViewHolder; both methods must agree on them for
     * each column type.
     */
    public static final int VIEW_TYPE_HD1 = 100;
    public static final int VIEW_TYPE_HD2 = 101;
    public static final int VIEW_TYPE_HD3A = 102;
    public static final int VIEW_TYPE_HD3B = 103;
    public static final int VIEW_TYPE_HD4 = 104;
    private LayoutInflater mInflater;
    Activity mActivity;
    private List<AdColumn> mAdColumns;
    private FinalBitmap mFinalBitmap;
    /**
     * Overwritten on every getItemViewType call, so it only reflects the last position that was
     * queried.
     */
    private AdColumn.ColumnType currentColumnType = AdColumn.ColumnType.DEFAULT;
    /**
     * Both placeholder bitmaps are loaded once per adapter and reused for every bind. The HD1 card
     * gets its own placeholder and every other icon uses the common one.
     */
    private Bitmap hd1LoadingBitmap = PhotoCache.loadResourceBitmap2(R.drawable.img_tab1_fragment_czfl_hd1);
    private Bitmap commonLoadingBitmap = PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading);

    public Tab1HdListAdapter(Activity context, List<AdColumn> adColumns) {
        mInflater = LayoutInflater.from(context);
        mActivity = context;
        mAdColumns = adColumns;
        mFinalBitmap = MainApplication.getFinalBitmap();
    }

    @Override
    public Tab1HdListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch looks up only the views its layout contains, and every other field in the
        // shared ViewHolder stays null.
        Tab1HdListAdapter.ViewHolder holder = null;
        View view;
        if (VIEW_TYPE_HD1 == viewType) {
            view = mInflater.inflate(R.layout.item_tab1_hd_list_adapter_hd1, parent, false);
            holder = new ViewHolder(view);
            holder.tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            holder.tvSummary1 = (TextView) view.findViewById(R.id.tv_summary1);
            holder.ivIcon1 = (ImageView) view.findViewById(R.id.iv_icon1);
            holder.layout1 = view.findViewById(R.id.layout_1);
        } else if (VIEW_TYPE_HD2 == viewType) {
            view = mInflater.inflate(R.layout.item_tab1_hd_list_adapter_hd2, parent, false);
            holder = new ViewHolder(view);
            holder.tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            holder.tvSummary1 = (TextView) view.findViewById(R.id.tv_summary1);
            holder.ivIcon1 = (ImageView) view.findViewById(R.id.iv_icon1);
            holder.layout1 = view.findViewById(R.id.layout_1);
            holder.tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
            holder.tvSummary2 = (TextView) view.findViewById(R.id.tv_summary2);
            holder.ivIcon2 = (ImageView) view.findViewById(R.id.iv_icon2);
            holder.layout2 = view.findViewById(R.id.layout_2);
        } else if (VIEW_TYPE_HD3A == viewType) {
            view = mInflater.inflate(R.layout.item_tab1_hd_list_adapter_hd3a, parent, false);
            holder = new ViewHolder(view);
            holder.tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            holder.tvSummary1 = (TextView) view.findViewById(R.id.tv_summary1);
            holder.ivIcon1 = (ImageView) view.findViewById(R.id.iv_icon1);
            holder.layout1 = view.findViewById(R.id.layout_1);
            holder.tvTitle3 = (TextView) view.findViewById(R.id.tv_title3);
            holder.tvSummary3 = (TextView) view.findViewById(R.id.tv_summary3);
            holder.ivIcon3 = (ImageView) view.findViewById(R.id.iv_icon3);
            holder.layout3 = view.findViewById(R.id.layout_3);
            holder.tvTitle5 = (TextView) view.findViewById(R.id.tv_title5);
            holder.tvSummary5 = (TextView) view.findViewById(R.id.tv_summary5);
            holder.ivIcon5 = (ImageView) view.findViewById(R.id.iv_icon5);
            holder.ll5 = (LinearLayout) view.findViewById(R.id.ll_5);
        } else if (VIEW_TYPE_HD3B == viewType) {
            view = mInflater.inflate(R.layout.item_tab1_hd_list_adapter_hd3b, parent, false);
            holder = new ViewHolder(view);
            holder.tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
            holder.tvSummary2 = (TextView) view.findViewById(R.id.tv_summary2);
            holder.ivIcon2 = (ImageView) view.findViewById(R.id.iv_icon2);
            holder.layout2 = view.findViewById(R.id.layout_2);
            holder.tvTitle4 = (TextView) view.findViewById(R.id.tv_title4);
            holder.tvSummary4 = (TextView) view.findViewById(R.id.tv_summary4);
            holder.ivIcon4 = (ImageView) view.findViewById(R.id.iv_icon4);
            holder.layout4 = view.findViewById(R.id.layout_4);
            holder.tvTitle6 = (TextView) view.findViewById(R.id.tv_title6);
            holder.tvSummary6 = (TextView) view.findViewById(R.id.tv_summary6);
            holder.ivIcon6 = (ImageView) view.findViewById(R.id.iv_icon6);
            holder.ll6 = (LinearLayout) view.findViewById(R.id.ll_6);
        } else if (VIEW_TYPE_HD4 == viewType) {
            view = mInflater.inflate(R.layout.item_tab1_hd_list_adapter_hd4, parent, false);
            holder = new ViewHolder(view);
            holder.tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            holder.tvSummary1 = (TextView) view.findViewById(R.id.tv_summary1);
            holder.ivIcon1 = (ImageView) view.findViewById(R.id.iv_icon1);
            holder.layout1 = view.findViewById(R.id.layout_1);
            holder.tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
            holder.tvSummary2 = (TextView) view.findViewById(R.id.tv_summary2);
            holder.ivIcon2 = (ImageView) view.findViewById(R.id.iv_icon2);
            holder.layout2 = view.findViewById(R.id.layout_2);
            holder.tvTitle3 = (TextView) view.findViewById(R.id.tv_title3);
            holder.tvSummary3 = (TextView) view.findViewById(R.id.tv_summary3);
            holder.ivIcon3 = (ImageView) view.findViewById(R.id.iv_icon3);
            holder.layout3 = view.findViewById(R.id.layout_3);
            holder.tvTitle4 = (TextView) view.findViewById(R.id.tv_title4);
            holder.tvSummary4 = (TextView) view.findViewById(R.id.tv_summary4);
            holder.ivIcon4 = (ImageView) view.findViewById(R.id.iv_icon4);
            holder.layout4 = view.findViewById(R.id.layout_4);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A column type that matches none of the five cases leaves the code at 0.
        currentColumnType = mAdColumns.get(position).getTypeEnum();
        int viewHolderViewType = 0;
        switch (currentColumnType) {
            case HD1:
                viewHolderViewType = VIEW_TYPE_HD1;
                break;
            case HD2:
                viewHolderViewType = VIEW_TYPE_HD2;
                break;
            case HD3A:
                viewHolderViewType = VIEW_TYPE_HD3A;
                break;
            case HD3B:
                viewHolderViewType = VIEW_TYPE_HD3B;
                break;
            case HD4:
                viewHolderViewType = VIEW_TYPE_HD4;
                break;
        }
        return viewHolderViewType;
    }

    @Override
    public void onBindViewHolder(Tab1HdListAdapter.ViewHolder holder, int position) {
        // Positions past the last column are ignored.
        if (position <= mAdColumns.size() - 1) {
            AdColumn adColumn = mAdColumns.get(position);
            List<AdColumnHd> adColumnHds = adColumn.getActivities();
            // A column with no activities keeps whatever the recycled holder last showed.
            if (adColumnHds == null || adColumnHds.size() < 1) {
                return;
            }

            switch (adColumn.getTypeEnum()) {
                case HD1:
                    // The tag must be set before handleItemValue runs, because handleItemValue
                    // reads the icon's tag to choose the HD1 placeholder. Re-tagging on each bind
                    // also clears an old "HD1" tag from a reused view.
                    holder.ivIcon1.setTag("HD1");
                    handleItemValue(holder.tvTitle1, holder.tvSummary1, holder.ivIcon1, holder.layout1, adColumnHds.get(0));
                    break;
                case HD2:
                    holder.ivIcon1.setTag("HD2");
                    handleItemValue(holder.tvTitle1, holder.tvSummary1, holder.ivIcon1, holder.layout1, adColumnHds.get(0));
                    // Each layout reads a fixed number of activities by index, one per slot: HD1
                    // one, HD2 two, HD3A and HD3B three, HD4 four.
                    handleItemValue(holder.tvTitle2, holder.tvSummary2, holder.ivIcon2, holder.layout2, adColumnHds.get(1));
                    break;
                case HD3A:
                    holder.ivIcon1.setTag("HD3A");
                    // In HD3A the first activity goes to slot 5 and the next two go to slots 1 and
                    // 3.
                    handleItemValue(holder.tvTitle5, holder.tvSummary5, holder.ivIcon5, holder.ll5, adColumnHds.get(0));
                    handleItemValue(holder.tvTitle1, holder.tvSummary1, holder.ivIcon1, holder.layout1, adColumnHds.get(1));
                    handleItemValue(holder.tvTitle3, holder.tvSummary3, holder.ivIcon3, holder.layout3, adColumnHds.get(2));
                    break;
                case HD3B:
                    holder.ivIcon2.setTag("HD3B");
                    // HD3B tags ivIcon2, the first icon it actually has, and fills slots 2, 4 and
                    // 6 in that order.
                    handleItemValue(holder.tvTitle2, holder.tvSummary2, holder.ivIcon2, holder.layout2, adColumnHds.get(0));
                    handleItemValue(holder.tvTitle4, holder.tvSummary4, holder.ivIcon4, holder.layout4, adColumnHds.get(1));
                    handleItemValue(holder.tvTitle6, holder.tvSummary6, holder.ivIcon6, holder.ll6, adColumnHds.get(2));
                    break;
                case HD4:
                    holder.ivIcon1.setTag("HD4");
                    handleItemValue(holder.tvTitle1, holder.tvSummary1, holder.ivIcon1, holder.layout1, adColumnHds.get(0));
                    handleItemValue(holder.tvTitle2, holder.tvSummary2, holder.ivIcon2, holder.layout2, adColumnHds.get(1));
                    handleItemValue(holder.tvTitle3, holder.tvSummary3, holder.ivIcon3, holder.layout3, adColumnHds.get(2));
                    handleItemValue(holder.tvTitle4, holder.tvSummary4, holder.ivIcon4, holder.layout4, adColumnHds.get(3));
                    break;
            }
        }
    }

    /**
     * Fills one card slot from one activity. The click listener is set again on every bind,
     * replacing the one from the slot's previous row.
     */
    private void handleItemValue(TextView tvTitle, TextView tvSummary, ImageView ivIcon, View layoutView, final AdColumnHd adColumnHd) {

        tvTitle.setText(adColumnHd.getTitle());
        // A missing or unparsable colour string falls back to "#000000" through
        // NumberUtil.parseColor.
        tvTitle.setTextColor(NumberUtil.parseColor(adColumnHd.getTitleColor(), "#000000"));
        tvSummary.setText(adColumnHd.getDescription());
        tvSummary.setTextColor(NumberUtil.parseColor(adColumnHd.getDescriptionColor(), "#000000"));

        Bitmap loadingBitmap;
        // Only an icon tagged "HD1" gets the HD1 placeholder. Icons tagged with other types, and
        // untagged icons in slots 2 to 6, get the common one.
        if ("HD1".equals(ivIcon.getTag())) {
            loadingBitmap = hd1LoadingBitmap;
        } else {
            loadingBitmap = commonLoadingBitmap;
        }

        // The same bitmap is passed as both the loading image and the failure image, so a failed
        // load keeps showing the placeholder.
        mFinalBitmap.display(ivIcon, adColumnHd.getIconUrl(), loadingBitmap, loadingBitmap);

        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is reported only when the activity has a non-empty event id,
                // which is appended to a fixed prefix.
                if (!TextUtils.isEmpty(adColumnHd.getUmengEventId())) {
                    //用于统计活动点击
                    StatisticsReporter.recordEventBlank("2131100717" + adColumnHd.getUmengEventId());
                }
                WebviewManager.openWebView(mActivity, adColumnHd.getTargetUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAdColumns.size();
    }

    /**
     * One holder type serves all five layouts. Slot fields that the inflated layout lacks stay
     * null, and only the slots the matching onBindViewHolder case uses are filled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle1, tvSummary1;
        ImageView ivIcon1;
        View layout1;

        TextView tvTitle2, tvSummary2;
        ImageView ivIcon2;
        View layout2;

        TextView tvTitle3, tvSummary3;
        ImageView ivIcon3;
        View layout3;

        TextView tvTitle4, tvSummary4;
        ImageView ivIcon4;
        View layout4;

        TextView tvTitle5, tvSummary5;
        ImageView ivIcon5;
        LinearLayout ll5;

        TextView tvTitle6, tvSummary6;
        ImageView ivIcon6;
        LinearLayout ll6;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Converts the dp value to pixels with DensityUtil. Each call adds another decoration, so
     * calling it twice on one RecyclerView stacks the spacing.
     */
    public void setItemSpace(RecyclerView recyclerView, float verticalSpaceDP) {
        if (recyclerView != null) {
            int verticalSpace = DensityUtil.dpToPx(MainApplication.getInstance(), verticalSpaceDP);
            recyclerView.addItemDecoration(new SpacesItemDecoration(verticalSpace));
        }
    }


    /**
     * Adds topSpace pixels above each row whose adapter position is greater than 0. With three
     * rows, rows 1 and 2 get the space and row 0 sits flush.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpace;

        public SpacesItemDecoration(int topSpace) {
            this.topSpace = topSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition can return -1 for a view no longer in the adapter, and that
            // case also gets no offset.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.top = topSpace;
            }
        }
    }

}
