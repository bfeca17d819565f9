/*
 * Renders one car's summary row in the car list: logo, plate number, restriction label, unread
 * marker, pending violation count with points and fine, and a row of violation tab shortcuts.
 * newInstance serializes the Car into the arguments, and onCreate restores it and borrows
 * MainActivity's image loader. onActivityCreated binds the row, unless Tab1Fragment.isRefreshing
 * is set, in which case only the progress bar shows. Two background tasks then load the tab list,
 * and every non-null result replaces the shared tabs list shown by ShortcutAdapter. Taps on the
 * row, logo, limit label and shortcuts call back into the package-private open methods.
 */
package com.talvalio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskFragment;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.CarModel;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.entity.ViolationListTab;
import com.talvalio.model.manager.ViolationListTabManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.activity.CarLimitActivity;
import com.talvalio.ui.activity.EditCarActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.ui.carmodel.CarModelSelectActivity;
import com.talvalio.http.network.ViolationParser;
import com.talvalio.util.PhotoCache;
import com.talvalio.util.ViolationUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

public class CarItemFragment extends AsyncTaskFragment {
    /**
     * Task type ids passed to startTask and switched on in runInBackground and onTaskResult. Both
     * types end in the same result handling.
     */
    private static final int TAB_LOAD_TYPE = 10;
    private static final int SHORTCUT_LOAD_TYPE = 11;
    private CarItemViewHolder viewHolder;
    /**
     * Car shown by this row, restored from the arguments in onCreate. It is package-private so
     * that CarItemClickListener can read it.
     */
    Car car;
    MainActivity mainActivity;
    private ShortcutAdapter shortcutAdapter;
    private FinalBitmap imageLoader;
    /**
     * Shortcut tabs shared with ShortcutAdapter, which reads this list directly. For that reason
     * it is cleared and refilled in place, never replaced by a new list.
     */
    List<ViolationListTab> tabs = new ArrayList<ViolationListTab>();

