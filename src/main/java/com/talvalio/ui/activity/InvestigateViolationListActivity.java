/*
 * Shows each of the user's cars with that car's stored violations, plus a summary of how many
 * violations can be handled. onCreate binds the views and reads the title and top-right settings
 * from the launch intent. The list itself is rebuilt in refreshViolationList on every onResume:
 * cars are sorted by plate, each car's violations are sorted newest first, and cars that fail
 * isCarCorrect get an empty violation list. With no cars at all, an empty state replaces the list,
 * and its button opens AddCarActivity.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.adapter.InvestigateViolationListAdapter;
import com.talvalio.ui.adapter.InvestigateViolationListAdapter.CarViolation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InvestigateViolationListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity typed as BaseActivity, which is what WebviewManager.openWebView receives
     * in onClick.
     */
    private BaseActivity baseActivity = this;

    private ImageButton rightImageButton;
    private TextView rightTitleText;
    private TextView titleText;
    private TextView totalSituationText;
    private ListView violationListView;
    private InvestigateViolationListAdapter violationAdapter;

    private String topRightUrl;
    private View emptyView;

    /**
     * Launches with an empty intent, so initData finds no extras: the title keeps its layout text
     * and both top-right controls are hidden.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, InvestigateViolationListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = getResources().getString(R.string.activity_investigate_violation);
        this.setPageInfo(this, name);

        // The layout must be set before initViews looks up views, and initData needs those views
        // and creates the adapter. The list data itself is loaded later in onResume.
        setContentView(R.layout.activity_investigate_violation_list);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up cars added through AddCarActivity, which the empty
        // state opens, once the user comes back here.
        refreshViolationList();
    }

    @Override
    public void initView() {
        // Sets the page title used by the base class; this is separate from the private initViews
        // below.
        this.pageTitle = MainApplication.getResString(R.string.cxy_event_page_query_and_handle_violation);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        totalSituationText = (TextView) findViewById(R.id.tv_violation_total_situation);
        violationListView = (ListView) findViewById(R.id.lv_violation);
        emptyView = findViewById(R.id.view_empty);

        rightImageButton = (ImageButton) findViewById(R.id.ib_titleRight);
        rightTitleText = (TextView) findViewById(R.id.tv_titleRight);
        // Only the image button and the title text get this listener here; tv_title matches no
        // case in onClick.
        rightImageButton.setOnClickListener(this);

        titleText.setOnClickListener(this);
    }

    private void initData() {
        String show = getIntent().getStringExtra("showTopRight");
        String type = getIntent().getStringExtra("topRightType");
        String content = getIntent().getStringExtra("topRightText");
        String title = getIntent().getStringExtra("title");
        topRightUrl = getIntent().getStringExtra("topRightUrl");

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // The text variant needs show "1", type "1" and non-empty text; show "1" with type "2"
        // selects the icon. Anything else hides both. For example, show "1", type "1" and empty
        // text hides both.
        if ("1".equals(show)) {
            if ("1".equals(type) && !TextUtils.isEmpty(content)) {
                rightImageButton.setVisibility(View.GONE);
                rightTitleText.setVisibility(View.VISIBLE);
                rightTitleText.setText(content);
            } else if ("2".equals(type)) {
                rightImageButton.setVisibility(View.VISIBLE);
                rightTitleText.setVisibility(View.GONE);
            } else {
                rightImageButton.setVisibility(View.GONE);
                rightTitleText.setVisibility(View.GONE);
            }
        } else {
            rightImageButton.setVisibility(View.GONE);
            rightTitleText.setVisibility(View.GONE);
        }

        // Created once; refreshViolationList only swaps its data and notifies it.
        violationAdapter = new InvestigateViolationListAdapter(this);
        violationListView.setAdapter(violationAdapter);
    }

    private void refreshViolationList() {
        List<CarViolation> carVoilationList = new ArrayList<CarViolation>();

        int canQueryCount = 0;
        List<Car> carList = new ArrayList<Car>();
        // Copies the car references into a new list, so the sort below reorders this list only.
        carList.addAll(CarManager.getCars());
        if (carList.size() > 0) {
            // Orders cars by the natural compareTo of their plate values, ascending.
            Collections.sort(carList, new CarNumberComparator());
        }
        if (carList.size() > 0) {
            for (Car car : carList) {
                // A null result means no stored violations for this car, so it keeps an empty
                // list.
                ViolationResult violationListResult = ViolationResultManager.getViolationListResultsByCarId(car.getCarId());
                List<Violation> carViolations = new ArrayList<Violation>();
                if (violationListResult != null) {
                    carViolations = violationListResult.getViolations();
                    if(carViolations.size() > 0){
                        Collections.sort(carViolations, new ViolationTimeComparator());
                    }
                }
                // 当车牌,车架号,发动机号都正确,才去添加
                if (car.isCarCorrect()) {
                    // Only cars that pass isCarCorrect contribute to canQueryCount.
                    CarViolation carViolation = new CarViolation();
                    carViolation.setCar(car);
                    carViolation.setViolationList(carViolations);
                    carVoilationList.add(carViolation);

                    for (Violation invstViolation : carViolations) {
                        boolean canProcess = invstViolation.isCanProcess();
                        // A violation counts only if it is WAIT_HANDLE and processable. Example:
                        // one waiting and processable, one waiting but not processable, one in
                        // another status gives a count of 1.
                        if (invstViolation.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && canProcess) {
                            canQueryCount++;
                        }
                    }
                } else {
                    // 当车牌,车架号,发动机号有任一个错误,那么显示车的信息,并且不显示所有违章信息
                    CarViolation carViolation = new CarViolation();
                    carViolation.setCar(car);
                    // A car with wrong details still gets a row, but never shows violations.
                    carViolation.setViolationList(new ArrayList<Violation>());
                    carVoilationList.add(carViolation);
                }
            }
        }
        totalSituationText.setVisibility(View.VISIBLE);
        violationListView.setVisibility(View.VISIBLE);

        violationAdapter.setCarVoilationList(carVoilationList);
        violationAdapter.notifyDataSetChanged();

        // Every car adds exactly one entry, so the list is empty only when there are no cars at
        // all.
        boolean isEmpty = carVoilationList.size() == 0;
        if (isEmpty) {
            totalSituationText.setVisibility(View.GONE);
            violationListView.setVisibility(View.GONE);
            totalSituationText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            // The shared empty layout is filled with this screen's texts, icon and button each
            // time it is shown.
            TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
            TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
            Button emptyAction = (Button) findViewById(R.id.btn_emptyAction);
            ImageView emptyIcon = (ImageView) findViewById(R.id.iv_emptyIcon);

            emptyText1.setText(MainApplication.getResString(R.string.activity_investigate_violation_list_empty_text1));
            emptyText2.setText(MainApplication.getResString(R.string.activity_investigate_violation_list_empty_text2));
            emptyAction.setText(MainApplication.getResString(R.string.activity_investigate_violation_list_empty_button));
            emptyIcon.setImageResource(R.drawable.bg_query_violation_car);

            emptyText1.setVisibility(View.VISIBLE);
            emptyText2.setVisibility(View.VISIBLE);
            emptyAction.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);

            // The button opens AddCarActivity; returning triggers onResume and a fresh rebuild.
            emptyAction.setOnClickListener(this);
        } else {
            violationListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            totalSituationText.setVisibility(View.VISIBLE);
            // Zero shows the "no violations" text even if cars have violations that are not
            // waiting or cannot be processed.
            if (canQueryCount == 0) {
                totalSituationText.setText(R.string.activity_investigate_violation_list_nothing_violation);
            } else {
                // The count is inserted into the formatted summary string as text.
                totalSituationText.setText(getString(R.string.activity_investigate_violation_list_total_situation, String.valueOf(canQueryCount)));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_titleRight:
            case R.id.tv_titleRight:
                // The analytics event is recorded on every tap, even when no URL was supplied and
                // nothing opens.
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_cha_ban_wei_zhang_car_service_card);
                if (!TextUtils.isEmpty(topRightUrl)) {
                    WebviewManager.openWebView(baseActivity, topRightUrl);
                }
                break;
            case R.id.btn_emptyAction:
                startActivity(new Intent(this, AddCarActivity.class));
                break;
        }
    }

    /**
     * A raw Comparator that casts both arguments to Car; any other element type throws
     * ClassCastException.
     */
    private class CarNumberComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Car mem1 = (Car) o1;
            Car mem2 = (Car) o2;
            return compareCarNumber(mem1, mem2);
        }

        public int compareCarNumber(Car m1, Car m2) {
            return m1.getCarnumber().compareTo(m2.getCarnumber());
        }
    }

    private class ViolationTimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Violation v1 = (Violation) o1;
            Violation v2 = (Violation) o2;
            return compareOccurTime(v1, v2);
        }

        /**
         * Negating the natural comparison puts later occur times first. A null occur time on the
         * first argument throws NullPointerException.
         */
        public int compareOccurTime(Violation v1, Violation v2) {
            // 降序排列
            return -(v1.getOccurTime().compareTo(v2.getOccurTime()));
        }

    }
}
