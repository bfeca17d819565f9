/*
 * Shows one page of home-screen service shortcuts in a grid. Its services come from the fragment
 * arguments and its image loader from the host MainActivity. ServiceGridAdapter binds each cell
 * once and caches it by position. The cell whose event id matches the violation-check string gets
 * a badge filled by ViolationCountTask, which counts waiting violations off the main thread; every
 * other cell gets a badge with its service's own text. Badges are placed by posting
 * BadgePositionRunnable to the icon, and taps go to ServiceItemClickListener.
 */
package com.talvalio.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.widget.thirdparty.BadgeView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskFragment;
import com.talvalio.common.Constants;
import com.talvalio.model.HomePageService;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.PhotoCache;

import net.tsz.afinal.FinalBitmap;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页服务列表Fragment
 */
public class HomeServiceListFragment extends AsyncTaskFragment {
    private FinalBitmap imageLoader;
    private View rootView;

    //所有实例
    private static List<HomeServiceListFragment> instances = new ArrayList();

    /**
     * Starts empty so the adapter has a list even without arguments. onCreate replaces it with the
     * "srvList" argument, and ServiceItemClickListener indexes it by grid position.
     */
    List<HomePageService> services = new ArrayList();

    private ServiceGridAdapter gridAdapter = null;

    /**
     * Same as newInstance, but it also adds the new fragment to the static instances list, which
     * this class never shrinks.
     */
    public static HomeServiceListFragment newTrackedInstance(int state, List<HomePageService> data) {
        HomeServiceListFragment instance = newInstance(data);
        instances.add(instance);
        return instance;
    }

    public static HomeServiceListFragment newInstance(List<HomePageService> data) {
        HomeServiceListFragment fragment = new HomeServiceListFragment();
        Bundle args = new Bundle(2);
        // The cast requires the caller to pass a List that is Serializable, such as ArrayList; any
        // other List throws here.
        args.putSerializable("srvList", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null && args.containsKey("srvList")) {
            this.services = (List) args.getSerializable("srvList");
        }

        // The cast requires the host activity to be MainActivity; the adapter reuses its
        // FinalBitmap to load icons.
        this.imageLoader = ((MainActivity) this.getActivity()).finalBitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the fragment's view is recreated. It
        // must first be detached from its old parent, because a view can have only one parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_tab1_service_list, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        GridView servicesGrid = (GridView) this.rootView.findViewById(R.id.gv_services);
        // A new adapter is built on every onCreateView, so cells cached by an earlier adapter are
        // not reused.
        this.gridAdapter = new ServiceGridAdapter(this.getActivity(), this.services, this.imageLoader);
        servicesGrid.setAdapter(this.gridAdapter);
        servicesGrid.setOnItemClickListener(new ServiceItemClickListener(this));
        return this.rootView;
    }

    /**
     * Creates a badge styled by AppUtils2 with a fixed gravity; it is not attached to anything
     * until attachBadge.
     */
    private static BadgeView createBadgeView(Activity activity) {
        BadgeView badgeView = new BadgeView(activity);
        AppUtils2.styleBadge(badgeView);
        badgeView.setBadgeGravity(8388659);
        return badgeView;
    }

    private static void attachBadge(BadgeView badgeView, View target) {
        // Positioning is posted to the target so it runs after layout, when getWidth returns the
        // real width.
        target.post(new BadgePositionRunnable(badgeView, target));
    }

    /**
     * Fills a violation-check cell's badge with the number of violations waiting to be handled
     * across the user's cars. The constructor runs on the caller's thread and shows the service's
     * badge text at once; the count replaces it when the background work ends. Only a
     * WeakReference to the activity is kept.
     */
    private static class ViolationCountTask extends AsyncTask<Void, Void, Integer> {
        private WeakReference<Activity> activityRef;
        private View itemView;
        private BadgeView badgeView;
        private HomePageService service;

        public ViolationCountTask(Activity activity, View itemView, HomePageService service) {
            this.itemView = itemView;
            this.activityRef = new WeakReference(activity);
            this.service = service;
            // The item view's tag must be the ServiceItemHolder set in getView. The badge is kept
            // in the icon's tag, so later tasks for the same cell reuse one badge instead of
            // stacking new ones.
            ServiceGridAdapter.ServiceItemHolder holder = (ServiceGridAdapter.ServiceItemHolder) itemView.getTag();
            if (holder.icon.getTag() != null && holder.icon.getTag() instanceof BadgeView) {
                this.badgeView = (BadgeView) holder.icon.getTag();
            } else {
                this.badgeView = HomeServiceListFragment.createBadgeView(activity);
                holder.icon.setTag(this.badgeView);
            }

            HomeServiceListFragment.attachBadge(this.badgeView, holder.icon);
            this.badgeView.setText(service.getBadgeText().trim());
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return this.countWaitingViolations(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            this.showBadgeCount(integer);
        }

        /**
         * Runs on the background thread. It counts WAIT_HANDLE violations only for cars where
         * isCarCorrect is true, and a car with no stored result adds nothing. Two correct cars
         * with 3 and 1 waiting violations plus an incorrect car with 5 give 4.
         */
        protected Integer countWaitingViolations(Void... params) {
            int count = 0;
            List carList = CarManager.getCars();
            if (carList != null && carList.size() > 0) {
                Iterator localResult = carList.iterator();

                while (localResult.hasNext()) {
                    Car carViolations = (Car) localResult.next();
                    ViolationResult violationResult = ViolationResultManager.
                            getViolationListResultsByCarId(carViolations.getCarId());
                    List violations = new ArrayList();
                    if (violationResult != null) {
                        violations = violationResult.getViolations();
                    }

                    if (carViolations.isCarCorrect() && violations != null) {
                        Iterator violationIterator = violations.iterator();

                        while (violationIterator.hasNext()) {
                            Violation violation = (Violation) violationIterator.next();
                            if (violation.getViolationStatus() ==
                                    Constants.ViolationStatus.WAIT_HANDLE) {
                                ++count;
                            }
                        }
                    }
                }
            }

            return count;
        }

        /**
         * Does nothing if the activity is gone or finishing. Above 99 shows "...", zero falls back
         * to the service's badge text, and 1 to 99 show the number: 100 shows "...", 42 shows 42.
         */
        protected void showBadgeCount(Integer count) {
            super.onPostExecute(count);
            Activity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (count > 99) {
                    this.badgeView.setText("...");
                } else if (count == 0) {
                    this.badgeView.setText(this.service.getBadgeText().trim());
                } else {
                    this.badgeView.setBadgeCount(count);
                }

            }
        }
    }

