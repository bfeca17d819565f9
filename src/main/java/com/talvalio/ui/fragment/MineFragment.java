package com.talvalio.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.RoundImageView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.StatisticsReporter;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.common.task.LoadIntegralTask;
import com.talvalio.common.task.SessionChecker;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.BlocksManager;
import com.talvalio.model.manager.CouponManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.CouponListActivity;
import com.talvalio.ui.activity.IntegralActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.MyInfoActivity;
import com.talvalio.ui.activity.SetupActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.PhotoCache;
import com.drarinor.applib.widget.thirdparty.BadgeView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The fourth tab: user head and nickname, coupons, points, message and setting badges, and the
 * blocks from BlocksManager.
 */
public class MineFragment extends BaseTabFragment {

    protected static final String TAG = "Tab4Fragment";
    private TextView customerServiceView;
    private TextView nickView;
    private TextView setupView;
    private TextView couponView;
    private TextView couponDescription;
    TextView integralView;
    TextView integralDescription;
    ImageView headImage;
    private View integralLayout;
    private LinearLayout blockContainer;
    private BadgeView messageBadge;
    private BadgeView settingBadge;
    /**
     * Set in onCreate and again in onActivityCreated; callbacks check it for null and for
     * finishing before they show dialogs.
     */
    Activity activity = null;
    private MainActivity mainActivity = null;
    private boolean viewReady = false;

    Bitmap headBitmap = null;
    Bitmap defaultHeadBitmap = null;

    /**
     * Taken from MainActivity in onCreate, so this fragment can only be hosted by MainActivity, or
     * the cast fails.
     */
    FinalBitmap imageLoader;
    private static final String MESSAGE_BADGE_TAG = "messageTypeView";
    private static final String SETTING_BADGE_TAG = "settingTypeView";

