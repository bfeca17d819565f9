/*
 * Shows the user's points total, a sign-in button and a tabbed list of points rules. onCreate
 * wires the views, shows the cached total and placeholder tabs behind a loading view, and every
 * onResume starts three independent async loads for the total, the sign-in info and the rules.
 * Loaded rules go through onRulesLoaded into allRules. buildTabs makes one tab per distinct task
 * type name, and each tab change filters allRules into tabRules, the list the adapter shows. Tabs
 * carry blank content, so the single ListView outside the tabs shows every tab's rules.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.StatisticsReporter;
import com.talvalio.common.task.AddCarTrackingTask;
import com.talvalio.common.task.IntegralRuleTask;
import com.talvalio.common.task.LoadIntegralTask;
import com.talvalio.common.task.SignInTask;
import com.talvalio.model.IntegralRule;
import com.talvalio.model.IntegralSuperRule;
import com.talvalio.model.entity.SignInInfo;
import com.talvalio.model.manager.IntegralManager;
import com.talvalio.ui.adapter.IntegralRuleListAdapter;
import com.talvalio.util.AppUtils;
import com.talvalio.util.AppUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 积分任务列表页面
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

    /**
     * 打开此页面
     * @param activity
     */
    public static void launch(Activity activity){
        // Explicit intent with no extras; the page loads all of its data itself on resume.
        Intent intent = new Intent();
        intent.setClass(activity, IntegralActivity.class);
        activity.startActivity(intent);
    }

    private TextView titleView;
    /**
     * Alias of this activity, used as the Context for inflation, toasts and size conversions.
     */
    Activity activity = this;
    private View titleBarLayout;
    private View headerLayout;
    TextView totalIntegralView;
    private TextView signInButton;
    TextView signInAnimationView;
    private View loadingView;
    private TabHost tabHost;
    private ListView taskListView;

    /**
     * Indicator views in the order their tabs were added, so position i here matches tab index i
     * as used by updateTabStyles.
     */
    private List<View> tabViews = new ArrayList<>();
    /**
     * The adapter holds this exact list, so filterRulesByTab clears and refills it in place rather
     * than replacing it.
     */
    private List<IntegralRule> tabRules = new ArrayList<>();
    /**
     * Every rule from the last load; tabs are built from it and each tab's rules are filtered from
     * it.
     */
    private List<IntegralRule> allRules = new ArrayList<>();
    private IntegralRuleListAdapter ruleAdapter;

    /**
     * Null until sign-in info arrives; onClick checks it before signing in, while
     * updateSignInButton reads its tips unchecked and so needs it set.
     */
    SignInInfo signInInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so the status bar mode is already set
        // when the layout is attached.
        AppUtils.setTranslucentStatus(this, false);
        super.onCreate(savedInstanceState);

        setPageInfo(this, getResources().getString(R.string.activity_integral));

        setContentView(R.layout.activity_integral);
        // findViews must run first, because bindListeners and initContent both dereference the
        // fields it fills.
        findViews();
        bindListeners();
        initContent();
    }

    private Button titleRightButton;

    private void initContent(){
        titleView.setText(R.string.activity_integral);
        int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        // From API 19 the header draws under the translucent status bar, so it is pushed down by
        // the bar's height; below that its height is fixed at 219dp minus the bar, e.g. 438px at
        // density 2 minus a 50px bar gives 388px.
        if (AppUtils.getSdkVersion() >= 19) {
            headerLayout.setPadding(0, statusBarHeight, 0, 0);
        } else {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 219) -statusBarHeight);
            headerLayout.setLayoutParams(llp);
        }
        titleBarLayout.setBackgroundColor(MainApplication.getResColor(R.color.transparent));

        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText(MainApplication.getResString(R.string.activity_integral_record));

        // Bound to tabRules, which stays empty until a tab filter fills it.
        ruleAdapter = new IntegralRuleListAdapter(this, tabRules);
        taskListView.setAdapter(ruleAdapter);

        // Shows the last cached total at once, before the fresh total arrives.
        showCachedTotalIntegral();

        // An empty rule list hides the list and builds the two default tabs, so the tab bar is
        // never blank; the loading view then covers the page.
        showRules(new ArrayList<IntegralRule>());

        taskListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    final void showCachedTotalIntegral() {
        // The layout's default text is kept when nothing is cached or the cached value is empty.
        String cachedTotalIntegral = SPManager.getPersonString("person_total_integral");
        if (!TextUtils.isEmpty(cachedTotalIntegral)) {
            totalIntegralView.setText(cachedTotalIntegral);
        }
    }

    private void findViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        titleRightButton = (Button) findViewById(R.id.btn_titleRight);
        titleBarLayout = findViewById(R.id.layout_title);
        headerLayout = findViewById(R.id.layout_header);
        totalIntegralView = (TextView) findViewById(R.id.tv_totalIntegral);
        signInButton = (TextView) findViewById(R.id.tv_signIn);
        signInAnimationView = (TextView) findViewById(R.id.tv_signInAnimation);
        loadingView = findViewById(R.id.layout_loading);
        taskListView = (ListView) findViewById(R.id.lv_task);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
    }

    private void bindListeners(){
        titleRightButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        // setup() must come before any tab is added when the TabHost is found by id rather than
        // hosted by a TabActivity.
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_integral);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped.
        if (AppUtils2.isFastClick()) return;

        switch (v.getId()){
            case R.id.ib_back:
                if(!isFinishing()) {
                    finish();
                }
                break;
            case R.id.btn_titleRight:
                StatisticsReporter.recordResEventBlank(R.string.cxy_event_integral_record);
                IntegralRecordListActivity.launchForResult(activity);
                break;
            case R.id.tv_signIn:
                StatisticsReporter.recordResEventBlank(R.string.cxy_event_integral_signIn);
                // Signing in needs loaded sign-in info with a points value; without it the user is
                // asked to reopen the page with the network on.
                if (signInInfo != null && !TextUtils.isEmpty(signInInfo.currentSignInPoints)) {
                    // The button switches to its signed-in look before the animation, so it can't
                    // be tapped again meanwhile.
                    updateSignInButton(true);
                    playSignInAnimation();
                    new AddCarTrackingTask("taskSign").execute();
                } else {
                    ToastUtils.showShortToast(activity, "请打开网络, 重新进入此页面");
                }
                break;
        }
    }

    private void playSignInAnimation(){
        signInAnimationView.setVisibility(View.VISIBLE);
        signInAnimationView.setText(MainApplication.getResString(R.string.add_integral_format, signInInfo.currentSignInPoints + ""));
        /*
         Create an animation set to play on the sign-in points text.
         */
        AnimationSet set = new AnimationSet(false);
        set.setDuration(500);

        //Scale animation
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1.5f);
        scale.setDuration(500);
        set.addAnimation(scale);
        signInAnimationView.startAnimation(set);

        // Both runnables are posted on the view, so they run on the UI thread: the first just
        // before the 500 ms scale ends, the second 260 ms after it.
        signInAnimationView.postDelayed(new ShowTipAnimation(this), 490);
        signInAnimationView.postDelayed(new IntegralTextUpdater(this), 750);
    }

    /**
     * true gives the after-sign-in background, the next-sign-in tip and no clicks; false gives the
     * before background, the current tip and clicks. Both read signInInfo, so it must be non-null
     * here.
     */
    void updateSignInButton(boolean signIned){
        signInButton.setVisibility(View.VISIBLE);
        if (signIned) {
            signInButton.setBackgroundDrawable(MainApplication.getResDrawable(R.drawable.bg_shape_activity_integral_sign_in_after));
            signInButton.setText(signInInfo.nextSignInTip);
            signInButton.setClickable(false);
        } else {
            signInButton.setBackgroundDrawable(MainApplication.getResDrawable(R.drawable.bg_shape_activity_integral_sign_in_before));
            signInButton.setText(signInInfo.currentSignInTip);
            signInButton.setClickable(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so data is also reloaded
        // when the user comes back from another page.
        refreshData();
    }

    /**
     * The three loads run independently, and their callbacks may arrive in any order.
     */
    private void refreshData(){
        loadTotalIntegral();
        loadSignInInfo();
        //加载积分规则
        loadIntegralRules();

    }


    private void loadIntegralRules(){
        // The loading flag is static, shared by all task instances, so a new request is skipped
        // while one is still running.
        if (!IntegralRuleTask.loading) {
            // 获取积分规则列表
            IntegralRuleTask iTask = new IntegralRuleTask(this, new IntegralRuleCallback(this));
            iTask.execute();
        }
    }

    /**
     * 积分规则加载完成处理
     * @param message
     * @param rules
     */
    void onRulesLoaded(String message, @NonNull List<IntegralRule> rules) {
        // The loading view is hidden whether or not the load succeeded; a non-empty message is
        // also shown as a toast.
        loadingView.setVisibility(View.GONE);
        showRules(rules);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(activity, message);
        }
    }

    /**
     * An empty list hides the ListView but still rebuilds the tabs, which then fall back to the
     * defaults.
     */
    private void showRules(@NonNull List<IntegralRule> rules){
        if (rules.size() > 0 ) {
            taskListView.setVisibility(View.VISIBLE);
        } else {
            taskListView.setVisibility(View.GONE);
        }
        allRules.clear();
        allRules.addAll(rules);
        buildTabs();
        refreshTabs();
    }

    /**
     * Collects distinct task type names in the order they first appear, each taking the sort value
     * of its first rule; e.g. rules A(sort 2), B(sort 1), A(sort 5) give A/2 and B/1 before the
     * comparator orders them.
     */
    private void buildTabs(){
        List<IntegralSuperRule> superRules = new ArrayList<>();
        Set<String> existNames = new HashSet<>();
        //构造所有SuperTab
        for (IntegralRule rule : allRules) {
            if (!existNames.contains(rule.getTaskTypeName())) {
                String name = rule.getTaskTypeName();
                int sort = rule.getTaskTypeSort();
                existNames.add(name);
                IntegralSuperRule superRule = new IntegralSuperRule();
                superRule.name = name;
                superRule.sort = sort;
                superRules.add(superRule);
            }
        }
        Collections.sort(superRules, new IntegralManager.IntegralSuperRuleComparator());

        // The selected tag is saved before the tabs are cleared so the same tab can be selected
        // again after the rebuild; if that tag is gone, the TabHost keeps whatever tab it selected
        // while the tabs were added.
        String currentTabTag = tabHost.getCurrentTabTag();
        //如果已经有Tab移除所有Tab
        tabViews.clear();
        tabHost.clearAllTabs();

        //重新构造Tab
        if (superRules.size() > 0) {
            for (int i = 0; i < superRules.size(); i++) {
                addTab(superRules.get(i).name);
            }
        } else {
            // Fixed placeholder tabs, used while no rules are loaded.
            addTab("新手任务");
            addTab("日常任务");
        }
        tabHost.setCurrentTabByTag(currentTabTag);
    }

    private void addTab(String name) {
        View tabView = LayoutInflater.from(activity).inflate(R.layout.item_activity_integral_tabwidget, null);
        TextView nameView = (TextView) tabView.findViewById(R.id.tv_title);
        nameView.setText(name);

        // The tab name is also its tag, and filterRulesByTab matches rule names against this tag;
        // names are unique because buildTabs drops repeats.
        TabSpec spec = tabHost.newTabSpec(name).setIndicator(tabView).setContent(new BlankTabContentFactory(activity));
        tabHost.addTab(spec);

        tabViews.add(tabView);
    }

    private void loadSignInInfo() {
        // Guard for a view that findViews has not yet assigned.
        if (signInButton != null) {
            new SignInTask(new SignInCallback(this)).execute();
        }
    }

    /**
     * 加载用户的 签到相关 积分信息
     */
    private void loadTotalIntegral() {
        if (totalIntegralView != null) {
            new LoadIntegralTask(new IntegralCallback(this)).execute();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        refreshTabs();
    }

    private void refreshTabs(){
        updateTabStyles();
        filterRulesByTab();
    }

    //取出Tab名称对应的TaskRule
    private void filterRulesByTab(){
        // Null when there are no tabs; equals then never matches, and tabRules stays empty.
        String currentTabName = tabHost.getCurrentTabTag();
        tabRules.clear();
        for (IntegralRule rule : allRules) {
            if (rule.getTaskTypeName().equals(currentTabName)) {
                tabRules.add(rule);
            }
        }
        ruleAdapter.notifyDataSetChanged();
    }

    private void updateTabStyles(){
        // Valid as an index into tabViews because both lists are filled in the same addTab order.
        int currentIndex = tabHost.getCurrentTab();
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            TextView nameView = (TextView) tabView.findViewById(R.id.tv_title);
            View lineView = tabView.findViewById(R.id.line_bottom);
            if (i == currentIndex) {
                nameView.setTextColor(MainApplication.getResColor(R.color.uni_title));
                lineView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(Color.parseColor("#6a6a6a"));
                lineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 105 and 200 share one handler; 216 is the code
        // IntegralRecordListActivity.launchForResult uses.
        switch (requestCode) {
            case 105:
            case 200:
                handleLoginResult(resultCode);
                break;
            case 216:
                handleRecordResult(resultCode);
                break;
            default:
                break;
        }
    }

    private void handleLoginResult(int resultCode) {
        // 1004 reloads all data; any other result closes this page, if it is still active.
        if (resultCode == 1004) {
           refreshData();
        } else if (active) {
            finish();
        }
    }

    private void handleRecordResult(int resultCode) {
        // 1023 is set by the record list page just before it finishes, so this page closes right
        // after it.
        if (resultCode == 1023 && active) {
            finish();
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity, only the Context it is given; each
     * tab gets an empty zero-size view.
     */
    static class BlankTabContentFactory implements TabContentFactory {
        private final Context activity;

        public BlankTabContentFactory(Context activity) {
            this.activity = activity;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(activity);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }
}
