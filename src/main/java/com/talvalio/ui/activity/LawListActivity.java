/*
 * Shows law articles in tabs, with one tab and one LawListFragment page per LawTag from
 * LawManager, and closes at once with a loading toast when there are no tags. The tab row sits in
 * a HorizontalScrollView above a ViewPager. Tab changes, page changes, tab clicks and the deferred
 * width and scroll tasks are handled by helper classes that receive this activity; the
 * package-level methods updateSelectedTab, resizeTabs and scrollTabIntoView are available to them.
 * currentPosition is shared state: it is restored from saved state, replaced by a matching "tag"
 * extra unless launched from a push, used to select the tab and page, and saved again in
 * onSaveInstanceState.
 */
package com.talvalio.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.SimpleAsyncHost;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.LawTag;
import com.talvalio.model.manager.LawManager;
import com.talvalio.ui.fragment.LawListFragment;
import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

public class LawListActivity extends SimpleAsyncHost implements LawListFragment.OnLoadListener {

    /**
     * Pager adapter over a fixed list of fragments built up front. Because getItemPosition reports
     * POSITION_NONE, each notifyDataSetChanged makes the ViewPager drop and re-add every page.
     */
    public class LawListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        List<LawListFragment> fragments = null;

        public LawListPagerAdapter(FragmentManager manager, List<LawListFragment> fragments) {
            super(manager);
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * A position outside the list throws IndexOutOfBoundsException.
         */
        public LawListFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object item) {
            // POSITION_NONE
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            if (object instanceof LawListFragment) {
            }
        }
    }

    /**
     * Bundle key under which currentPosition survives recreation.
     */
    public static final String CURRENT_POSITION_KEY = "curPosition";

    private HorizontalScrollView tabScrollView;
    TabHost tabHost;
    TabWidget tabWidget;
    ViewPager viewPager;
    LawListPagerAdapter pagerAdapter;
    private List<LawTag> lawTags;
    private List<RadioButton> tabButtons;
    private String pushMsgId;

    private boolean fromPush = false;

    /**
     * Application-wide FinalBitmap instance whose onResume and onPause are driven by this
     * activity's lifecycle.
     */
    public FinalBitmap pageTracker;

    boolean isInitialized = false;
    private boolean pageChangeEnabled = true;
    /**
     * 当前选中tab的位置
     */
    protected int currentPosition = 0;
    /**
     * Set once the first load finishes after a push launch.
     */
    private boolean pushHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The restored position must be in place before setupTabsAndPager selects the tab.
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_POSITION_KEY)) {
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION_KEY);
        }

        String name = this.getResources().getString(R.string.activity_laws);
        this.setParentAndTag(this, name);

        setContentView(R.layout.activity_laws);

        ((TextView) findViewById(R.id.tv_title)).setText(name);

        pageTracker = MainApplication.getFinalBitmap();

        this.initViews();

        this.setupTabsAndPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt(CURRENT_POSITION_KEY, currentPosition);
        super.onSaveInstanceState(bundle);
    }

    private void initViews() {
        tabScrollView = (HorizontalScrollView) this.findViewById(R.id.hs_law_tabs);
        tabHost = (TabHost) this.findViewById(R.id.th_law_tabs);
        // A TabHost found with findViewById must have setup() called before any tab is added.
        tabHost.setup();
        tabWidget = tabHost.getTabWidget();
        viewPager = (ViewPager) this.findViewById(R.id.vp_law_list);
    }

    private void setupTabsAndPager() {

        lawTags = LawManager.getLawTags();
        // Without tags there is nothing to build, so the activity shows a loading message,
        // finishes and returns early.
        if (lawTags.size() == 0) {
            ToastUtils.showToast("资讯正在加载中，请稍后");
            finish();
            return;
        }
        List<View> tabViews = this.createTabViews();
        tabHost.clearAllTabs();

        // Each tab's tag is its index as a string, for example "2" for the third law tag, which is
        // what setCurrentTabByTag relies on below.
        for (int i = 0; i < lawTags.size(); i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec("" + i);
            // Tabs serve only as indicators; page content lives in the ViewPager.
            spec.setContent(android.R.id.tabcontent).setIndicator(tabViews.get(i));
            tabHost.addTab(spec);
        }
        tabWidget.setStripEnabled(false);
        tabHost.setOnTabChangedListener(new LawListTabChangeListener(this));
        tabHost.post(new LawListTabWidthTask(this));

        // The adapter and its fragments are built only on the first call and reused afterwards.
        if (pagerAdapter == null) {
            pagerAdapter = new LawListPagerAdapter(getSupportFragmentManager(), this.createFragments());
        }
        viewPager.setAdapter(pagerAdapter);
        // 两侧各保留5个页面
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new LawListPageChangeListener(this));

        // 获取值
        Intent intent = getIntent();
        // For a push launch the "tag" extra is ignored, so the position stays at the restored
        // value or 0.
        fromPush = intent.getBooleanExtra("isPush", false);
        if (fromPush) {
            pushMsgId = intent.getStringExtra("msgId");
        } else {
            if (intent.hasExtra("tag")) {
                String tag = intent.getStringExtra("tag");
                for (int i = 0; i < lawTags.size(); i++) {
                    LawTag newsTag = lawTags.get(i);
                    // The first tag that matches wins, and no match leaves currentPosition
                    // unchanged. A null getTag() here throws NullPointerException.
                    if (newsTag.getTag().equals(tag)) {
                        currentPosition = i;
                        break;
                    }
                }
            }
        }

        // 设置当前选中分类
        tabHost.setCurrentTabByTag("" + currentPosition);

        // Posted so it runs after the tab widget has been laid out.
        tabWidget.post(new LawListScrollRunnable(this));

    }

    /**
     * Inflates one tab view per law tag and collects its RadioButton in tabButtons, which is
     * cleared first so repeated calls do not pile up. Only the first button starts checked, and
     * each button's tag holds the name that resizeTabs later writes back as text.
     */
    private List<View> createTabViews() {
        List<View> tabViews = new ArrayList<View>();
        if (this.tabButtons == null) {
            this.tabButtons = new ArrayList<RadioButton>();
        }
        this.tabButtons.clear();
        for (int i = 0; i < lawTags.size(); i++) {
            LawTag newsTag = lawTags.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.vg_activity_news_law_list_tab_view, null);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_title);
            radioButton.setText(newsTag.getName());
            radioButton.setTag(newsTag.getName());// 控制rb宽度需要用到
            radioButton.setOnClickListener(new TabClickForwarder(this));
            radioButton.setChecked(i == 0);
            this.tabButtons.add(radioButton);
            tabViews.add(view);
        }
        return tabViews;
    }

    /**
     * A position past the last button is ignored. Otherwise exactly that button is checked, all
     * others are unchecked, and the tag's analytics event is recorded.
     */
    final void updateSelectedTab(int lastSelectedPosition) {
        if (lastSelectedPosition <= this.tabButtons.size() - 1) {
            for (int i = 0; i < this.tabButtons.size(); i++) {
                RadioButton radioButton = this.tabButtons.get(i);
                radioButton.setChecked(i == lastSelectedPosition);
            }
            if (lastSelectedPosition < lawTags.size()) {
                LawTag lawTag = lawTags.get(lastSelectedPosition);
                AnalyticsHelper.recordEvent(lawTag.getEventId());
            }
        }

    }

    /**
     * Splits the given width evenly, leaving a 1dp gap between tabs. Example: width 1080, 4 tabs
     * and 1dp = 3px gives (1080 − 9) / 4 = 267 by integer division. Afterwards it reapplies the
     * selection, moves the pager to currentPosition and refreshes the adapter. Zero tabs does
     * nothing.
     */
    final void resizeTabs(int width) {
        int tabCount = tabWidget.getTabCount();
        if (tabCount != 0) {
            int rbWidth = (width - DensityUtil.dip2px(this, 1.0F) * (tabCount - 1)) / tabCount;
            for (int i = 0; i < tabCount; i++) {
                View mTab = tabWidget.getChildTabViewAt(i);
                mTab.getLayoutParams().width = rbWidth;
                RadioButton rb = (RadioButton) mTab.findViewById(R.id.rb_title);
                // Restores each label from the name stored in the button's tag.
                rb.setText("" + rb.getTag());

            }
            // 更新选中tab
            this.updateSelectedTab(currentPosition);
            // 切换到当前页
            viewPager.setCurrentItem(currentPosition);
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Compares window x positions. If the tab starts left of the scroll view, it scrolls left by
     * the overlap plus a third of the tab width. If the tab ends past the right edge, it scrolls
     * right by the overflow plus that margin. Example: a 300px tab at x −50 with the scroll view
     * at 0 scrolls by −150.
     */
    void scrollTabIntoView(View tabView) {
        int padding = tabView.getWidth() / 3;
        int[] tabPos = new int[2];
        int[] scrollViewPos = new int[] {0, 0};
        tabView.getLocationInWindow(tabPos);
        tabScrollView.getLocationInWindow(scrollViewPos);

        if (tabPos[0] < scrollViewPos[0]) {
            int delta = scrollViewPos[0] - tabPos[0];
            tabScrollView.smoothScrollBy(-(padding + delta), 0);
        } else if (tabPos[0] + tabView.getWidth() > scrollViewPos[0] + tabScrollView.getWidth()) {
            int delta = tabPos[0] + tabView.getWidth() - (scrollViewPos[0] + tabScrollView.getWidth());
            tabScrollView.smoothScrollBy(padding + delta, 0);
        }
    }

    /**
     * Only the first fragment gets true for its flag, and this activity is passed as each
     * fragment's load listener.
     */
    private List<LawListFragment> createFragments() {
        List<LawListFragment> fragments = new ArrayList<LawListFragment>();
        int idx = 0;
        for (LawTag newsTag : lawTags) {
            fragments.add(LawListFragment.newInstance(newsTag.getTag(), idx == 0, this));
            idx++;
        }
        return fragments;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 是否允许进行滑动切换页
     */
    public boolean isPageChangeEnabled() {
        return pageChangeEnabled;
    }

    private ProgressDialog progressDialog;

    /**
     * 进度对话框是否显示中
     */
    public boolean isProgressShowing() {
        // False until showProgress(true) has stored a dialog.
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 显示或关闭进度对话框
     */
    public void showProgress(boolean show) {
        // Each show stores the new dialog in place of the old one; hiding dismisses the most
        // recently stored one.
        if (show) {
            progressDialog = ProgressDialogs.showProgressDialog(this, true);
        } else {
            ProgressDialogs.dismissDialog(progressDialog);
        }
    }

    /**
     * 设置是否允许进行滑动切换页
     */
    public void setPageChangeEnabled(boolean pageChangeEnabled) {
        this.pageChangeEnabled = pageChangeEnabled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the tracker and the page-duration analytics start and stop
        // together.
        pageTracker.onResume();
        AnalyticsHelper.recordPageStartLog(MainApplication.getResString(R.string.cxy_event_page_law_list));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageTracker.onPause();
        AnalyticsHelper.recordPageEndLog(MainApplication.getResString(R.string.cxy_event_page_law_list));
    }

    @Override
    public void onLoadFinished() {
        // For a push launch, the first finished load marks the push as handled; later loads change
        // nothing.
        if (fromPush && !pushHandled) {
            pushHandled = true;
        }
    }

}
