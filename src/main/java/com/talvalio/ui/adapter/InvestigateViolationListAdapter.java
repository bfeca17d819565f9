/*
 * Renders one row per car in a violation query result, and each row shows one of four states. The
 * states are: the car's details are wrong, the car has no violations, it has pending violations
 * that can only be handled offline, or it has pending violations that can be handled here. getView
 * inflates or reuses a row and filters the car's violations. It then hands off to one show method,
 * which switches the row's views on or off and attaches click handlers. Violations that can be
 * handled here are drawn by a nested ItemAdapter kept in each row's holder. Every click starts an
 * activity through the stored Context, passing "carId" and, for a single violation, "violationId".
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.ViolationManager;
import com.talvalio.ui.activity.EditCarActivity;
import com.talvalio.ui.activity.OrderConfirmActivity;
import com.talvalio.ui.activity.ViolationDetailActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.util.ViolationUtils;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆违章查询列表adapter
 */

public class InvestigateViolationListAdapter extends BaseAdapter {

	public static final String TAG = InvestigateViolationListAdapter.class.getSimpleName();

	/**
	 * Backing list for the rows. getCarViolationList hands out this same object, so a caller who
	 * edits it changes what getCount reports without any copy in between.
	 */
	private List<CarViolation> listCarViolation = new ArrayList<CarViolation>();

	/**
	 * Copies the entries instead of keeping the caller's list, so later edits to the caller's list
	 * do not reach the adapter. A null or empty argument leaves the adapter with no rows. Nothing
	 * here calls notifyDataSetChanged, so the caller must do that to refresh the view.
	 */
	public void setCarVoilationList(List<CarViolation> listCarViolation) {
		this.listCarViolation.clear();
		if(listCarViolation !=null && listCarViolation.size()>0){
			this.listCarViolation.addAll(listCarViolation);
		}else{
			this.listCarViolation = new ArrayList<CarViolation>();
		}
	}

	public List<CarViolation> getCarViolationList(){
		return listCarViolation;
	}

	/**
	 * Used both to inflate the row layouts and to start every navigation intent in this adapter
	 * and its inner adapter.
	 */
	Context context;

	public InvestigateViolationListAdapter(Context context) {
		this.context = context;
	}


	@Override
	public int getCount() {
		return listCarViolation.size();
	}

