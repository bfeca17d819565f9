/*
 * Shows a list of goods followed by one trailing "more" row in a RecyclerView. setData wraps each
 * Goods in a GoodsInnerBean tagged with a view type, and always appends a bean with no goods that
 * becomes the "more" row. The view type picks which holder is inflated. Only goods rows are bound
 * with data. A tap on a goods row reports its event id and opens the item detail by its numIid. A
 * tap on the "more" button records an analytics event and opens bcMoreUrl in a web view.
 */
package com.talvalio.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.util.NumberUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.StatisticsReporter;
import com.talvalio.common.manager.TaobaoDetailHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.entity.Goods;
import com.talvalio.util.PhotoCache;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Tab1BcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes stored in each GoodsInnerBean and returned by getItemViewType;
     * onCreateViewHolder treats any value other than VIEW_TYPE_NORMAL as the "more" row.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_MORE = 2;
    Activity activity;
    /**
     * Rows in display order. After setData the last entry is always the "more" bean with a null
     * Goods; before the first setData the list is empty and no row shows at all.
     */
    List<GoodsInnerBean> innerBeen = new ArrayList<>();
    /**
     * Read when the "more" button is clicked, not when the row is bound, so a later setBcMoreUrl
     * takes effect on rows that already exist.
     */
    String bcMoreUrl;
    private FinalBitmap finalBitmap;

    public Tab1BcListAdapter(Activity activity, String bcMoreUrl, FinalBitmap finalBitmap) {
        this.activity = activity;
        this.setBcMoreUrl(bcMoreUrl);
        this.finalBitmap = finalBitmap;
    }

    /**
     * Replaces all rows. With three goods the list becomes positions 0 to 2 as normal rows and
     * position 3 as the "more" row; null or empty data leaves only the "more" row. It does not
     * notify the RecyclerView itself.
     */
    public void setData(List<Goods> data) {
        innerBeen.clear();
        if (data != null && data.size() > 0) {
            for (Goods goods : data) {
                innerBeen.add(new GoodsInnerBean(VIEW_TYPE_NORMAL, goods));
            }
        }
        // Added unconditionally, so the "more" row exists even when there are no goods.
        innerBeen.add(new GoodsInnerBean(VIEW_TYPE_MORE, null));
    }

    public void setBcMoreUrl(String bcMoreUrl) {
        this.bcMoreUrl = bcMoreUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // VIEW_TYPE_NORMAL gets a NomalVh on the goods layout; every other type gets a MoreVh on
        // the "more" layout.
        return viewType==VIEW_TYPE_NORMAL?new NomalVh(LayoutInflater.from(activity).inflate(R.layout.item_tab1_goods_list, viewGroup, false)):new MoreVh(LayoutInflater.from(activity).inflate(R.layout.item_tab1_goods_list_more, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // MoreVh has nothing to bind: its click handler reads bcMoreUrl when it is clicked.
        if (viewHolder instanceof NomalVh) {
            ((NomalVh) viewHolder).setupViews(innerBeen.get(position).getGoods());
        }
    }

    @Override
    public int getItemCount() {
        return innerBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored in the bean at this position, and that value drives the holder
        // choice in onCreateViewHolder.
        return innerBeen.get(position).getViewType();
    }

    class NomalVh extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvFreePost;
        private TextView tvDesc;
        private TextView tvFinalPrice;
        private TextView tvReservePrice;
        private TextView tvOtherInfo;
        private ImageView iv;

        NomalVh(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_goods_title);
            tvFreePost = (TextView) itemView.findViewById(R.id.tv_free_post);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_goods_desc);
            tvFinalPrice = (TextView) itemView.findViewById(R.id.tv_final_price);
            tvReservePrice = (TextView) itemView.findViewById(R.id.tv_reserve_price);
            tvOtherInfo = (TextView) itemView.findViewById(R.id.tv_other_info);
            iv = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than captured at creation,
                    // because a recycled holder may be showing a different row by then.
                    final int position = getAdapterPosition();
                    Goods goods = innerBeen.get(position).getGoods();
                    if (goods != null) {
                        // The event is reported only when the goods carries an event id, with the
                        // id appended to a fixed prefix.
                        if (!TextUtils.isEmpty(goods.getEventId())) {
                            //用于统计车主福利商品点击
                            StatisticsReporter.recordEventBlank("2131100718" + goods.getEventId());
                        }
                        String numIid = goods.getNumIid();
                        // Without a numIid there is no detail page to open, so the tap does
                        // nothing further.
                        if (!TextUtils.isEmpty(numIid)) {
                            TaobaoDetailHelper.openItemDetail(activity, numIid);
                        }
                    }
                }
            });
        }

        private void setupViews(Goods goods) {
            if (goods != null) {
                String customTitle = goods.getCustomTitle();
                // A non-empty custom title wins; otherwise the plain title is shown.
                tvTitle.setText(TextUtils.isEmpty(customTitle) ? goods.getTitle() : customTitle);
                // The free-post label is visible only when isPost is exactly "1"; null or any
                // other value hides it.
                tvFreePost.setVisibility("1".equals(goods.getIsPost()) ? View.VISIBLE : View.GONE);
                tvDesc.setText(goods.getDescribe());
                // Both prices are formatted by NumberUtil.formatMoney and then put into the
                // money_symbol_format string resource.
                tvFinalPrice.setText(activity.getString(R.string.money_symbol_format, NumberUtil.formatMoney(goods.getFinalPrice())));
                String reservePrice = activity.getString(R.string.money_symbol_format, NumberUtil.formatMoney(goods.getReservePrice()));
                SpannableString spannable = new SpannableString(reservePrice);
                // The strikethrough covers the whole formatted reserve price, from 0 to its
                // length.
                spannable.setSpan(new StrikethroughSpan(), 0, reservePrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvReservePrice.setText(spannable);
                tvOtherInfo.setText(activity.getString(R.string.goods_other_info, goods.getCategoryName(), TaobaoDetailHelper.formatCount(goods.getVolume())));
                // The picture loads asynchronously through FinalBitmap, which shows the loading
                // drawable while it waits and the failure drawable if the load fails.
                finalBitmap.display(iv, goods.getPictUrl(), PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading), PhotoCache.loadResourceBitmap2(R.drawable.img_common_load_failed));
            }
        }
    }

    class MoreVh extends RecyclerView.ViewHolder {
        MoreVh(View itemView) {
            super(itemView);
            Button btnGoodsMore = (Button) itemView.findViewById(R.id.btn_goods_more);
            btnGoodsMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_cwz_home_car_owner_welfare_more_bottom));
                    // An empty or null URL means the tap only records the analytics event.
                    if (!TextUtils.isEmpty(bcMoreUrl)) {
                        WebviewManager.openWebView(activity, bcMoreUrl);
                    }
                }
            });
        }
    }

    /**
     * Pairs a view type with its goods; goods is null for the "more" row.
     */
    class GoodsInnerBean {
        private int viewType;
        private Goods goods;

        GoodsInnerBean(int viewType, Goods goods) {
            this.viewType = viewType;
            this.goods = goods;
        }

        int getViewType() {
            return viewType;
        }

        Goods getGoods() {
            return goods;
        }

        @Override
        public String toString() {
            return "GoodsInnerBean{" +
                    "viewType=" + viewType +
                    ", goods=" + goods +
                    '}';
        }
    }
}
