/*
 * Lists points rules, each row showing an HTML-formatted name and tip. A tap on an unfinished rule
 * triggers an action chosen by its action type: opening a local screen, opening a web page, or
 * fetching the rule's description from the network and showing it in a prompt. The fetch runs in
 * an AsyncTask that shares the public isGettingIntegralRuleDescription flag with the click
 * handler, so a second tap while a request runs only shows a loading toast. Every
 * notifyDataSetChanged call sorts the list with IntegralManager's comparator. Rows reuse a
 * ViewHolder stored in the view tag.
 */
package com.talvalio.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.http.network.PointsApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.IntegralRule;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.IntegralManager;
import com.talvalio.ui.activity.AddCarActivity;
import com.talvalio.ui.activity.EditCarActivity;
import com.talvalio.ui.activity.InvestigateViolationListActivity;
import com.talvalio.ui.activity.MyInfoActivity;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;
import com.talvalio.util.AppUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntegralRuleListAdapter extends BaseAdapter {

    /**
     * Used only by notifyDataSetChanged to order the rules.
     */
    private IntegralManager.IntegralRuleComparator mIntegralRuleComparator = new IntegralManager.IntegralRuleComparator();

    private List<IntegralRule> mIntegralRuleList;
    Activity mContext;

    /**
     * Set true in onPreExecute and false in onPostExecute, both on the main thread. While it is
     * true, SHOW_TIP taps show a loading toast instead of starting another request.
     */
    public boolean isGettingIntegralRuleDescription = false;

    public IntegralRuleListAdapter(Activity context, List<IntegralRule> list) {
        this.mIntegralRuleList = list;
        mContext = context;
        // A null list is replaced with an empty one, so getCount and getView never see null.
        if (mIntegralRuleList == null)
            mIntegralRuleList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mIntegralRuleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mIntegralRuleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.item_integral_rule_list_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The top spacer shows only on the first row and the bottom spacer only on the last. With
        // a single rule, position 0 is also the last, but the first branch wins, so that row gets
        // the top spacer and no bottom one.
        if (position == 0) {
            holder.viewTop.setVisibility(View.VISIBLE);
            holder.viewBottom.setVisibility(View.GONE);
        } else if (position == (mIntegralRuleList.size() - 1)) {
            holder.viewTop.setVisibility(View.GONE);
            holder.viewBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewTop.setVisibility(View.GONE);
            holder.viewBottom.setVisibility(View.GONE);
        }

        final IntegralRule rule = mIntegralRuleList.get(position);

        // Names and tips are rendered as HTML, so markup in the rule text is applied rather than
        // shown.
        holder.tvLeft.setText(Html.fromHtml(rule.getPointsName()));
        holder.tvRight.setText(Html.fromHtml(rule.getPointsTip()));

        // A completed rule loses its arrow and is disabled. Both states are set on every bind
        // because the row may be recycled from the other kind.
        if (rule.isComplete()) {
            holder.ivNext.setVisibility(View.GONE);
            holder.layoutWholeItem.setClickable(false);
            holder.layoutWholeItem.setEnabled(false);
        } else {
            holder.layoutWholeItem.setEnabled(true);
            holder.layoutWholeItem.setClickable(true);
            holder.ivNext.setVisibility(View.VISIBLE);
        }

        // There is no divider under the last row: with three rules, rows 0 and 1 get a divider and
        // row 2 does not.
        if (position == mIntegralRuleList.size() - 1) {
            holder.lineDivideItem.setVisibility(View.GONE);
        } else {
            holder.lineDivideItem.setVisibility(View.VISIBLE);
        }

        holder.layoutWholeItem.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Completion is checked again here, and rapid repeat taps are dropped as judged by
                // AppUtils2.isFastClick.
                if (AppUtils2.isFastClick() || rule.isComplete())
                    return;


                switch (rule.getActionType()) {
                    case JUMP_LOCAL:
                        if (rule.isNeedJumpToPersionInfo()) {
                            MyInfoActivity.start(mContext);
                        } else if (rule.isNeedJumpToAddCarActivity()) {
                            AddCarActivity.launch(mContext);
                        } else if (rule.isNeedJumpToEditCarActivity()) {
                            // For the edit-car rule, the earliest car is edited; with no car yet,
                            // the add-car screen opens instead.
                            Car car = CarManager.getEarliestCar();
                            if (null == car) {
                                AddCarActivity.launch(mContext);
                            } else {
                                EditCarActivity.launch((Context) mContext, car.getCarId());
                            }
                        } else if (rule.isNeedJumpToJiaShiZhengListActivity()) {
                            JiaShiZhengAddEditActivity.start(mContext);
                        }else if (rule.isNeedJumpToCBWZ()){
                            InvestigateViolationListActivity.start(mContext);
                        }
                        break;
                    case JUMP_WEB:
                        WebviewManager.openWebView(mContext, rule.getActionHtml());
                        break;
                    case SHOW_TIP:

                            //根据积分规则代码从网络获取说明
                            if (isGettingIntegralRuleDescription) {
                                ToastUtils.showShortToast((Context) mContext, R.string.data_loading);
                                return;
                            }

                            // A request starts only when the rule has a points code; an empty code
                            // makes the tap do nothing.
                            if (!TextUtils.isEmpty(rule.getPointsCode())) {
                                GetIntegralRuleDescriptionTask asyncTask = new GetIntegralRuleDescriptionTask(rule.getPointsCode());
                                asyncTask.execute();
                            }



                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Fetches one rule's description off the main thread; its callbacks toggle the adapter's busy
     * flag and report the result through mContext.
     */
    class GetIntegralRuleDescriptionTask extends AsyncTask<Void, Void, BaseResponse> {
        private String pointsCode = "";

        public GetIntegralRuleDescriptionTask(String pointsCode) {
            this.pointsCode = pointsCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isGettingIntegralRuleDescription = true;
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            // Runs on a background thread; the response is parsed only in onPostExecute.
            return PointsApi.getPointsDesc(pointsCode);
        }

        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            super.onPostExecute(baseResponse);
            // The flag is cleared before parsing, so a failed or empty response still lets the
            // next tap retry.
            isGettingIntegralRuleDescription = false;
            String description = PointsApi.parseDesc(baseResponse);
            // An empty parsed description is reported as a network error; otherwise it is shown as
            // a web prompt with an empty string as the last argument.
            if (TextUtils.isEmpty(description))
                ToastUtils.showShortToast((Context) mContext, R.string.net_error);
            else
                AlertDialogHelper.showWebPrompt(mContext, description, "");
        }
    }

    private class ViewHolder {
        private TextView tvLeft;
        private TextView tvRight;
        private View lineDivideItem;
        private View layoutWholeItem;
        private ImageView ivNext;
        private View viewTop;
        private View viewBottom;

        public ViewHolder(View convertView) {
            tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
            tvRight = (TextView) convertView.findViewById(R.id.tv_right);
            lineDivideItem = convertView.findViewById(R.id.line_divideItem);
            layoutWholeItem = convertView.findViewById(R.id.layout_wholeItem);
            ivNext = (ImageView) convertView.findViewById(R.id.iv_next);
            viewTop = convertView.findViewById(R.id.view_top);
            viewBottom = convertView.findViewById(R.id.view_bottom);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mIntegralRuleList != null) {
            Collections.sort(mIntegralRuleList, mIntegralRuleComparator);
        }
    }

}