	@Override
	public CarViolation getItem(int position) {
		return listCarViolation.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views and is stored as the view's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		private TextView tvCarNumber;
		private TextView tvNoViolation;
		private CharSequence noViolationText;
		private LinearLayout llGotoHandler;
		private RelativeLayout rlMoreViolation;
		private ExpandedListView lvItemViolation;
		private View LineAboveMore;
		private TextView tvCarInfoErr;
		private ItemAdapter itemAdapter;

		ViewHolder(View baseView) {
			tvCarNumber = (TextView) baseView
					.findViewById(R.id.tv_car_number);
			tvNoViolation = (TextView) baseView
					.findViewById(R.id.tv_no_violation);
			// Captures the layout's default text before any show method overwrites it. A recycled
			// row that showed the offline message can then get the default wording back.
			noViolationText = tvNoViolation.getText();
			llGotoHandler = (LinearLayout) baseView.findViewById(R.id.ll_goto_handler);
			rlMoreViolation = (RelativeLayout) baseView
					.findViewById(R.id.rl_more_violation);
			lvItemViolation = (ExpandedListView) baseView
					.findViewById(R.id.lv_item_voilation);
			LineAboveMore = baseView
					.findViewById(R.id.line_betwwen_violation_and_more);
			tvCarInfoErr = (TextView) baseView
					.findViewById(R.id.tv_car_info_err);
			// One inner adapter per holder, reused with new data each time the row is recycled for
			// another car.
			itemAdapter = new ItemAdapter();
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_investigate_violation_list_adapter, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each CarViolation must have a non-null car, because its methods are called without a
		// check. The violation list may be null, and is then treated as having no violations.
		final CarViolation carViolation = listCarViolation.get(position);
		final Car car = carViolation.getCar();
		final List<Violation> allViolations = carViolation.getViolationList();
		holder.tvCarNumber.setText(car.getCarNumberForDisp());
		// The listener is set again on every bind so that it captures this position's car rather
		// than the car a recycled row showed before.
		holder.tvCarNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (car.isCarCorrect()) {
					goToViolationListActivity(car.getCarId());
				} else {
					//去编辑页面
					EditCarActivity.launch(context, car.getCarId());
				}
			}
		});

		// Keeps only violations that are pending and can be processed. Example: one pending
		// processable, one pending not processable and one with another status give a list of size
		// 1, and the row goes to the last branch below.
		List<Violation> canProcessViolations = new ArrayList<Violation>();
		if (allViolations != null) {
			for(Violation v : allViolations){
				if(v.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE
						&& v.isCanProcess()){
					canProcessViolations.add(v);
				}
			}
		}

		// Recycled holders may still have these views visible from a previous car, so both are
		// hidden first and each show method turns on what it needs.
		holder.tvNoViolation.setVisibility(View.GONE);
		holder.tvCarInfoErr.setVisibility(View.GONE);

		// Car correctness is checked first, so a car with wrong details shows the error item even
		// when it has violations. Empty lists are settled before the processable count is checked.
		if(!car.isCarCorrect()){
			//车辆信息错误
			showCarInfoErrItem(holder,car);

		}else if(allViolations == null || allViolations.size() == 0){
			//无违章
			showNoViolation(holder,car);
		}else if (canProcessViolations.size() == 0) {
			//有待处理的违章,显示离线需自行去交罚处理的提示
			showNoCanProcessViolationItem(allViolations,holder,car);

		}else{
			// 显示可处理的违章列表, 底部有 "去缴费" 按钮
			showViolationContainCanProcess(allViolations,canProcessViolations,holder,car);

		}
		return convertView;
	}

	private void showViolationContainCanProcess(final List<Violation> allViolations, final List<Violation> canProcessViolations,final ViewHolder holder, final Car car) {
		holder.llGotoHandler.setVisibility(View.VISIBLE);
		holder.lvItemViolation.setVisibility(View.VISIBLE);
		holder.lvItemViolation.setVisibility(View.VISIBLE);
		// This branch runs only with a non-empty processable list, so the inner adapter's contents
		// are always replaced here.
		holder.itemAdapter.setViolationList(canProcessViolations);
		holder.lvItemViolation.setAdapter(holder.itemAdapter);
		// The position indexes canProcessViolations, which matches the inner adapter's order
		// because the adapter was filled from this same list. The violation is marked read and
		// saved before its detail screen opens.
		holder.lvItemViolation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				canProcessViolations.get(position).setRead(true);
				ViolationManager.saveOrUpdateViolation(canProcessViolations.get(position));

				Intent intent = new Intent();
				intent.setClass(context,ViolationDetailActivity.class);
				intent.putExtra("violationId",canProcessViolations.get(position).getViolationId());
				intent.putExtra("carId", car.getCarId());
				context.startActivity(intent);
			}
		});
		// Refreshes the inner list even when the same adapter object was already attached to this
		// list view.
		holder.itemAdapter.notifyDataSetChanged();
		holder.llGotoHandler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHelper.recordEventByResId(R.string.umeng_event_cha_ban_wei_zhang_go_to_pay);
				String carId = car.getCarId();
				goToViolationListActivity(carId);
			}
		});
		// The more row and its divider are shown only in this state; the other show methods hide
		// them.
		holder.rlMoreViolation.setVisibility(View.VISIBLE);
		holder.LineAboveMore.setVisibility(View.VISIBLE);
		holder.rlMoreViolation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToViolationListActivity(car.getCarId());
			}
		});
	}

	/**
	 * Shared target for the plate-number click, the go-to-handle button, the more row and the
	 * no-violation text. It opens the car's full violation list with a "carId" extra.
	 */
	final void goToViolationListActivity(String carId){
		Intent intent = new Intent(context,ViolationListActivity.class);
		intent.putExtra("carId",carId);
		context.startActivity(intent);
	}

	/**
	 * Reached only with a non-empty list that holds no pending processable violations. If any
	 * pending violation cannot be processed online, the offline message is shown. Otherwise, for
	 * example when every violation is already handled, the default no-violation text comes back.
	 */
	private void showNoCanProcessViolationItem(final List<Violation> violations,ViewHolder holder,final Car car) {
		if(violations.size() > 0){
			List<Violation> overdueViolation = new ArrayList<Violation>();
			for(Violation v : violations){
				if(v.getViolationStatus() ==  Constants.ViolationStatus.WAIT_HANDLE
						&& !v.isCanProcess()){
					overdueViolation.add(v);
				}
			}
			if(overdueViolation.size()>0){
				holder.tvNoViolation.setVisibility(View.VISIBLE);
				holder.tvNoViolation.setText(R.string.activity_investigate_violation_list_off_line_need_handle);
				holder.llGotoHandler.setVisibility(View.GONE);
				holder.lvItemViolation.setVisibility(View.GONE);
				holder.rlMoreViolation.setVisibility(View.GONE);
				holder.LineAboveMore.setVisibility(View.GONE);
				holder.tvCarInfoErr.setVisibility(View.GONE);
			}else{
				holder.tvNoViolation.setVisibility(View.VISIBLE);
				holder.tvNoViolation.setText(holder.noViolationText);
				holder.llGotoHandler.setVisibility(View.GONE);
				holder.lvItemViolation.setVisibility(View.GONE);
				holder.rlMoreViolation.setVisibility(View.GONE);
				holder.LineAboveMore.setVisibility(View.GONE);
				holder.tvCarInfoErr.setVisibility(View.GONE);
			}
			holder.lvItemViolation.setVisibility(View.GONE);
			holder.llGotoHandler.setVisibility(View.GONE);
			holder.rlMoreViolation.setVisibility(View.GONE);
			// Set after both branches above, so the divider ends up visible in this state even
			// though each branch set it to gone.
			holder.LineAboveMore.setVisibility(View.VISIBLE);
			// The message text itself becomes the link to the car's full violation list.
			holder.tvNoViolation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToViolationListActivity(car.getCarId());
				}
			});
		}
	}

	/**
	 * Restores the captured default text, because a recycled row may still carry the offline
	 * message.
	 */
	private void showNoViolation(ViewHolder holder,final Car car) {
		holder.tvNoViolation.setVisibility(View.VISIBLE);
		holder.tvNoViolation.setText(holder.noViolationText);
		holder.llGotoHandler.setVisibility(View.GONE);
		holder.lvItemViolation.setVisibility(View.GONE);
		holder.rlMoreViolation.setVisibility(View.GONE);
		holder.LineAboveMore.setVisibility(View.GONE);
		holder.tvCarInfoErr.setVisibility(View.GONE);
		holder.tvNoViolation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToViolationListActivity(car.getCarId());
			}
		});
	}

	/**
	 * tvNoViolation is already hidden by getView before this runs. The error text opens the car
	 * edit screen instead of the violation list.
	 */
	private void showCarInfoErrItem(ViewHolder holder, final Car car) {
		holder.llGotoHandler.setVisibility(View.GONE);
		holder.lvItemViolation.setVisibility(View.GONE);
		holder.rlMoreViolation.setVisibility(View.GONE);
		holder.LineAboveMore.setVisibility(View.GONE);
		holder.tvCarInfoErr.setVisibility(View.VISIBLE);
		holder.tvCarInfoErr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//去编辑页面
				EditCarActivity.launch(context, car.getCarId());
			}
		});
	}

	/** ============================================================== 数据模型 ================================================================= */

	public static class CarViolation {
		private Car car;
		private List<Violation> listViolation;

		/**
		 * Keeps the given reference without copying it. Null is allowed and shows the row as
		 * having no violations.
		 */
		public void setViolationList(List<Violation> listVoilation) {
			this.listViolation = listVoilation;
		}

		public List<Violation> getViolationList() {
			return listViolation;
		}

		public void setCar(Car car) {
			this.car = car;
		}

		public Car getCar() {
			return car;
		}
	}

	/** ============================================================== Private method ================================================================= */
	/**
	 * 去缴费
	 * @param carId
	 */
	private void gotoOrderConfirmPage(List<Violation> shouldPayViolations,String carId) {
		// 直接去 缴费 , 需要 检查是否选中
		if (shouldPayViolations != null && shouldPayViolations.size() >=1) {
			// Starts the order screen only when at least one violation is given; otherwise a short
			// toast asks the user to select violations.
			Intent intent = new Intent();
			intent.setClass(context, OrderConfirmActivity.class);
			// The cast requires the argument to really be an ArrayList; any other List type throws
			// ClassCastException here.
			intent.putExtra("shouldPayViolations", (ArrayList<Violation>) shouldPayViolations);
			intent.putExtra("carId",carId);
			context.startActivity(intent);
		} else {
			ToastUtils.showShortToast(context, R.string.select_violations);
		}
	}

	/**
	 * Caches the four text views of one violation line inside the nested list.
	 */
	class ItemViewHolder{
		private TextView tvViolationContent;
		private TextView tvViolationLocation;
		private TextView tvViolationSituation;
		private TextView tvViolationTime;

		ItemViewHolder(View baseView) {
			tvViolationContent = (TextView) baseView
					.findViewById(R.id.tv_violation_content);
			tvViolationLocation = (TextView) baseView
					.findViewById(R.id.tv_violation_location);
			tvViolationSituation = (TextView) baseView
					.findViewById(R.id.tv_violation_situation);
			tvViolationTime = (TextView) baseView
					.findViewById(R.id.tv_violation_time);
		}
	}

	/**
	 * Inner, non-static class, so it reads the outer adapter's context for inflation and string
	 * lookup.
	 */
	private class ItemAdapter extends BaseAdapter{
		List<Violation> listViolation = new ArrayList<Violation>();
		/**
		 * Replaces the contents only for a non-empty list; null or empty input leaves the current
		 * contents as they are.
		 */
		private void setViolationList(List<Violation> listViolation){
			if(listViolation!=null && listViolation.size() > 0){
				this.listViolation.clear();
				this.listViolation.addAll(listViolation);
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder = null;
			if(null == convertView){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_investigate_violation_list_adapter_sub_item,
						null);
				itemViewHolder = new ItemViewHolder(convertView);
				convertView.setTag(itemViewHolder);
			}else{
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}
			Violation v = listViolation.get(position);
			String reason = v.getReason();
			String location = v.getLocation();
			// Fine and points fall back to 0 when the stored value cannot be converted.
			int fine = ViolationUtils.CastUtils.toIntOrDefault(v.getFine(), 0);
			int degree = ViolationUtils.CastUtils.toIntOrDefault(v.getDegree(), 0);
			String occurTime = DateUtil.formatToDate(v.getOccurTime());

			itemViewHolder.tvViolationContent.setText(reason);
			itemViewHolder.tvViolationLocation.setText(location);
			itemViewHolder.tvViolationTime.setText(occurTime);
			// Zero points selects the no-point string. For example, 3 points goes through the
			// point format string with 3 as its argument.
			String deductPointStr = degree == 0 ? MainApplication.getResString(R.string.activity_investigate_violation_list_adapter_no_point)
					: context.getString(R.string.activity_investigate_violation_list_adapter_point_format,
					degree);
			String fineStr = context.getString(R.string.activity_investigate_violation_list_adapter_fine_format,
					NumberUtil.formatMoney(fine));

			// Points and fine are joined with a full-width comma into one line of text.
			itemViewHolder.tvViolationSituation.setText(deductPointStr +
					"，" + fineStr);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listViolation.get(position);
		}

		@Override
		public int getCount() {
			return listViolation.size();
		}
	};
}
