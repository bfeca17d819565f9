/*
 * Shows one tag's news in a pull-to-refresh list with a padding header, an optional footer and a
 * reusable empty view, running loads and state updates as numbered tasks of the inherited task
 * mechanism. A load result goes to NewsLoadCallback and a load error to NewsErrorCallback, each
 * run by finishRefresh no sooner than one second after lastLoadTime. Those callbacks change page,
 * loaded, loading and the shared newsList directly, and after a successful load NewsLoadCallback
 * starts the state sync whose result clears loading.
 */
package com.talvalio.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.DensityUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskFragment;
import com.talvalio.http.network.NewsApi;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.ui.activity.NewsListActivity;
import com.talvalio.ui.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends AsyncTaskFragment {

	PullToRefreshListView listView;

	private LinearLayout footerView;

	NewsListAdapter adapter;

	List<Map<String, Object>> newsList;

	public String tag;

	boolean firstTag = false;

	boolean loaded = false;//不代表正在加载
	/**
	 * Set when TASK_LOAD starts; cleared by a state sync result, by NewsErrorCallback and in
	 * onDestroyView.
	 */
	boolean loading = false;

	/**
	 * One-based; the callbacks step it back after empty or failed pages, and NewsErrorCallback
	 * resets it to 1 on error code "900".
	 */
	int page = 1;

	private boolean viewCreated = false;

	NewsListActivity activity;

	OnLoadListener loadListener;

	/**
	 * Only the tag and first-tag flag travel in the arguments Bundle; the listener is a plain
	 * field.
	 */
	public static NewsListFragment newInstance(String tag, boolean isFirst, OnLoadListener listener) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle data = new Bundle(2);
		data.putString("tag", tag);
		data.putBoolean("isFirstTag", isFirst);
		fragment.setArguments(data);
		fragment.loadListener = listener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getResources().getString(R.string.fragment_newslist));

        Bundle data = getArguments();
        if (data != null && data.containsKey("tag")) {
            tag = data.getString("tag");
            firstTag = data.getBoolean("isFirstTag");
        }
        // The host must be a NewsListActivity, since its eventHelper and enabled state are used
        // later.
        activity = (NewsListActivity) getActivity();

        showProgress = false;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_law_list, null);
		bindViews(v);
		setupListView();
		viewCreated = true;
		return v;
	}

	public void refreshNewsState() {
		if (newsList != null) {
			startTask(TASK_SYNC_STATE);
		}
	}

	private void bindViews(View v) {
		listView = (PullToRefreshListView) v.findViewById(R.id.lv);
		footerView = (LinearLayout) (LayoutInflater.from(activity).inflate(R.layout.vg_fragment_newslist_footer, null));
	}

	enum EmptyMode {
		NO_NEWS,
		NETWORK_ERROR
	}

	ViewGroup emptyView;

	/**
	 * The list and adapter are built once and reused across recreated views, so rows survive
	 * onDestroyView.
	 */
	private void setupListView() {
		if (newsList == null) {
			newsList = new ArrayList<Map<String, Object>>();
		}
		if (adapter == null) {
			adapter = new NewsListAdapter(activity, newsList, activity.eventHelper);
		}

		footerView.setOnClickListener(null);

		FrameLayout paddingHeader = new FrameLayout(getActivity());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 12.0F));
		paddingHeader.setLayoutParams(params);
		listView.getRefreshableView().addHeaderView(paddingHeader);
		listView.setAdapter(adapter);

		//设置Label
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新 …");
		startLabels.setRefreshingLabel("正在载入 …");
		startLabels.setReleaseLabel("放开开始刷新 …");

		//设置Label
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多 …");
		endLabels.setRefreshingLabel("正在载入 …");
		endLabels.setReleaseLabel("放开开始加载 …");
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(new NewsListRefreshListener(this));

		listView.setOnItemClickListener(new NewsListItemClickListener(this));

		//在第一个tab加载
		if (firstTag && !loaded && !loading) {
			listView.setRefreshing();
		}
	}

	void setFooterVisible(boolean visible) {
		ListView listView = this.listView.getRefreshableView();
		// Removing first keeps at most one footer in the list however often this is called.
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}

		if (visible) {
			listView.addFooterView(footerView);
		}
	}

	void showEmptyState(EmptyMode mode) {
		// Inflated once and reused; each call only swaps the icon and first text for the mode.
		if (emptyView == null) {
			emptyView = (ViewGroup) (LayoutInflater.from(activity).inflate(R.layout.vg_common_empty_view, null));
			TextView tvEmptyText2 = (TextView) emptyView.findViewById(R.id.tv_emptyText2);
			Button btnAction = (Button) emptyView.findViewById(R.id.btn_emptyAction);
			emptyView.setVisibility(View.VISIBLE);
			tvEmptyText2.setVisibility(View.GONE);
			btnAction.setVisibility(View.GONE);
		}

		ImageView icon = (ImageView) emptyView.findViewById(R.id.iv_emptyIcon);
		TextView text1 = (TextView) emptyView.findViewById(R.id.tv_emptyText1);

		switch (mode) {
		case NO_NEWS:
			icon.setImageResource(R.drawable.img_iv_activity_message_nothing);
			text1.setText(R.string.empty_news_tip);
			break;

		case NETWORK_ERROR:
			icon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
			text1.setText(R.string.net_error);
			break;
		}

		adapter.notifyDataSetChanged();
		listView.setEmptyView(emptyView);
	}

	private static final int TASK_LOAD = 10;
	private static final int TASK_SYNC_STATE = 11;
	private static final int TASK_UPDATE_STATE = 12;
	/**
	 * NewsErrorCallback starts this task by its number 13, so the two must stay equal.
	 */
	private static final int TASK_RELOAD_CACHE = 13;

	long lastLoadTime = 0;

	private void finishRefresh(Callback callback) {
		// Example: if lastLoadTime was 250 ms ago, the runnable is posted after 750 ms; if it was
		// 2000 ms ago, the callback runs at once.
		long delta = System.currentTimeMillis() - lastLoadTime;
		long delay = DELAY_MS;

		if (delta < delay) {
			new Handler().postDelayed(new RefreshCompleteRunnable(this, callback), delay - delta);
		} else {
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}

			if (callback != null) {
				callback.invoke();
			}
		}
	}

	private static final long DELAY_MS = 1000;

	private Handler handler = new Handler();

	/**
	 * NewsRefreshRunnable calls this method again, so before the view exists it polls every 100
	 * ms; afterwards a refresh starts only when nothing has loaded or is loading.
	 */
	public void refreshWhenReady() {
		if (!viewCreated) {
			handler.postDelayed(new NewsRefreshRunnable(this), 100);
		} else {
			if (!loaded && !loading) {
				listView.setRefreshing();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
		loaded = false;
		loading = false;
	}

	public interface OnLoadListener {
		void onLoadFinished();
	}

	@Override
	protected Object runInBackground(int taskId, Object[] args) throws NormalException {
		switch (taskId) {
		case TASK_LOAD:
			// A load in progress makes this return null with no request.
			if (!loading) {
				loading = true;
				//当前的标签页是第一个标签，并且原来处于启用状态，需要在加载成功后将设置项置成不可用状态
				boolean disableUtilSuccess = firstTag && activity.isEnabled();
				return NewsApi.fetchNewsPage(tag, page, disableUtilSuccess);
			} else {
				return null;
			}

		case TASK_SYNC_STATE:
			NewsManager.syncNewsState(newsList);
			return null;

		case TASK_UPDATE_STATE:
			NewsManager.updateNewsState((String)args[0], true);
			return null;

		case TASK_RELOAD_CACHE:
			return NewsManager.getTargetTagNewsDatasForDisp(tag);
		}
		return super.runInBackground(taskId, args);
	}

	@Override
	protected void onTaskResult(int taskId, Object[] args, Object result) throws NormalException {
		switch (taskId) {
		case TASK_LOAD:
			finishRefresh(new NewsLoadCallback(this, result));
			break;

		case TASK_SYNC_STATE:
			loading = false;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case TASK_UPDATE_STATE:
			break;

		case TASK_RELOAD_CACHE:
			// An empty cache shows the network-error state; otherwise the footer follows the
			// cached rows.
			newsList.clear();
			newsList.addAll((Collection<? extends Map<String, Object>>) result);
			if (newsList.size() == 0) {
				showEmptyState(EmptyMode.NETWORK_ERROR);
			} else {
				setFooterVisible(true);
			}

			adapter.notifyDataSetChanged();
			break;
		}

		// Fires after every task kind, and for TASK_LOAD possibly before the deferred callback
		// runs.
		if (loadListener != null) {
			loadListener.onLoadFinished();
		}
	}

	@Override
	protected void onTaskError(int taskId, Object[] args, Exception e) {
		switch (taskId) {
		case TASK_LOAD:
			finishRefresh(new NewsErrorCallback(this, e, taskId, args));
			break;
		default:
			super.onTaskError(taskId, args, e);
			break;
		}
	}

	/**
	 * Gives NewsErrorCallback a way to the base error handler around the TASK_LOAD override above.
	 */
	final void notifySuperError(int taskId, Object[] args, Exception e) {
		super.onTaskError(taskId, args, e);
	}
}
