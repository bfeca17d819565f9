/*
 * Displays the progress history of one order as a vertical timeline. The launching Intent supplies
 * the business name, the person name and a serialized list of OrderProgressDetail steps.
 * setupViews fills the header text views and feeds the list to StepAdapter, which binds each step
 * into a StepViewHolder row. The first entry is treated as the latest step and is highlighted, and
 * the connecting line is hidden on the last row.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.AppResources.ColorIds;
import com.drarinor.chinapost.AppResources.Drawable2;
import com.drarinor.chinapost.AppResources.IdRes;
import com.drarinor.chinapost.AppResources.LayoutRes;
import com.drarinor.chinapost.AppResources.StringRes2;
import com.drarinor.chinapost.bean.OrderProgressDetail;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.util.List;

public class OrderProgressDetailActivity extends AppCompatBaseActivity {

	private TextView bizNameView;

	private TextView personNameView;

	private TextView progressTitleView;

	private RecyclerView progressList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String title = getString(StringRes2.epo_activity_order_progress_detail);
		attachHost(this, title);

		setContentView(LayoutRes.epo_activity_order_progress_detail);

		// initViews must come after setContentView and before setupViews, which writes into the
		// views that initViews looks up.
		initToolbarWithTitle(IdRes.epo_layout_title, title);
		initViews();
		setupViews();
	}

	private void initViews() {
		bizNameView = (TextView) findViewById(IdRes.epo_tv_biz_name);
		personNameView = (TextView) findViewById(IdRes.epo_tv_name);
		progressTitleView = (TextView) findViewById(IdRes.epo_tv_progress_detail_title);
		progressList = (RecyclerView) findViewById(IdRes.epo_rv_progress);
	}

	private void setupViews() {
		final TextView customerServicePhoneNumber = (TextView) findViewById(IdRes.tv_customerServicePhoneNumber);

		// Fills a formatted string resource with the value of ExternalAppSetup.getAppId() and
		// shows the result in the customer service phone field.
		customerServicePhoneNumber.setText(AppContext.getInstance().getString(StringRes2.epo_logo_text_top_lp_tel_format, ExternalAppSetup.getAppId()));

		final Intent intent = getIntent();

		final String orderTypeName = intent.getStringExtra("orderTypeName");
		final String personName = intent.getStringExtra("personName");

		// The order type name is inserted into the title's format string and is also shown on its
		// own in bizNameView.
		final String progressTitle = getString(StringRes2.epo_progress_detail_title, orderTypeName);
		bizNameView.setText(orderTypeName);
		personNameView.setText(personName);
		progressTitleView.setText(progressTitle);

		// 每一步具体情况
		final List<OrderProgressDetail> detailList = (List<OrderProgressDetail>) intent.getSerializableExtra("orderProgressDetailList");

		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		progressList.setLayoutManager(layoutManager);

		// The list must be non-null, since StepAdapter calls size() and get() on it directly. Its
		// first element is treated as the newest step.
		final StepAdapter stepAdapter = new StepAdapter(detailList);

		progressList.setAdapter(stepAdapter);

		progressList.setItemAnimator(new DefaultItemAnimator());
	}

	/**
	 * Keeps the list reference it is given, so row count and row order follow that list exactly.
	 */
	class StepAdapter extends RecyclerView.Adapter<StepViewHolder> {

		private final List<OrderProgressDetail> details;


		public StepAdapter(List<OrderProgressDetail> details) {
			this.details = details;
		}

		@Override
		public StepViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

			final View view = LayoutInflater.from(OrderProgressDetailActivity.this).inflate(LayoutRes.epo_item_activity_order_progress_detail_adapter, viewGroup, false);

			return new StepViewHolder(view);
		}

		@Override
		public void onBindViewHolder(StepViewHolder holder, int position) {

			final OrderProgressDetail progressDetail = details.get(position);

			final String title = progressDetail.getTitle();

			final String time = progressDetail.getTime();

			holder.titleView.setText(title);
			holder.timeView.setText(time);

			// The connector line is shown below every row except the last. With three steps,
			// positions 0 and 1 show it and position 2 hides it.
			if (position < details.size() - 1) {
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.lineView.setVisibility(View.GONE);
			}

			final int color = ContextCompat.getColor(OrderProgressDetailActivity.this, ColorIds.epo_text_primary);

			// 默认最新进度高亮
			if (position == 0) {
				// Only row 0, the newest step, gets the primary color on its title, time and line,
				// plus the green handling icon.
				holder.titleView.setTextColor(color);
				holder.timeView.setTextColor(color);
				holder.lineView.setBackgroundColor(color);
				holder.iconView.setBackgroundResource(Drawable2.epo_img_iv_common_handling_green);
			}

		}

		@Override
		public int getItemCount() {
			return details.size();
		}
	}

	/**
	 * Holds the four views of one step row. They are looked up once at construction, so binding
	 * does not repeat findViewById.
	 */
	class StepViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView;
		private TextView timeView;
		private ImageView iconView;
		private View lineView;


		public StepViewHolder(View itemView) {
			super(itemView);

			titleView = (TextView) itemView.findViewById(IdRes.epo_tv_step_title);
			timeView = (TextView) itemView.findViewById(IdRes.epo_tv_step_time);
			iconView = (ImageView) itemView.findViewById(IdRes.epo_iv_step);
			lineView = itemView.findViewById(IdRes.epo_line_step);
		}
	}
}
