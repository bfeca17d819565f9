/*
 * Backs a list of JiaShiZheng entries shown in an ExpandedListView. setJiaShiZhengList copies
 * entries into the adapter's own list, getView binds each entry to a recycled row, and
 * notifyDataSetChanged redraws the rows and then passes the list view to
 * DensityUtil.setListViewHeight. Each row shows the driver name, a masked number and
 * DangAnBianHao, and either a colored score or an error label, chosen by getIsInfoCorrect. A tap
 * on the title or content area opens the detail screen for entries marked "1" and the add/edit
 * screen for all others, through startActivityForResult on the context, so the context must be an
 * Activity.
 */
package com.talvalio.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengDetailActivity;
import com.talvalio.util.ViolationUtils;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

public class JiaShiZhengListAdapter extends BaseAdapter {
    public static final String TAG = JiaShiZhengListSimpleAdapter.class.getSimpleName();
    /**
     * Used to inflate rows and, cast to Activity, to start screens for result; a context that is
     * not an Activity makes the row clicks throw ClassCastException.
     */
    Context mContext;
    /**
     * Kept only so notifyDataSetChanged can pass it to DensityUtil.setListViewHeight after each
     * data change.
     */
    private ExpandedListView mListView;

    public JiaShiZhengListAdapter(Context mContext, ExpandedListView mListView) {
        this.mContext = mContext;
        this.mListView = mListView;
    }

    /**
     * Owned by the adapter and never replaced; setJiaShiZhengList refills it in place, so the
     * reference returned by getJiaShiZhentList stays valid.
     */
    private List<JiaShiZheng> mListJiaShiZheng = new ArrayList<JiaShiZheng>();


    /**
     * Clears the current entries and copies the given ones in, so later changes to the caller's
     * list do not reach the adapter; a null argument leaves the adapter empty. It does not notify
     * the view, so callers must call notifyDataSetChanged afterwards to redraw and resize the
     * list.
     */
    public void setJiaShiZhengList(List<JiaShiZheng> listJiaShiZheng) {
        mListJiaShiZheng.clear();
        if (listJiaShiZheng != null) {
            mListJiaShiZheng.addAll(listJiaShiZheng);
        } else {
            new ArrayList<JiaShiZheng>();
        }
    }

    /**
     * Returns the adapter's live list, not a copy; edits made through it show up only after
     * notifyDataSetChanged.
     */
    public List<JiaShiZheng> getJiaShiZhentList() {
        return mListJiaShiZheng;
    }


    @Override
    public int getCount() {
        return mListJiaShiZheng.size();
    }

