package com.talvalio.ui.activity;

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

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.SimpleAsyncHost;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.task.NewsLoadTask;
import com.talvalio.model.NewsTag;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.ui.fragment.NewsListFragment;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one tab and one list page per news tag. Tab index, page index and position in newsTags
 * must stay in step.
 */
public class NewsListActivity extends SimpleAsyncHost implements
        NewsListFragment.OnLoadListener {

    ViewPager viewPager;
    TabHost tabHost;
    TabWidget tabWidget;
    public FinalBitmap eventHelper;
    public static final String KEY_CUR_POSITION = "curPosition";

    private List<RadioButton> tabButtons;
    private List<NewsTag> newsTags;
    private HorizontalScrollView tabScrollView;

    NewsPagerAdapter pagerAdapter;
    private String pushMsgId;
    private boolean isPush = false;

    /**
     * Read and written only outside the code shown here.
     */
    boolean pendingFlag = false;
    private boolean enabled = true;

    protected int curPosition = 0;

    /**
     * A restored position is applied first, so a matching "tag" extra in the intent overrides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 恢复 保存的 instance
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CUR_POSITION)) {
            curPosition = savedInstanceState.getInt(KEY_CUR_POSITION);
        }
        String title = getResources().getString(R.string.activity_newslist);
        setParentAndTag(this, title);

        setContentView(R.layout.activity_newslist);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        eventHelper = MainApplication.getFinalBitmap();
        initViews();
        setupTabs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CUR_POSITION, curPosition);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hs_news_tabs);
        tabHost = (TabHost) findViewById(R.id.th_news_tabs);
        tabHost.setup();
        tabWidget = tabHost.getTabWidget();
        viewPager = (ViewPager) findViewById(R.id.vp_news_list);
    }

    /**
     * With no tags the activity finishes and returns before any adapter exists. Later code may
     * assume there is at least one tag.
     */
    private void setupTabs() {
        // 类别
        newsTags = NewsManager.getNewsTags();
        if (newsTags.size() == 0) {
            ToastUtils.showToast("资讯正在加载中，请稍后");
            finish();
            return;
        }
        List<View> tabViews = createTabViews();
        tabHost.clearAllTabs();

        for (int i = 0; i < newsTags.size(); i++) {
            // Tab tags are the index as a string, so setCurrentTabByTag("" + curPosition) selects
            // by position.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + i);
            tabSpec.setContent(android.R.id.tabcontent).setIndicator(
                    tabViews.get(i));
            tabHost.addTab(tabSpec);

        }
        tabWidget.setStripEnabled(false);
        tabHost.setOnTabChangedListener(new NewsListTabChangeListener(this));
        // Posted so tab widths are set only after the widget has been laid out.
        tabHost.post(new NewsListTabWidthTask(this));

        if (null == pagerAdapter) {
            pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(),
                    createFragments());
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new NewsListPageChangeListener(this));
        Intent intent = getIntent();
        isPush = intent.getBooleanExtra("isPush", false);
        // When opened from a push, the "tag" extra is ignored and the message is loaded later in
        // onLoadFinished.
        if (isPush) {
            pushMsgId = intent.getStringExtra("msgId");
        } else {
            if (intent.hasExtra("tag")) {
                String raceTag = intent.getStringExtra("tag");
                for (int i = 0; i < newsTags.size(); i++) {
                    NewsTag newsTag = newsTags.get(i);
                    if (newsTag.getTag().equals(raceTag)) {
                        curPosition = i;
                        break;
                    }
                }
            }
        }
        tabHost.setCurrentTabByTag("" + curPosition);
        tabWidget.post(new NewsListScrollRunnable(this));
    }

    /**
     * The tab's view tag keeps the name so resizeTabs can restore the text. The buttons list is
     * reused and cleared on each call.
     */
    private List<View> createTabViews() {
        List<View> list = new ArrayList<View>();
        // 获取Tab
        if (null == tabButtons) {
            tabButtons = new ArrayList<RadioButton>();
        }
        tabButtons.clear();
        // 建项目集合
        for (int i = 0; i < newsTags.size(); i++) {
            NewsTag tag = newsTags.get(i);
            View v = LayoutInflater.from(this).inflate(
                    R.layout.vg_activity_news_law_list_tab_view, null);
            RadioButton rbBt = (RadioButton) v.findViewById(R.id.rb_title);
            rbBt.setText(tag.getName());
            rbBt.setTag(tag.getName());
            rbBt.setOnClickListener(new NewsListTabClickForwarder(this));
            // Only the first tab starts checked, until highlightTab syncs the real position.
            rbBt.setChecked(i == 0);
            tabButtons.add(rbBt);
            list.add(v);
        }
        return list;
    }

    /**
     * An index past the last button is ignored. Otherwise exactly one button ends up checked and
     * the tag's event is recorded.
     */
    final void highlightTab(int index) {
        if (index <= tabButtons.size() - 1) {
            for (int i = 0; i < tabButtons.size(); i++) {
                tabButtons.get(i).setChecked(i == index);
            }

            // 记录用户行为
            if (index < newsTags.size()) {
                NewsTag tag = newsTags.get(index);
                AnalyticsHelper.recordEvent(tag.getEventId());
            }
        }
    }

    /**
     * Each tab gets an equal share of the width, minus a 1dp gap between tabs. With 1080px, 4 tabs
     * and 1dp = 3px, each tab is (1080 - 3*3)/4 = 267px after integer division.
     */
    final void resizeTabs(int availableWidth) {
        int tabCount = tabWidget.getTabCount();
        if (tabCount == 0) {
            return;
        }
        int tabWidth = (availableWidth - DensityUtil.dp2px(this, 1.0F)
                * (tabCount - 1)) / tabCount;
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabWidget.getChildTabViewAt(i);
            tabView.getLayoutParams().width = tabWidth;
            RadioButton rbBt = (RadioButton) tabView.findViewById(R.id.rb_title);
            rbBt.setText("" + rbBt.getTag());
        }
        highlightTab(curPosition);
        // Relies on getItemPosition returning POSITION_NONE so the refresh rebuilds the pages.
        viewPager.setCurrentItem(curPosition);
        // 强制更新ViewPager
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls by the hidden part of the tab plus a third of its width. A 300px tab starting 40px
     * left of the strip scrolls by -(100 + 40) = -140px.
     */
    void scrollTabIntoView(View v) {
        int bufferWidth = v.getWidth() / 3;
        int[] locV = {0, 0};
        int[] locS = {0, 0};
        v.getLocationInWindow(locV);
        tabScrollView.getLocationInWindow(locS);

        if (locV[0] < locS[0]) {
            // 主板滚动条,左上角坐标要不视图小，说明视图左边有部分不可见，向左拉动一定的空间
            tabScrollView.smoothScrollBy(-(bufferWidth + (locS[0] - locV[0])),
                    0);
        } else if ((locV[0] + v.getWidth()) > (locS[0] + tabScrollView.getWidth())) {
            // ，左上角坐标要不视图大，说明视图右边有部分不可见，向右拉动一定的空间
            tabScrollView
                    .smoothScrollBy(
                            bufferWidth
                                    + ((locV[0] + v.getWidth()) - (locS[0] + tabScrollView
                                    .getWidth())), 0);
        }
    }

    /**
     * Fragments are created in tag order. Only the first gets true as its second argument.
     */
    private List<NewsListFragment> createFragments() {
        List<NewsListFragment> list = new ArrayList<NewsListFragment>();
        int i = 0;
        for (NewsTag tag : newsTags) {

            list.add(NewsListFragment.newInstance(tag.getTag(), i == 0, this));
            i++;
        }
        return list;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventHelper.onResume();

        // 友盟页面流程统计：对应页面程序的开始
        AnalyticsHelper.recordPageStartLog(MainApplication.getResString(R.string.cxy_event_page_news_list));
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventHelper.onPause();
        // 友盟页面流程统计：对应页面程序的跳出
        AnalyticsHelper.recordPageEndLog(MainApplication.getResString(R.string.cxy_event_page_news_list));
    }


    /**
     * Ensures the push message is loaded once per activity instance, however many pages report
     * that they have finished loading.
     */
    private boolean pushRequested = false;

    @Override
    public void onLoadFinished() {
        if (isPush && !pushRequested) {
            pushRequested = true;
            new NewsLoadTask(NewsLoadTask.NEWS_LIST_ACTION, this, pushMsgId,
                    new NewsListTabSelectCallback(this)).execute();
        }
    }

    /**
     * Pages come from the fixed list given at construction, so getItem never creates fragments
     * itself.
     */
    public class NewsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        List<NewsListFragment> fragments = null;

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public NewsPagerAdapter(FragmentManager fm, List<NewsListFragment> list) {
            super(fm);
            fragments = list;
            notifyDataSetChanged();
        }

        public NewsListFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: 每次刷新都重建页面
            return -2;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof NewsListFragment) {
            }
        }
    }
}