    /**
     * Created in onCreate before the event bus registration, because dispatchEvent needs it.
     */
    private MineHandler eventHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getResources().getString(R.string.fragment_tab4));
        activity = getActivity();
        imageLoader = ((MainActivity) activity).finalBitmap;
        eventHandler = new MineHandler(this);
        EventBusUtils.registerEventBus(this, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Content views are bound and badges are set up before super.onViewCreated and before
        // viewReady becomes true.
        bindViews(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab4, fragmentContainer));
        initBadges();

        super.onViewCreated(view, savedInstanceState);

        viewReady = true;

        loadData();
    }

    private void loadData() {
        // AvatarLoadTask reads this bitmap, so it must be set before the user refresh that
        // initBadges posts.
        defaultHeadBitmap = PhotoCache.loadRawBitmap2(R.drawable.img_common_loading_white);
        refreshBlocks();
        updateCouponCount();

        updateCoupon(UserManager.getUser());
    }

    public void refreshBlocks() {
        BlocksManager.updateMineBlocks(getActivity(), blockContainer);
    }

    private void bindViews(View view) {
        customerServiceView = (TextView) view.findViewById(R.id.tv_customerService);
        nickView = (TextView) view.findViewById(R.id.tv_nick);
        setupView = (TextView) view.findViewById(R.id.tv_setup);
        couponView = (TextView) view.findViewById(R.id.tv_coupon);
        couponDescription = (TextView) view.findViewById(R.id.tv_couponDescription);
        integralView = (TextView) view.findViewById(R.id.tv_integral);
        integralDescription = (TextView) view.findViewById(R.id.tv_integralDescription);
        headImage = (RoundImageView) view.findViewById(R.id.iv_head);
        blockContainer = (LinearLayout) view.findViewById(R.id.ll_block);

        integralLayout = view.findViewById(R.id.layout_integral);
        integralLayout.setOnClickListener(this);
        couponView.setOnClickListener(this);
        couponDescription.setOnClickListener(this);
        nickView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        setupView.setOnClickListener(this);
    }


    private void initBadges() {

        // 标准消息
        messageBadge = new BadgeView(getActivity());
        configureBadge(messageBadge, true, MESSAGE_BADGE_TAG);
        messageBadge.setText("");
        int importantCount, normalCount;
        importantCount = SPManager.getImportantUnreadCount();
        normalCount = SPManager.getNormalUnreadCount();
        // Whether the badge shows follows the normal count; the number shown is the important
        // count, floored at 0.
        boolean showImportant = normalCount > 0;
        if (importantCount < 0) {
            importantCount = 0;
        }

        settingBadge = new BadgeView(getActivity());
        settingBadge.setTargetView(setupView);
        configureBadge(settingBadge, true, SETTING_BADGE_TAG);

        // 显示通知
        updateMessageBadge(importantCount, showImportant);

        // Posted rather than called, so it runs after onViewCreated has finished, by which time
        // loadData has run.
        headImage.post(new UserInfoRefresher(this));
    }

    private void configureBadge(BadgeView badgeView, boolean hideOnNull, String tag) {
        badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Only the setting badge gets the wide right margin; every other badge gets the message
        // badge's margins.
        if (tag.equals(SETTING_BADGE_TAG)) {
            badgeView.setBadgeMargins(0, 0, 40, 0);
        } else {
            badgeView.setBadgeMargins(0, 2, 6, 4);
        }
        badgeView.setHideOnNull(hideOnNull);
        badgeView.setBadgeBackground(9, Color.parseColor("#ff0000"));
        badgeView.setGravity(Gravity.RIGHT);
        // 最多显示99
        badgeView.setMaxNumDisp(99);
    }


    public boolean isViewReady() {
        return viewReady;
    }

    /**
     * These four subscribers run off the main thread and only forward to MineHandler, whose tag
     * checks must match these tags.
     */
    @Subscriber(tag = "100009", mode = ThreadMode.ASYNC)
    private void onUserStatusChanged(MyEvent e) {
        dispatchEvent(e);
    }

    @Subscriber(tag = "100013", mode = ThreadMode.ASYNC)
    private void onUserInfoRefreshed(MyEvent e) {
        dispatchEvent(e);
    }

    @Subscriber(tag = "100015", mode = ThreadMode.ASYNC)
    private void onCouponsUpdated(MyEvent e) {
        dispatchEvent(e);
    }


    @Subscriber(tag = "100016", mode = ThreadMode.ASYNC)
    private void onBlocksChanged(MyEvent e) {
        dispatchEvent(e);
    }

    private void dispatchEvent(MyEvent event) {
        Message msg = eventHandler.obtainMessage();
        msg.obj = event;
        eventHandler.sendMessage(msg);
    }

    public void refreshAll() {
        refreshBlocks();
        refreshUser();
    }

    public void recheckSession() {
        checkSession();
    }

    /**
     * user is read only when logged in. When logged out the sign-up tip is shown; if it is not
     * cached, the settings are loaded first, joining a load that is already running.
     */
    public void updateCoupon(User user) {
        if (UserManager.isLogined()) {
            if (!TextUtils.isEmpty(user.getCouponTip())) {
                couponDescription.setText(user.getCouponTip());
            } else {
                couponDescription.setText("");
            }
        } else {
            AppBaseSetting s = AppBaseSettingManager.getAppBaseSettingByName("couponSignupTip");
            if (s != null) {
                updateCouponTip(s);
            } else {
                CouponTipCallback callback = new CouponTipCallback(this);
                if (LoadAppSettingsTask.loading) {
                    LoadAppSettingsTask.addListener(callback);
                } else {
                    new LoadAppSettingsTask(callback).execute();
                }
            }
        }
    }

    public void updateCouponCount() {
        if (UserManager.isLogined()) {
            List<Coupon> allCoupons = CouponManager.getCoupons();
            List<Coupon> usableCoupons = CouponManager.filterValidCoupons(allCoupons);
            // The count is shown only for a logged-in user with at least one valid coupon; for
            // example, 3 valid coupons fill coupons_format with "3".
            if (usableCoupons == null || usableCoupons.size() == 0) {
                couponView.setText(MainApplication.getResString(R.string.coupons));
            } else {
                couponView.setText(MainApplication.getInstance().getString(R.string.coupons_format, String.valueOf(usableCoupons.size())));
            }
        } else {
            couponView.setText(MainApplication.getResString(R.string.coupons));
        }
    }

    public void updateSettingBadge() {
        // The empty setting badge is set to hide only when accountType is "2".
        settingBadge.setHideOnNull("2".equals(MainApplication.accountType));
        settingBadge.setText("");
    }

    /**
     * A count from 1 to 9, from 10 to 99, and 0 or less each get their own margins; above 99 the
     * text becomes "..." after the count is set. The setting badge is always refreshed as well.
     */
    public void updateMessageBadge(int workInt, boolean isNormalMsgUnread) {

        messageBadge.setHideOnNull(!isNormalMsgUnread);
        if (workInt > 0) {
            messageBadge.setBadgeCount(workInt);
            if (workInt > 9) {
                messageBadge.setBadgeMargins(6, 2, 0, 4);
                if (workInt > 99) {
                    messageBadge.setText("...");
                }
            } else {
                messageBadge.setBadgeMargins(0, 2, 6, 4);
            }
        } else {
            messageBadge.setBadgeMargins(0, 2, 12, 4);
            messageBadge.setText("");
        }

        updateSettingBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterEventBus(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        AnalyticsHelper.recordEventByResId(R.string.umeng_config_tab_me);
        checkSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points are reloaded on every resume, through LoadIntegralTask when the user is logged
        // in.
        updateIntegral();
    }

    private void updateIntegral() {
        if (UserManager.isLogined()) {
            LoadIntegralTask task = new LoadIntegralTask(new IntegralLoadCallback(this));
            task.execute();
        } else {
            // The logged-out text is skipped while the views are not yet bound.
            if (integralView != null && integralDescription != null) {
                integralView.setText(MainApplication.getResString(R.string.integral));
                integralDescription.setVisibility(View.GONE);
                AppBaseSetting s = AppBaseSettingManager.getAppBaseSettingByName("integralTipBeforeLogin");
                if (s != null) {
                    String v = s.getModelValue();
                    if (!TextUtils.isEmpty(v)) {
                        integralDescription.setVisibility(View.VISIBLE);
                        integralDescription.setText(Html.fromHtml(v));
                    }
                }
            }
        }
    }

    public void checkSession() {
        // isRunning keeps a second session check from starting while one is in progress.
        if (UserManager.isLogined() && !SessionChecker.isRunning) {
            SessionChecker checker = new SessionChecker(new LogoutPromptCallback(this));
            checker.execute();
        }
    }

    /**
     * 确保用户已登录.
     *
     * @return true表示已经登录, 否则跳转到登录界面
     */
    private boolean ensureLoggedIn() {
        // When not logged in, opens LoginActivity for a result on MainActivity and returns false,
        // so the caller does nothing further.
        boolean logined = UserManager.isLogined();
        if (!logined) {
            Intent loginIntent = new Intent(mainActivity, LoginActivity.class);
            mainActivity.startActivityForResult(loginIntent, 105);
        }
        return logined;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fast repeated clicks are dropped before any case runs.
        if (AppUtils2.isFastClick())
            return;
        switch (v.getId()) {
            // 点击头像
            case R.id.iv_head:
            case R.id.tv_nick:
                if (ensureLoggedIn()) {
                    MyInfoActivity.startForResult(mainActivity, 106);
                }
                break;

            // 我的优惠券
            case R.id.tv_couponDescription:
            case R.id.tv_coupon:
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_coupon_list);
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(mainActivity, CouponListActivity.class);
                    mainActivity.startActivity(intent);
                }
                break;

            case R.id.layout_integral:
                StatisticsReporter.recordResEventBlank(R.string.cxy_event_me_integral);
                if (ensureLoggedIn()) {
                    IntegralActivity.launch(getActivity());
                }
                break;

            // 客服
            case R.id.tv_customerService:
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_customer_service);
                // If the URL setting is not cached, this starts a settings load and asks the user
                // to retry instead of waiting.
                AppBaseSetting s = AppBaseSettingManager.getAppBaseSettingByName("customerServiceUrl");
                if (s != null) {
                    String customerServiceUrl = s.getModelValue();
                    if (!TextUtils.isEmpty(customerServiceUrl)) {
                        WebviewManager.openWebView(getActivity(), customerServiceUrl);
                    }
                } else {
                    if (!LoadAppSettingsTask.loading) {
                        new LoadAppSettingsTask(null).execute();
                    }
                    ToastUtils.showShortToast(getContext(), R.string.please_retry);
                }
                break;

            // 设置
            case R.id.tv_setup:
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_setting);
                Intent setting = new Intent(mainActivity, SetupActivity.class);
                mainActivity.startActivity(setting);
                break;
        }
    }

    public void refreshUser() {
        // An empty URL means no local file is read, so the head uses the kept bitmap or the
        // default one.
        updateUserInfo("");
    }

    public void updateUserInfo(String imageUrl) {
        if (UserManager.isLogined()) {
            User user = UserManager.getUser();
            updateUserHead(imageUrl, user);
            updateCoupon(user);
        } else {
            // Cleared on logout, so the next login does not reuse the previous user's head bitmap.
            headBitmap = null;
            nickView.setText(R.string.unlogin);
            headImage.setImageResource(R.drawable.img_ib_common_head_default);
        }
    }

    private void updateUserHead(String imageUrl, User user) {
        String nick = user.getName();
        // The phone number is shown when the nickname is empty.
        String phone = StringUtils.toSafeString(user.getPhone());
        if (TextUtils.isEmpty(nick)) {
            nickView.setText(phone);
        } else {
            nickView.setText(nick);
        }

        mainActivity = (MainActivity) getActivity();
        if (!TextUtils.isEmpty(imageUrl)) {
            headBitmap = PhotoCache.loadBitmapFromPath(imageUrl);
        }

        // headBitmap persists between calls; only a local path replaces it, and a null result
        // falls back to the logged-in default.
        if (headBitmap == null) {
            headBitmap = PhotoCache.loadRawBitmap2(R.drawable.img_ib_common_head_default_logined);
        }

        // Only image URLs starting with "http" go to the image loader, posted 50 ms later; any
        // other image shows the local bitmap.
        if (!TextUtils.isEmpty(user.getImage()) && user.getImage().startsWith("http")) {
            headImage.postDelayed(new AvatarLoadTask(this, user), 50);
        } else {
            headImage.setImageBitmap(headBitmap);
        }
    }


    /**
     * A null argument re-reads couponSignupTip; if it is still absent, the tip is cleared.
     */
    void updateCouponTip(AppBaseSetting s) {
        if (s == null) {
            s = AppBaseSettingManager.getAppBaseSettingByName("couponSignupTip");
        }
        if (s != null) {
            String v = StringUtils.toSafeString(s.getModelValue());
            couponDescription.setText(Html.fromHtml(v));
        } else {
            couponDescription.setText("");
        }
    }

    @Override
    public void initViews() {
        eventId = MainApplication.getResString(R.string.cxy_event_page_mine);
    }

    /**
     * 事件处理handler
     */
    private static class MineHandler extends Handler {
        WeakReference<MineFragment> fragmentRef;

        public MineHandler(MineFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops once the fragment has been garbage collected.
            MineFragment frag = this.fragmentRef.get();
            if (frag == null)
                return;
            MyEvent event = msg.obj == null ? new MyEvent() : (MyEvent) msg.obj;

            // A user info refresh and a login status change both redo the blocks and the user
            // info.
            if ("100013".equals(event.getTagStr())) {
                frag.refreshAll();
            } else if ("100009".equals(event.getTagStr())) {
                frag.refreshAll();
            } else if ("100015".equals(event.getTagStr())) {
                frag.updateCouponCount();
                frag.updateCoupon(UserManager.getUser());
            } else if ("100016".equals(event.getTagStr())) {
                frag.refreshBlocks();
            }
        }
    }
}