    /**
     * Cells are cached by position in cachedViews and returned as is on later calls, so each
     * position is bound only once until notifyDataSetChanged clears the cache.
     */
    private static class ServiceGridAdapter extends BaseAdapter {
        private Activity activity;
        private List<HomePageService> services;
        private List<View> cachedViews = new ArrayList();
        private FinalBitmap imageLoader;

        public ServiceGridAdapter(Activity act, List<HomePageService> services,
                                  FinalBitmap imgLoader) {
            this.activity = act;
            this.services = services;
            this.imageLoader = imgLoader;
        }

        @Override
        public int getCount() {
            return this.services.size();
        }

        @Override
        public Object getItem(int position) {
            return this.services.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            //缓存view
            View view = convertView;
            // A cached cell wins over convertView, so recycled views are ignored for positions
            // that are already bound.
            if (this.cachedViews.size() > position && this.cachedViews.get(position) != null) {
                view = this.cachedViews.get(position);
            } else {
                // A convertView already cached for another position must not be rebound, or two
                // positions would share one cell, so a fresh cell is inflated instead.
                if (convertView == null || this.cachedViews.contains(convertView)) {
                    view = LayoutInflater.from(this.activity).
                            inflate(R.layout.item_channelshortcut_adapter, (ViewGroup) null);
                    ServiceItemHolder holder = new ServiceItemHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                }

                ServiceItemHolder holder = (ServiceItemHolder) view.getTag();
                HomePageService service = (HomePageService) this.getItem(position);
                holder.title.setText(service.getTitle());
                //设置图标
                if (!TextUtils.isEmpty(service.getIcon()) && service.getIcon().contains("http")) {
                    // Remote load, with the loading drawable used as both the loading image and
                    // the failure image; icons whose address lacks "http" get the launcher icon
                    // below.
                    imageLoader.display(holder.icon, service.getIcon(), PhotoCache.
                                    loadResourceBitmap2(R.drawable.
                                            img_tab1_fragment_home_page_list_loading),
                            PhotoCache.loadResourceBitmap2(R.drawable.
                                    img_tab1_fragment_home_page_list_loading));
                } else {
                    holder.icon.setImageResource(R.drawable.ic_launcher);
                }

                String badgeText = "";
                //判断badge text的来源
                String umengEventId = service.getUmengEventId();
                // Cells whose event id equals this string get the live violation count. The task
                // starts only when MainActivity's Tab1Fragment exists and is not refreshing;
                // otherwise the cell gets no badge in this pass.
                String checkViolationTag = MainApplication.getResString(R.string.umeng_config_sy_chabanweizhang);
                if (!TextUtils.isEmpty(umengEventId) && checkViolationTag.equals(umengEventId)) {
                    Tab1Fragment tab1Fragment = ((MainActivity) activity)
                            .getFragment(1, Tab1Fragment.class);
                    if (tab1Fragment != null && !tab1Fragment.isRefreshing()) {
                        AppLogger.error("bug", "HomeServiceListFragment->new GetViolationCountsTask");
                        new HomeServiceListFragment.ViolationCountTask(this.activity,
                                view, service).execute(new Void[0]);
                    }
                } else if (!checkViolationTag.equals(umengEventId)) {
                    // Any other event id, including null, gets a new badge with the service's
                    // badge text. Because the cell is cached afterwards, this happens once per
                    // position until the cache is cleared.
                    BadgeView badgeView = createBadgeView(this.activity);
                    attachBadge(badgeView, holder.icon);
                    badgeText = service.getBadgeText();
                    badgeView.setText(badgeText.trim());
                }

                // Pads with nulls so set works at any position. With two cached entries, position
                // 4 adds three nulls at indices 2 to 4 and then stores the cell at 4.
                while (this.cachedViews.size() <= position) {
                    this.cachedViews.add(null);
                }
                this.cachedViews.set(position, view);
            }

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Clearing the cache first makes every position rebind with the current data on the
            // next layout.
            this.cachedViews.clear();
            super.notifyDataSetChanged();
        }

        /**
         * Holds the icon and title views of one cell; the icon's own tag may later hold that
         * cell's BadgeView.
         */
        public class ServiceItemHolder {
            ImageView icon;
            TextView title;

            public ServiceItemHolder(View view) {
                this.icon = (ImageView) view.findViewById(R.id.iv_itemLogo);
                this.title = (TextView) view.findViewById(R.id.tv_itemName);
            }
        }
    }
}