    /**
     * 展示数据的折叠条
     */
    public static CarItemFragment newInstance(Car car) {
        CarItemFragment fragment = new CarItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("car", car);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("car")) {
            car = (Car)args.getSerializable("car");
        }
        mainActivity = (MainActivity) getActivity();
        // Reuses the activity's FinalBitmap instance, so every car row loads logos through the
        // same loader.
        imageLoader = mainActivity.finalBitmap;
        // Inherited flag, set here before onActivityCreated starts the two tasks.
        showProgress = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_tab1_fragment_car_list_adapter_car, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        viewHolder = new CarItemViewHolder(rootView);
        viewHolder.logoView = (ImageView)rootView.findViewById(R.id.iv_carLogo);
        viewHolder.redDotView = (ImageView)rootView.findViewById(R.id.iv_redDot);
        viewHolder.carNumberView = (TextView)rootView.findViewById(R.id.tv_carNumber);
        viewHolder.limitView = (TextView)rootView.findViewById(R.id.tv_carLimit);
        viewHolder.violationCountView = (TextView)rootView.findViewById(R.id.tv_violationCount);
        viewHolder.fineView = (TextView)rootView.findViewById(R.id.tv_kouFenFaKuan);
        viewHolder.errorView = (ImageView)rootView.findViewById(R.id.iv_error);
        viewHolder.countNameView = (TextView)rootView.findViewById(R.id.tv_violationCountName);
        viewHolder.progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        viewHolder.itemLayout = (LinearLayout)rootView.findViewById(R.id.ll_wholeItem);
        viewHolder.shortcutList = (RecyclerView)rootView.findViewById(R.id.rv_car_shortcut);
        // While the list is refreshing, only the spinner is shown and no row, logo or limit click
        // listeners are attached. The row stays inert until a later rebuild binds it.
        if (Tab1Fragment.isRefreshing) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            bindCarLogo(car);
            viewHolder.carNumberView.setText(Car.getCarNumberForDisp(car.getCarnumber()));
            bindLimitState(car);
            bindViolationStats(car);
            viewHolder.itemLayout.setOnClickListener(new CarItemClickListener(this));
        }
        // Both loads run every time, even while refreshing. The tab load runs on
        // Constants.threadPoolExecutor and the shortcut load uses the default startTask path.
        startTaskOnExecutor(Constants.threadPoolExecutor, true, TAB_LOAD_TYPE);
        startTask(SHORTCUT_LOAD_TYPE);
    }

    /**
     * Counts only violations whose status equals WAIT_HANDLE. Each one adds 1 to the count and its
     * degree and fine to the totals; toIntOrDefault turns unparsable values into 0. For example,
     * pending violations with degree "3" and "6" and fine "200" and "abc" give count 2, 9 points
     * and a fine of 200. Cars that fail isCarCorrect get the error icon, hidden counts and "--"
     * for points and fine.
     */
    private void bindViolationStats(Car car) {
        boolean hasUnread = false;
        String violationCount = "";
        String fine = "";
        String degree = "";
        if (car.isCarCorrect()) {
        	int violationNum =0;
        	int fineNum=0;
        	int degreeNum=0;
            ViolationResult result = ViolationResultManager.getViolationListResultsByCarId(car.getCarId());
            if (result != null) {
                List<Violation> violationLists=result.getViolations();
                if(null!=violationLists){
                    for(Violation v:violationLists){
                        // The unread check also requires WAIT_HANDLE, so violations with any other
                        // status never light the red dot, even when unread.
                        if(!v.isRead() && Constants.ViolationStatus.WAIT_HANDLE.equals(v.getViolationStatus())){
                            hasUnread=true;
                        }
                        if(!Constants.ViolationStatus.WAIT_HANDLE.equals(v.getViolationStatus())){
                            continue;
                        }
                        violationNum++;
                        degreeNum=degreeNum+ViolationUtils.CastUtils.toIntOrDefault(v.getDegree() , 0);
                        fineNum=fineNum+ViolationUtils.CastUtils.toIntOrDefault(v.getFine() , 0);
                    }
                }
            }
            if (hasUnread) {
                viewHolder.redDotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redDotView.setVisibility(View.GONE);
            }
            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.countNameView.setVisibility(View.VISIBLE);
            viewHolder.violationCountView.setVisibility(View.VISIBLE);
            violationCount = ""+violationNum;
            // Counts above 99 display as "..." in the count view; exactly 99 still shows as 99.
            if(violationNum>99){
            	violationCount="...";
            }
            fine=""+fineNum;
            degree=""+degreeNum;
            // Builds HTML with grey labels and dark values, reading 扣 points 分 罚款 fine 元, that is,
            // points deducted and fine in yuan.
            viewHolder.fineView.setText(Html.fromHtml(StringUtils.colorHtml("#888888", "扣")
                    + StringUtils.colorHtml("#1a1a1a", degree)
                    + StringUtils.colorHtml("#888888", "分 罚款")+StringUtils.colorHtml("#1a1a1a", fine)+
                    StringUtils.colorHtml("#888888", "元")));

            viewHolder.violationCountView.setText(violationCount);
        } else {
            viewHolder.redDotView.setVisibility(View.GONE);
            viewHolder.countNameView.setVisibility(View.GONE);
            viewHolder.violationCountView.setVisibility(View.GONE);
            viewHolder.errorView.setVisibility(View.VISIBLE);
            violationCount = "--";
            fine = "--";
            degree = "--";
            viewHolder.fineView.setText(Html.fromHtml(StringUtils.colorHtml("#888888", "扣")
            		+ StringUtils.colorHtml("#1a1a1a", degree)
            		+ StringUtils.colorHtml("#888888", "分 罚款")+StringUtils.colorHtml("#1a1a1a", fine)+
            		StringUtils.colorHtml("#888888", "元")));
        }
    }

    /**
     * Asks Tab1Fragment, fetched from MainActivity at index 1, for the restriction flag of this
     * plate. FREE and any unlisted value hide the label; NO_LIMIT and LIMIT show the matching
     * string. The click listener is attached in every case, including when the label is hidden.
     */
    private void bindLimitState(Car car) {
        Tab1Fragment tab1Fragment = mainActivity.getFragment(1, Tab1Fragment.class);
        switch (tab1Fragment.updateTabFlag(car.getCarnumber())) {
            case FREE:
                viewHolder.limitView.setVisibility(View.GONE);
                break;
            case NO_LIMIT:
                viewHolder.limitView.setVisibility(View.VISIBLE);
                viewHolder.limitView.setText(R.string.no_limit);
                break;
            case LIMIT:
                viewHolder.limitView.setVisibility(View.VISIBLE);
                viewHolder.limitView.setText(R.string.limit);
                break;
            default:
                viewHolder.limitView.setVisibility(View.GONE);
                break;
        }
        viewHolder.limitView.setOnClickListener(new CarLimitClickListener(this, car));
    }

    final void openCarLimit(Car car) {
        // Only the plate number is passed, under the carNumber extra; CarLimitActivity is started
        // without a request code.
        Intent intent = new Intent(mainActivity, CarLimitActivity.class);
        intent.putExtra("carNumber", car.getCarnumber());
        mainActivity.startActivity(intent);
    }

    /**
     * A missing car model, or a model id of "-1", shows the unknown-model image, and logo taps go
     * to CarQueryClickListener. Otherwise the logo URL is loaded with a loading placeholder and a
     * fallback image, and taps go to CarCheckClickListener.
     */
    private void bindCarLogo(Car car) {
        CarModel carModel = car.getCarModel();
        if (carModel == null || "-1".equals(carModel.getModelId())) {
            viewHolder.logoView.setImageResource(R.drawable.img_common_carmodel_unknown);
            viewHolder.logoView.setOnClickListener(new CarQueryClickListener(this, car));
        } else {
            imageLoader.display(viewHolder.logoView, carModel.getLogoUrl(), PhotoCache.loadRawBitmap2(R.drawable.img_common_loading), PhotoCache.loadRawBitmap2(R.drawable.img_common_carmodel_other));
            viewHolder.logoView.setOnClickListener(new CarCheckClickListener(this, car));
        }
    }

    final void openCarModelSelect(Car car) {
        String carId = car.getCarId();
        Intent intent = new Intent(mainActivity, CarModelSelectActivity.class);
        intent.putExtra("carId", carId);
        // Started through the activity with request code 101, so the result goes to MainActivity
        // rather than to this fragment.
        mainActivity.startActivityForResult(intent, 101);
    }

    /**
     * A null car is ignored. For any other car the analytics event is recorded first; then cars
     * that pass isCarCorrect open their violation list and the rest open the car editor by id.
     */
    final void onCarClick(Car car) {
        if (car != null) {
            AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_list_from_car_list);
            if (car.isCarCorrect()) {
                openViolationList(car);
            } else {
                openEditCar(car.getCarId());
            }
        }
    }

    final void openViolationList(Car car) {
        String carId = car.getCarId();
        String carNumber = car.getCarnumber();
        // An empty car id skips the launch without feedback. The plate number is passed along
        // without being checked.
        if (!TextUtils.isEmpty(carId)) {
            Intent intent = new Intent(mainActivity, ViolationListActivity.class);
            intent.putExtra("carId", carId);
            intent.putExtra("carNumber", carNumber);
            // Request code 118 is handled by MainActivity, since the activity starts the screen.
            mainActivity.startActivityForResult(intent, 118);
        }
    }

    void openEditCar(String carId) {
        if (!TextUtils.isEmpty(carId) && !TextUtils.isEmpty(carId)) {
            // Delegates to EditCarActivity's launchForResult helper with MainActivity as the
            // caller.
            EditCarActivity.launchForResult(mainActivity, carId);
        }
    }

    /**
     * Plain holder for the row's views. Only itemView is set in the constructor; the rest are
     * assigned in onActivityCreated.
     */
    private class CarItemViewHolder {
        View itemView;
        ImageView logoView;
        ImageView redDotView;
        TextView carNumberView;
        TextView limitView;
        TextView violationCountView;
        TextView fineView;
        ImageView errorView;
        TextView labelView;
        TextView tagView;
        LinearLayout itemLayout;
        TextView countNameView;
        ProgressBar progressBar;
        RecyclerView shortcutList;

        public CarItemViewHolder(View rootView) {
            this.itemView = rootView;
        }
    }

    @Override
    protected Object runInBackground(int taskType, Object[] params) throws NormalException {
        Object result;
        switch (taskType) {
            case TAB_LOAD_TYPE:
                result = ViolationListTabManager.getTabsByCarId(car.getCarId());
                break;
            case SHORTCUT_LOAD_TYPE:
                result = ViolationParser.queryViolationTabs(car.getCarId(), car.getCarnumber());
                break;
            default:
                result = super.runInBackground(taskType, params);
        }
        return result;
    }

    @Override
    protected void onTaskResult(int taskType, Object[] params, Object result) throws NormalException {
        switch (taskType) {
            case TAB_LOAD_TYPE:
            case SHORTCUT_LOAD_TYPE:
                List<ViolationListTab> resultTabs = (List<ViolationListTab>)result;
                if (resultTabs != null) {
                    if (resultTabs.size() == 0) {
                        resultTabs.add(ViolationParser.createDefaultTab(car.getCarId()));
                    }
                    tabs.clear();
                    tabs.addAll(resultTabs);
                }
                if (tabs.size() == 0) {
                    tabs.add(ViolationParser.createDefaultTab(car.getCarId()));
                }
                viewHolder.shortcutList.setLayoutManager(new GridLayoutManager(mainActivity, tabs.size()));
                // The adapter is created once and reused. Setting it again after each result makes
                // the grid rebind to the refilled tabs list.
                if (shortcutAdapter == null) {
                    shortcutAdapter = new ShortcutAdapter();
                }
                viewHolder.shortcutList.setAdapter(shortcutAdapter);
                break;
        }
    }

    /**
     * Raw adapter over the fragment's tabs list. onBindViewHolder casts each holder to
     * ShortcutViewHolder, which is the type onCreateViewHolder returns.
     */
    private class ShortcutAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShortcut((ShortcutViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createShortcut(parent, viewType);
        }

        public ShortcutViewHolder createShortcut(ViewGroup parent, int viewType) {
            return new ShortcutViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.item_tab1_car_info_car_shortcut, parent, false));
        }

        public void bindShortcut(ShortcutViewHolder holder, int position) {
            // The last cell hides its divider, so dividers sit only between shortcuts. With three
            // tabs, positions 0 and 1 show one and position 2 does not.
            if (position == tabs.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            ViolationListTab tab = tabs.get(position);
            holder.nameView.setText(tab.getTabName());
        }
    }

    /**
     * Each holder attaches its own ViolationTabClickListener once, at creation, passing itself and
     * the outer fragment.
     */
    class ShortcutViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View divider;

        private ShortcutViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_car_shortcut);
            divider = itemView.findViewById(R.id.v_divider);
            itemView.setOnClickListener(new ViolationTabClickListener(this, CarItemFragment.this));
        }
    }

}
