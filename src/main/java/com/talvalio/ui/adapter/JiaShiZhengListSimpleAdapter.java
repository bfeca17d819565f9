/*
 * Backs a single-choice list of JiaShiZheng entries, showing each driver name beside a select
 * button. The adapter keeps the caller's list by reference and holds one selected entry in
 * mCurrentSelect. getView picks the first entry as a default when it has a cellphone, row clicks
 * change the selection, and getCurrentSelect exposes it. Each selection change calls
 * notifyDataSetChanged, which redraws every row's selected state and passes the list view to
 * DensityUtil.setListViewHeight.
 */
package com.talvalio.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.model.entity.JiaShiZheng;

import java.util.Comparator;
import java.util.List;

public class JiaShiZhengListSimpleAdapter extends BaseAdapter {
    public static final String TAG = JiaShiZhengListSimpleAdapter.class.getSimpleName();
    /**
     * Shared with the caller, not copied, so outside changes appear after the next
     * notifyDataSetChanged.
     */
    List<JiaShiZheng> mJiaShiZhengList;
    private BaseActivity mContext;
    private ListView mListView;
    /**
     * Selection is matched by getJiaShiZhengId, not by object identity, so a different instance
     * with the same id still shows as selected.
     */
    JiaShiZheng mCurrentSelect;
    private String mCarId = "";

    public JiaShiZhengListSimpleAdapter(BaseActivity mContext, ListView mListView, List<JiaShiZheng> mJiaShiZhengList, String carId) {
        this.mContext = mContext;
        this.mJiaShiZhengList = mJiaShiZhengList;
        this.mListView = mListView;
        mCarId = carId;
    }


    @Override
    public int getCount() {
        return mJiaShiZhengList.size();
    }

    @Override
    public JiaShiZheng getItem(int position) {
        return mJiaShiZhengList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the reference without notifying, so callers must call notifyDataSetChanged afterwards.
     * The current selection is kept even if it is not in the new list.
     */
    public void setViolationList(List<JiaShiZheng> list) {
        mJiaShiZhengList = list;
    }

    public List<JiaShiZheng> getViolationList() {
        return mJiaShiZhengList;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jia_shi_zheng_list_simple_adapter, null);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        // Sets the default selection only when nothing is selected yet and the first entry has a
        // non-empty cellphone; otherwise no row starts selected.
        if (mJiaShiZhengList.size() > 0) {
            if (mCurrentSelect == null && !TextUtils.isEmpty(mJiaShiZhengList.get(0).getCellphone())) {
                mCurrentSelect = mJiaShiZhengList.get(0);
            }
        }
        final JiaShiZheng jiaShiZheng = mJiaShiZhengList.get(position);
        v.tvDriverName.setText(jiaShiZheng.getDriverName());

        // Calls equals on the row's id, so each entry's getJiaShiZhengId must be non-null.
        if (mCurrentSelect != null && jiaShiZheng.getJiaShiZhengId().equals(mCurrentSelect.getJiaShiZhengId())) {
            v.ibSelect.setSelected(true);
        } else {
            v.ibSelect.setSelected(false);
        }

        v.llWholeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list by the captured position at click time, then redraws all rows so
                // the previous choice shows as unselected.
                mCurrentSelect = mJiaShiZhengList.get(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public JiaShiZheng getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * A null argument is ignored, so this method cannot clear the selection.
     */
    public void setCurrentSelect(JiaShiZheng currentSelect) {
        if (currentSelect != null) {
            mCurrentSelect = currentSelect;
        }
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        DensityUtil.setListViewHeight(mListView);
    }

    class ViewHolder {
        private ImageButton ibSelect;
        private TextView tvDriverName;
        private LinearLayout llWholeItem;

        ViewHolder(View itemView) {
            ibSelect = (ImageButton) itemView.findViewById(R.id.ib_select);
            tvDriverName = (TextView) itemView.findViewById(R.id.tv_driverName);
            llWholeItem = (LinearLayout) itemView.findViewById(R.id.ll_wholeItem);
        }
    }

    /**
     * Orders by the left entry only: an entry with a non-empty cellphone compares as smaller (-1)
     * and one without compares as larger (1). It never returns 0, even for equal entries.
     */
    public class JiaShiZhengComparator implements Comparator<JiaShiZheng> {
        @Override
        public int compare(JiaShiZheng lhs, JiaShiZheng rhs) {

            return TextUtils.isEmpty(lhs.getCellphone()) ? 1 : -1;
        }
    }
}
