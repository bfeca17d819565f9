/*
 * Shows one car's violation information as tabs backed by a ViewPager. onCreate builds the views
 * and a TabPagerAdapter. CarLoader then resolves the car in the background, and onCarLoaded starts
 * TabListLoader, whose result onTabsLoaded turns into tabs. Both loaders reach the screen through
 * the static activityRef, and static isRunning flags keep a second load from starting. The loaded
 * car goes into static currentCar, which the adapter reads when it builds web tab fragments, so it
 * is set before any tabs exist.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity2;
import com.talvalio.base.BaseWebViewFragment;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AppRouter;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.ViolationParser;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.ViolationListTab;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.model.manager.ViolationListTabManager;
import com.talvalio.ui.fragment.ViolationFragment;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.ViolationUtils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章查询界面
 */
public class ViolationListActivity extends BaseActivity2 implements
		android.view.View.OnClickListener {

	/**
	 * 按车牌号和发动机号后几位打开本地车辆的违章列表
	 */
	public static void start(Activity activity, String carNumber, String engineLastNum) {
		// Picks the first local car whose number matches exactly and whose engine number ends with
		// engineLastNum; any engine matches when engineLastNum is empty. For example, "1234"
		// matches "AB001234". With no match, nothing opens.
		for (Car car : CarManager.getCars()) {
			String engine = car.getEnginenumber();
			if (car.getCarnumber() != null && car.getCarnumber().equals(carNumber)
					&& (TextUtils.isEmpty(engineLastNum) || (engine != null && engine.endsWith(engineLastNum)))) {
				AppRouter.openViolationListForCar(activity, car);
				return;
			}
		}
	}
	// ======== 配置 =========
	public static final String TAB_VIOLATION_TAG = "violationTag"; // 违章标签
	/**
	 * Non-violation tabs get this prefix plus their list index, such as "otherTag2", so their tags
	 * differ. Violation tabs share TAB_VIOLATION_TAG, which getItem uses to choose
	 * ViolationFragment.
	 */
	public static final String TAB_OTHER_TAG = "otherTag"; // 其他标签

	// ======== 变量 =========
	private TextView titleView; // 标题
	private TextView carDetailView; // 修改车辆
	private TabHost tabHost; // 标签容器
	private TabWidget tabWidget; // 标签集合
	private ProgressBar progressBar; // 中间加载的ProgressBar
	private TabPagerAdapter tabAdapter; // 标签Adapter
	private ViewPager viewPager; // ViewPager
	private String carId; // 车辆ID
	private String extraTab; // 默认选中的Tab
	/**
	 * True only when the intent named a tab; otherwise selectTabFromIntent falls back to index 0.
	 */
	private boolean hasExtraTab; // 是否有默认选中的Tab
	/**
	 * Set by onCarLoaded and read by TabPagerAdapter.getItem for web tabs. Because it is static,
	 * it outlives the instance that set it.
	 */
	private static Car currentCar; // 当前车辆
	/**
	 * Lets the static loaders reach the newest screen without holding it strongly; onCreate points
	 * it at each new instance.
	 */
	private static WeakReference<ViolationListActivity> activityRef;

	/**
	 * 跳转到查询界面
	 * 
	 * @param activity
	 * @param carId
	 */
	public static void startViolationList(final Activity activity,
			final String carId) {
		// Plain launch with no preselected tab; the result returns under request code 118.
		startViolationListInternal(activity, carId, "", false);
	}

	/**
	 * 跳转到查询界面(有默认显示Tab)
	 * 
	 * @param activity
	 * @param carId
	 * @param tabName
	 */
	public static void startViolationListWithTab(final Activity activity,
			final String carId, final String tabName) {
		startViolationListInternal(activity, carId, tabName, false);
	}

	/**
	 * 跳转到查询界面（有默认显示Tab）
	 * 
	 * @param activity
	 * @param carId
	 * @param tabName
	 */
	public static void startViolationListNewTask(final Activity activity,
			final String carId, final String tabName) {
		// Same as startViolationListWithTab, but launched in a new task through AppRouter's
		// back-stack launch, so no result comes back.
		startViolationListInternal(activity, carId, tabName, true);
	}

	/**
	 * 内部使用的
	 * 
	 * @param activity
	 * @param carId
	 * @param tabName
	 * @param isClearTask
	 */
	private static void startViolationListInternal(final Activity activity,
			final String carId, final String tabName, boolean isClearTask) {
		Intent intent = new Intent();
		intent.setClass(activity, ViolationListActivity.class);
		intent.putExtra("carId", carId);
		intent.putExtra(Constants.IntentExtraKeys.tabNameKey, tabName);
		// 是否重置整个堆栈
		if (isClearTask) {
			// Only the non-task path waits for a result, under request code 118.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppRouter.startActivityWithBackStack(activity, intent);
		} else {
			activity.startActivityForResult(intent, 118);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setParentAndTag(this, this.getResources().getString(
				R.string.activity_query_violations));
		setContentView(R.layout.activity_violation_list_1);
		// Set before CarLoader starts so its delivery reaches this instance.
		activityRef = new WeakReference<>(this);
		// Views must be found before parseIntent and setupTabs, which use titleView, tabHost and
		// viewPager.
		initViews();
		// 执行逻辑相关方法
		parseIntent(getIntent());
		setupTabs();
		// If a CarLoader from an earlier instance is still running, no second one starts. The
		// running loader delivers to activityRef, which now points here.
		if (!CarLoader.isRunning) {
			tabHost.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// 异步查询车辆信息
			new CarLoader(carId).execute();
		}
		// Restores the tab tag that onSaveInstanceState stored.
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	public void initViews() {
		// 获取组件
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		carDetailView = (TextView) findViewById(R.id.tv_carDetail);
		titleView = (TextView) findViewById(R.id.tv_title);
		// The tab strip stays hidden until onTabsLoaded finds at least two tabs.
		tabWidget.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.pb_center);

		// 添加响应事件
		findViewById(R.id.ib_back).setOnClickListener(this);
		carDetailView.setOnClickListener(this);
	}

	public void parseIntent(Intent intent) {
		// 取出需要的数据
		this.carId = intent.getStringExtra("carId");
		extraTab = intent.getStringExtra(Constants.IntentExtraKeys.tabNameKey);
		// An empty or absent tab name means no preselection.
		hasExtraTab = !TextUtils.isEmpty(extraTab);
	}

	public void setupTabs() {
		// The title comes from an optional carNumber extra until onCarLoaded replaces it with the
		// loaded car's number.
		String carNumber = getIntent()
				.getStringExtra("carNumber");
		if (TextUtils.isEmpty(carNumber)) {
			titleView.setText("");
		} else {
			titleView.setText(Car.getCarNumberForDisp(carNumber));
		}
		// setup must run before tabs are added. The adapter then wires itself to both tabHost and
		// viewPager.
		tabHost.setup();
		// 设置adapter
		tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);
	}

	/**
	 * Fallback when the server returns no tabs: a single violation tab with null tab data. getItem
	 * builds a ViolationFragment for it, and selectTab skips the badge logic.
	 */
	private void addViolationTab() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_activity_violation_list_tabwidget, null);
		// 添加查看违章的
		tabAdapter.addTab(
				tabHost.newTabSpec(TAB_VIOLATION_TAG).setIndicator(view), view,
				null);
		// 选中
		tabAdapter.selectTab(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	public void onClick(View v) {
		if (AppUtils2.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.ib_back:
			if (!isFinishing()) {
				finish();
			}
			break;
		case R.id.tv_carDetail:
			AnalyticsHelper
					.recordEventByResId(R.string.umeng_event_violation_list_car_detail);
			// 判断车辆是否存在
			Car car = CarManager.getCarReturnNull(carId);
			// 判断网络
			if (car != null) {
				if (NetworkUtils.isNetworkConnected(ViolationListActivity.this)) {
					openEditCar();
				} else {
					ToastUtils
							.showLongToast(ViolationListActivity.this,
									MainApplication
											.getResString(R.string.network_ungelivable));
				}
			}
			break;
		default:
			break;
		}
	}

	private void openEditCar() {
		EditCarActivity.launchForResult(this, carId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branches are exclusive and checked in order. Request 102 only checks that the car
		// still exists, result 1013 closes the screen, and requests 105 and 200 go to
		// handleResultCode. For example, request 105 with result 1013 finishes without reaching
		// handleResultCode.
		if (requestCode == 102) {
			finishIfCarRemoved();
		} else if (resultCode == 1013) {
			if (!isFinishing()) {
				finish();
			}
		} else {
			if (requestCode == 105
					|| requestCode == 200) {
				handleResultCode(resultCode);
			}
		}
		// Dispatch activity result to fragments in TabPagerAdapter
		if (tabAdapter != null) {
			for (Map.Entry<Integer, Fragment> entry : tabAdapter.fragmentsByPosition
					.entrySet()) {
				Fragment value = entry.getValue();
				if (value instanceof BaseWebViewFragment) {
					BaseWebViewFragment webViewFragment = (BaseWebViewFragment) value;
					webViewFragment.onActivityResult(requestCode, resultCode,
							data);
				}
			}
		}
	}

	// 判断车是否存在，存在继续停留，否则结束
	private void finishIfCarRemoved() {
		// The car is looked up in the local store. The isFinishing check stops finish being called
		// on a screen already closing.
		if (CarManager.getCarReturnNull(carId) == null && !isFinishing()) {
			finish();
		}
	}

	private void handleResultCode(int resultCode) {
		// 只刷新违章列表
		if (resultCode == 1004) {
			refreshViolationFragment();
		} else {
			finishIfCarRemoved();
		}
	}

	private void refreshViolationFragment() {
		// 判断车辆是否存在
		UserManager.checkCarIsExsit(this, carId);
		Fragment fragment = null;
		if (tabAdapter != null) {
			// If several cached fragments are ViolationFragments, the last one in map iteration
			// order is used. Nothing reloads when none has been created yet.
			for (Fragment value : tabAdapter.fragmentsByPosition.values()) {
				if (value instanceof ViolationFragment) {
					fragment = value;
				}
			}
		}
		// 调用刷新
		if (fragment instanceof ViolationFragment) {
			ViolationFragment violationFragment = (ViolationFragment) fragment;
			violationFragment.reloadViolations();
		}
	}

	private void onCarLoaded(Car car) {
		// A null car shows a toast and finishes the screen in activityRef if it is still active.
		// Otherwise currentCar is set before TabListLoader runs, because web tab fragments read
		// it.
		if (car == null) {
			ToastUtils.showToast("车辆不存在");
			if (activityRef.get() != null
					&& activityRef.get().active) {
				activityRef.get().finish();
			}
		} else {
			currentCar = car;
			// 设置标题
			if (!TextUtils.isEmpty(car.getCarnumber())) {
				titleView.setText(Car.getCarNumberForDisp(car.getCarnumber()));
			}
			// 异步获取tab标签集合
			if (!TabListLoader.isRunning) {
				new TabListLoader(car.getCarId(), car.getCarnumber()).execute();
			}
		}
	}

	public void onTabsLoaded(List<ViolationListTab> tabs) {
		tabAdapter.setTabs(tabs);
		// An empty list is rebuilt again as empty, then gets the single fallback violation tab
		// instead of a selection from the intent.
		if (tabs.size() < 1) {
			tabAdapter.setTabs(new ArrayList<ViolationListTab>());
			addViolationTab();
		} else {
			selectTabFromIntent(getIntent());
		}
		// 更新
		if (tabs.size() < 2) {
			tabWidget.setVisibility(View.GONE);
		} else {
			tabWidget.setVisibility(View.VISIBLE);
		}
		// 数据加载完毕之后修改显示效果
		tabHost.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 当需要处于同一堆栈中
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused screen replaces carId and the tab choice from the new intent. Tabs are not
		// reloaded, only reselected.
		parseIntent(intent);
		selectTabFromIntent(intent);
	}

	private void selectTabFromIntent(Intent intent) {
		// Before setupTabs has run, there is nothing to select.
		if (tabHost == null || tabAdapter == null) {
			return;
		}
		int tabIndex = 0;
		// The name is read from the given intent. The first tab with that name wins, tabs without
		// data are skipped, and no match leaves index 0.
		if (hasExtraTab) {
			String tabName = intent
					.getStringExtra(Constants.IntentExtraKeys.tabNameKey);
			for (int i = 0; i < tabAdapter.tabInfos.size(); i++) {
				TabPagerAdapter.TabInfo tabInfo = tabAdapter.tabInfos.get(i);
				if (tabInfo.tab != null
						&& tabInfo.tab.getTabName().equals(tabName)) {
					tabIndex = i;
					break;
				}
			}
		}
		// When the index is already current, TabHost fires no change event, so selectTab is also
		// called directly to refresh the highlight and badge.
		tabHost.setCurrentTab(tabIndex);
		tabAdapter.selectTab(tabIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause under the same page name.
		AnalyticsHelper.recordPageStartLog(MainApplication
				.getResString(R.string.cxy_event_page_violation_list));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.recordPageEndLog(MainApplication
				.getResString(R.string.cxy_event_page_violation_list));
	}

	/**
	 * V4版本的TabHost
	 */
	public static class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
			implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
		/**
		 * Cache of the fragments getItem builds, keyed by position and cleared when tabs are
		 * rebuilt. The activity reads it to forward results and to find the violation fragment.
		 */
		private final Map<Integer, Fragment> fragmentsByPosition = new HashMap<>();
		private final FragmentActivity activity;
		private final TabHost tabHost;
		private final ViewPager viewPager;
		/**
		 * Kept in the same order as the TabHost tabs and pager pages, so one index names the same
		 * tab in all three.
		 */
		private final ArrayList<TabInfo> tabInfos = new ArrayList<>();

		public TabPagerAdapter(FragmentActivity activity, TabHost tabHost,
                               ViewPager pager) {
			// Registers itself as tab listener, pager adapter and page listener, so tab taps and
			// swipes keep each other in step.
			super(activity.getSupportFragmentManager());
			this.activity = activity;
			this.tabHost = tabHost;
			this.viewPager = pager;
			this.tabHost.setOnTabChangedListener(this);
			this.viewPager.setAdapter(this);
			this.viewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, View tabView,
                           ViolationListTab tab) {
			// TabHost needs content for each spec. The real page comes from the ViewPager, so an
			// empty placeholder is supplied.
			tabSpec.setContent(new DummyTabContentFactory(activity));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, tabView, tab);
			// TabInfo is appended before tabHost.addTab, because adding the first tab makes it
			// current and fires onTabChanged, which reads tabInfos at that index.
			tabInfos.add(info);
			tabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		public void setTabs(List<ViolationListTab> tabs) {
			tabHost.clearAllTabs();
			tabInfos.clear();
			// getItem reuses cached fragments by position, so without this clear, old fragments
			// would appear under the new tabs.
			fragmentsByPosition.clear();
			for (int i = 0; i < tabs.size(); i++) {
				ViolationListTab tab = tabs.get(i);
				// 为每个tab创建LinearLayout显示里面的内容（Title和提示）
				View view = LayoutInflater.from(activity).inflate(
						R.layout.item_activity_violation_list_tabwidget, null);
				TextView titleText = (TextView) view
						.findViewById(R.id.tv_tabTitle);
				TextView newText = (TextView) view.findViewById(R.id.tv_redDot);
				titleText.setText(tab.getTabName());
				if (tab.isViolationTab()) {
					// A violation tab uses the fixed tag that makes getItem build a
					// ViolationFragment; every other tab gets an index suffix.
					addTab(tabHost.newTabSpec(TAB_VIOLATION_TAG)
							.setIndicator(view), view, tab);
				} else {
					addTab(tabHost.newTabSpec(TAB_OTHER_TAG + i)
							.setIndicator(view), view, tab);
				}
				updateTabBadge(tab, newText);
			}
		}

		private void updateTabBadge(ViolationListTab tab, TextView newText) {
			// Extra activity text takes priority. Otherwise the new text shows only while the tab
			// should show new and has not been shown yet, and in every other case the badge stays
			// hidden. For example, shouldShowNew true with haveShowNew false shows the new text
			// until selectTab marks it shown.
			newText.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(tab.getActivityExtraText())) {
				newText.setVisibility(View.VISIBLE);
				newText.setText(tab.getActivityExtraText());
			} else if (tab.isShouldShowNew()) {
				if (!tab.isHaveShowNew()) {
					newText.setVisibility(View.VISIBLE);
					newText.setText(tab.getNewText());
				}
			}
		}

		@Override
		public int getCount() {
			return tabInfos.size();
		}

		//注意方法名
		@Override
		public Fragment getItem(int position) {
			// Returns the cached fragment for a position if there is one. Non-violation tabs build
			// a web fragment from currentCar and the tab URL, so currentCar must already be set.
			// The fallback tab, whose tab data is null, never reaches that branch because its tag
			// selects ViolationFragment.
			TabInfo tabInfo = tabInfos.get(position);
			Fragment fragment;
			if (fragmentsByPosition.containsKey(position)) {
				fragment = fragmentsByPosition.get(position);
			} else {
				if (tabInfo.tagName.equals(TAB_VIOLATION_TAG)) {
					// 创建Fragment
					fragment = Fragment.instantiate(activity,
							ViolationFragment.class.getName(), null);
				} else {
					fragment = BaseWebViewFragment.newInstanceWithCar(
							currentCar.getCarId(), currentCar.getCarnumber(),
							tabInfo.tab.getTabUrl(), false, true);
				}
				fragmentsByPosition.put(position, fragment);
			}
			return fragment;
		}

		@Override
		public void onTabChanged(String tabId) {
			// The index comes from tabHost rather than tabId. The pager and highlight follow it,
			// and analytics are recorded only for tabs backed by server data.
			int position = tabHost.getCurrentTab();
			viewPager.setCurrentItem(position);
			selectTab(position);
			if (tabInfos.get(position).tab != null) {
				//埋点日志
				AnalyticsHelper.recordEvent(tabInfos.get(position).tab
						.getUmengId());
			}
		}

		/**
		 * 选中tab，必须要在这边处理，tabHost的选中只是显示了内容的选中
		 * 
		 * @param tabPos
		 */
		public void selectTab(int tabPos) {
			// Highlighting compares tags, so every TabInfo with the selected tag is highlighted;
			// two server tabs both marked as violation tabs would both turn white.
			TabInfo tabInfo = tabInfos.get(tabPos);
			// 设置整个tab栏被选中内容的颜色变化，必须要在这边处理，修改了样式就需要在这修改
			for (TabInfo info : tabInfos) {
				if (info.tagName.equals(tabInfo.tagName)) {
					((TextView) info.tabView.findViewById(R.id.tv_tabTitle))
							.setTextColor(MainApplication.getResColor(R.color.white));// 变颜色
					info.tabView.findViewById(R.id.iv_line).setVisibility(// 下面带的那个小横线
							View.VISIBLE);
				} else {
					((TextView) info.tabView.findViewById(R.id.tv_tabTitle))
							.setTextColor(MainApplication.getResColor(R.color.black));// 变颜色
					info.tabView.findViewById(R.id.iv_line).setVisibility(
							View.GONE);
				}
			}
			// 如果选中了tab的时候，判断是否需要显示new，如果是，那么选中的时候就显示hide
			if (tabInfo.tab != null) {
				// The new flag is marked shown once, on the tab object and through
				// ViolationListTabManager by tab name. The badge is then recomputed, so it hides
				// unless extra activity text is present.
				if (tabInfo.tab.isShouldShowNew()) {
					if (!tabInfo.tab.isHaveShowNew()) {
						tabInfo.tab.setHaveShowNew(true);
						updateTabBadge(tabInfo.tab, (TextView) tabInfo.tabView
								.findViewById(R.id.tv_redDot));
						ViolationListTabManager.updateNewFlagShowState(
								tabInfo.tab.getTabName(), true);
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int i, float v, int i1) {}

		@Override
		public void onPageSelected(int i) {
			TabWidget widget = tabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Blocks focus on the tab widget's children while the current tab changes, so a swipe
			// does not move focus into the strip, then restores the old setting. setCurrentTab
			// fires onTabChanged, which sets the pager to the same page.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			tabHost.setCurrentTab(i);
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int i) {}

		/**
		 * <p>
		 * 描述：信息实体类
		 * </p>
		 *
		 */
		static final class TabInfo {
			/**
			 * tagName decides the fragment type, tabView holds the title, underline and badge
			 * views, and tab is null for the fallback violation tab.
			 */
			private final String tagName;
			private final View tabView;
			private final ViolationListTab tab;

			TabInfo(String tagName, View tabView, ViolationListTab tab) {
				this.tagName = tagName;
				this.tabView = tabView;
				this.tab = tab;
			}
		}

		/**
		 * tabhost empty内容
		 *
		 */
		static class DummyTabContentFactory
				implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabContentFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				// Zero-size empty view whose only job is to satisfy TabHost.
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}
	}

	/**
	 * 获取车信息
	 *
	 */
	private static class CarLoader extends AsyncTask<Void, Void, Void> {
		/**
		 * Shared by all loader instances. It is set in onPreExecute and cleared only after
		 * delivery, so onCreate starts no second load in between.
		 */
		public static boolean isRunning = false;
		private String carId;
		private Car car;
		private boolean notFoundLocally;

		public CarLoader(String carId) {
			this.carId = carId;
		}

		@Override
		protected void onPreExecute() {
			isRunning = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadCar(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			deliverCar(result);
		}

		protected Void loadCar(Void... params) {
			// Runs on the background thread and tries the local store first. Only on a miss is the
			// network list queried, where the last entry with a matching id is kept. If neither
			// finds the car, it stays null and onCarLoaded closes the screen.
			car = CarManager.getCarReturnNull(carId);
			if (car != null) {
				notFoundLocally = false;
			} else {
				notFoundLocally = true;
			}

			if (notFoundLocally) {
				List<Car> carList = CarNetManager2.queryCarList(true);
				if (carList != null && carList.size() > 0) {
					for (Car tempCar : carList) {
						if (tempCar.getCarId().equals(carId)) {
							car = tempCar;
						}
					}
				}
			}
			return null;
		}

		protected void deliverCar(Void result) {
			// Delivers to whichever instance activityRef holds now, active or not, then clears
			// isRunning.
			if (activityRef.get() != null) {
				activityRef.get().onCarLoaded(car);
			}
			isRunning = false;
		}
	}

	/**
	 * tab获取
	 *
	 */
	private static class TabListLoader
			extends AsyncTask<Void, Void, List<ViolationListTab>> {
		/**
		 * Shared by all instances; set on start and cleared after delivery.
		 */
		public static boolean isRunning = false;
		private String carId = "";
		private String carNumber = "";

		public TabListLoader(String carId, String carNumber) {
			this.carId = carId;
			this.carNumber = carNumber;
		}

		@Override
		protected void onPreExecute() {
			isRunning = true;
			super.onPreExecute();
		}

		@Override
		protected List<ViolationListTab> doInBackground(Void... params) {
			return loadTabs(params);
		}

		@Override
		protected void onPostExecute(List<ViolationListTab> result) {
			deliverTabs(result);
		}

		protected List<ViolationListTab> loadTabs(Void... params) {
			// Runs on the background thread; the list goes unchanged to onTabsLoaded.
			return ViolationParser.queryViolationTabs(carId, carNumber);
		}

		protected void deliverTabs(List<ViolationListTab> result) {
			super.onPostExecute(result);
			// Unlike the car, tabs reach the screen only while it is still active, and the flag is
			// cleared either way.
			if (activityRef.get() != null
					&& activityRef.get().active) {
				activityRef.get().onTabsLoaded(result);
			}
			isRunning = false;
		}
	}

}