    @Override
    public JiaShiZheng getItem(int position) {
        return mListJiaShiZheng.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // Rows are inflated once and their ViewHolder is stored as the tag. Recycled rows reuse
        // the holder, so every piece of view state below (visibility, color, listeners) is set on
        // each call to overwrite the previous entry's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_jiashiazheng_list_adapter, null);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        final JiaShiZheng jiaShiZheng = mListJiaShiZheng.get(position);
        v.tvDriverName.setText(jiaShiZheng.getDriverName());

        String jiaShiZhengNum = jiaShiZheng.getJiaShiZhengNum();
        String driverDangAnBianHao = jiaShiZheng.getDangAnBianHao();
        // Keeps the first and last four characters and replaces everything between them with a
        // fixed four stars; values of eight characters or fewer are shown unchanged. Example:
        // "1234567890" becomes "1234****7890", and the nine-character "123456789" becomes
        // "1234****6789", which is longer than the input.
        if (jiaShiZhengNum.length() > 8) {
            StringBuilder stringBuilder = new StringBuilder(jiaShiZhengNum);
            stringBuilder.replace(4, jiaShiZhengNum.length() - 4, "****");
            jiaShiZhengNum = stringBuilder.toString();
        }
        // Applies the same masking rule to the DangAnBianHao.
        if (driverDangAnBianHao.length() > 8) {
            StringBuilder stringBuilder = new StringBuilder(driverDangAnBianHao);
            stringBuilder.replace(4, driverDangAnBianHao.length() - 4, "****");
            driverDangAnBianHao = stringBuilder.toString();
        }

        v.tvDriverNum.setText(jiaShiZhengNum);
        v.tvDriverDangAnBianHao.setText(driverDangAnBianHao);

        String isInfoCorrect = jiaShiZheng.getIsInfoCorrect();//信息是否正确:1 正确
        jiaShiZheng.getCheckType();

        // Only the exact string "1" counts as correct info; null or any other value shows the
        // error label and hides the score and its unit.
        if ("1".equals(isInfoCorrect)) {//有分显示分
            v.tvError.setVisibility(View.GONE);
            v.tvScore.setVisibility(View.VISIBLE);
            v.tvScoreUnit.setVisibility(View.VISIBLE);

            // A score that toIntOrDefault cannot convert falls back to 0.
            int score = ViolationUtils.CastUtils.toIntOrDefault(jiaShiZheng.getScore(), 0);
            ColorStateList colorStateList;
            // Scores of 6 or more use the full-score color. Lower scores use the less-score color,
            // and negative scores are clamped to 0 first, so -2 is shown as "0".
            if (score >= 6) {
                colorStateList = MainApplication.getResColorStateList(R.color.activity_jiashizheng_list_full_score_font);
                v.tvScore.setTextColor(colorStateList);
            } else {
                if (score < 0) {
                    score = 0;
                }
                colorStateList = MainApplication.getResColorStateList(R.color.activity_jiashizheng_list_less_score_font);
                v.tvScore.setTextColor(colorStateList);
            }
            v.tvScore.setText(score + "");
        } else {
            v.tvError.setVisibility(View.VISIBLE);
            v.tvScore.setVisibility(View.GONE);
            v.tvScoreUnit.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so that it captures this position's entry rather
        // than the entry a recycled row held before.
        v.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isInfoCorrect = jiaShiZheng.getIsInfoCorrect();
                jiaShiZheng.getCheckType();
                // Re-reads the flag at click time, so a change to the entry after binding still
                // picks the matching screen. Correct entries open the detail screen with request
                // code 116, which is also sent as the request_code extra; all others open the
                // add/edit screen with 115. Results return to the host Activity's
                // onActivityResult.
                if ("1".equals(isInfoCorrect)) {
                    Intent intent = new Intent(mContext, JiaShiZhengDetailActivity.class);
                    intent.putExtra("jiaShiZheng", jiaShiZheng);
                    intent.putExtra("request_code", 116);
                    ((Activity) mContext).startActivityForResult(intent, 116);
                } else {
                    Intent intent = new Intent(mContext, JiaShiZhengAddEditActivity.class);
                    intent.putExtra("jiaShiZheng", jiaShiZheng);
                    ((Activity) mContext).startActivityForResult(intent, 115);
                }
            }
        });

        // Uses the same routing as the title area, so a tap on either part of the row behaves the
        // same way.
        v.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isInfoCorrect = jiaShiZheng.getIsInfoCorrect();
                jiaShiZheng.getCheckType();
                if ("1".equals(isInfoCorrect)) {
                    Intent intent = new Intent(mContext, JiaShiZhengDetailActivity.class);
                    intent.putExtra("jiaShiZheng", jiaShiZheng);
                    intent.putExtra("request_code", 116);
                    ((Activity) mContext).startActivityForResult(intent, 116);
                } else {
                    Intent intent = new Intent(mContext, JiaShiZhengAddEditActivity.class);
                    intent.putExtra("jiaShiZheng", jiaShiZheng);
                    ((Activity) mContext).startActivityForResult(intent, 115);
                }
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base notification so the list view is resized for the new item count each
        // time the data changes.
        DensityUtil.setListViewHeight(mListView);
    }

    /**
     * Holds the row's child views, found once at inflation, so getView does not repeat the
     * findViewById lookups.
     */
    class ViewHolder {
        private RelativeLayout rlTitle;
        private RelativeLayout rlContent;
        private TextView tvDriverName;
        private TextView tvDriverNum;
        private TextView tvDriverDangAnBianHao;
        private TextView tvScore;
        private TextView tvScoreUnit;
        private TextView tvError;

        ViewHolder(View itemView) {
            rlTitle = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tvDriverName = (TextView) itemView.findViewById(R.id.tv_driver_name);
            tvDriverNum = (TextView) itemView.findViewById(R.id.tv_driver_num);
            tvDriverDangAnBianHao = (TextView) itemView.findViewById(R.id.tv_driver_dangAnBianHao);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvScoreUnit = (TextView) itemView.findViewById(R.id.tv_score_unit);
            tvError = (TextView) itemView.findViewById(R.id.tv_error);
        }
    }
}
