/*
 * Shows pay types in a RecyclerView, each row with an icon, a name, optional info text and a
 * checkbox, and tracks one selected row. setPayTypeBeen replaces the list and carries the previous
 * choice over by pay type. A row click marks that row selected, rebinds every row and records an
 * analytics event. getSelectedPaytype maps the selected bean to a PayManager.PayType. The adapter
 * and its holders share the list and the selected index.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.entity.PayTypeBean;
import com.talvalio.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

public class PayTypeListAdapter extends RecyclerView.Adapter {
    private final Context context;

    public PayTypeListAdapter(Context context) {
        this.context = context;
    }

    List<PayTypeBean> payTypeBeen = new ArrayList<>();
    /**
     * Index into payTypeBeen of the selected row, or -1 for none; setPayTypeBeen,
     * setSelectePayType and setupViews all write it.
     */
    private int curSelectedPosition = -1;

    public void setPayTypeBeen(List<PayTypeBean> payTypeBeen) {
        PayTypeBean curPayTypeBean = null;
        // The old selection has to be read before clear() below, because the index refers to the
        // old list.
        if (curSelectedPosition >= 0) {
            curPayTypeBean = this.payTypeBeen.get(curSelectedPosition);
        }

        this.payTypeBeen.clear();
        this.payTypeBeen.addAll(payTypeBeen);

        // The old choice is kept only if the new list has a selectable bean with the same pay
        // type; otherwise the new beans keep the selected flags they came with. Example: old
        // choice A, new list [A selectable, B selected] gives A selected and B cleared.
        if (curPayTypeBean != null) {
            boolean exsits = false;
            for (PayTypeBean bean : this.payTypeBeen) {
                if (curPayTypeBean.getPayType().equals(bean.getPayType())
                        && bean.isSelectable()) {
                    exsits = true;
                    break;
                }
            }
            if (exsits) {
                for (PayTypeBean bean : this.payTypeBeen) {
                    if (curPayTypeBean.getPayType().equals(bean.getPayType())) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
            }
        }
        // Recomputed as the first selected bean in the new list, staying -1 if none is selected.
        curSelectedPosition = -1;
        for (int i = 0; i < this.payTypeBeen.size(); i++) {
            if (this.payTypeBeen.get(i).isSelected()) {
                curSelectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new Vh(LayoutInflater.from(context).inflate(R.layout.item_paytype_list, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh viewHolder = (Vh) holder;
        PayTypeBean bean = payTypeBeen.get(position);
        viewHolder.setupViews(bean);
    }

    @Override
    public int getItemCount() {
        return payTypeBeen.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvInfo;
        private ImageView ivIcon;
        private CheckBox cb;

        Vh(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_paytype_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_paytype_info);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            cb = (CheckBox) itemView.findViewById(R.id.cb_paytype);

            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The row's current position is read at click time. Rows that are not
                    // selectable ignore the click, because the item view itself stays enabled.
                    PayTypeBean bean = payTypeBeen.get(getAdapterPosition());
                    if (bean.isSelectable()) {
                        setSelectePayType(getAdapterPosition());
                        // Every row is rebound so that the previously checked row shows as
                        // unchecked.
                        notifyDataSetChanged();
                        AnalyticsHelper.recordEventByResId(bean.getEventIdRsId());
                    }
                }
            };
            tvName.setOnClickListener(onClickListener);
            tvInfo.setOnClickListener(onClickListener);
            ivIcon.setOnClickListener(onClickListener);
            cb.setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);
        }

        /**
         * Sets the flag only on curPosition and clears it on all others; an index outside the list
         * leaves both flags and curSelectedPosition unchanged.
         */
        public void setSelectePayType(int curPosition) {
            if (curPosition >= 0 && curPosition < payTypeBeen.size()) {
                for (int i = 0; i < payTypeBeen.size(); i++) {
                    PayTypeBean bean = payTypeBeen.get(i);
                    bean.setSelected(i == curPosition);
                }
                curSelectedPosition = curPosition;
            }
        }

        public void setupViews(PayTypeBean bean) {
            ivIcon.setImageResource(bean.getIcon());
            tvName.setText(bean.getPayTypeName());
            String info = bean.getInfo();
            // Info is hidden when null or empty.
            tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
            tvInfo.setText(info);
            if (bean.isSelected()) {
                cb.setChecked(true);
                // Binding a selected bean also moves curSelectedPosition to this row.
                curSelectedPosition = getAdapterPosition();
            } else {
                cb.setChecked(false);
            }
            // Unselectable rows are shown disabled, but the click listener above still has to
            // check isSelectable.
            if (bean.isSelectable()) {
                ivIcon.setEnabled(true);
                tvName.setEnabled(true);
                tvInfo.setEnabled(true);
                cb.setEnabled(true);
            } else {
                ivIcon.setEnabled(false);
                tvName.setEnabled(false);
                tvInfo.setEnabled(false);
                cb.setEnabled(false);
            }
        }
    }

    /**
     * 获取当前那个支付方式
     */
    public PayManager.PayType getSelectedPaytype() {
        // With nothing selected, DEFAULT is returned instead of indexing the list.
        if (curSelectedPosition < 0) {
            return PayManager.PayType.DEFAULT;
        }
        PayTypeBean bean = payTypeBeen.get(curSelectedPosition);
        return PayManager.PayType.parse(bean.getPayType());
    }
}
