/*
 * Hosts a WebView page inside a fragment and links the page to native features. The page's
 * JavaScript reaches native code through a bridge object. Commands arrive at handlers such as
 * setTitleText, openUrl, handlePay and openNewsList, which answer back through WebviewManager.
 * Setup runs once, in onViewCreated, in a fixed order: bind views, title bar, back button, bridge,
 * settings and clients, then the first load; later visits reuse the cached root view. Results from
 * other screens come back through onActivityResult. It matches each one to state saved earlier,
 * such as pendingOrderNo, the file chooser callbacks or callbackParams. Instances come from
 * newInstance, the deprecated attach helpers or Builder, and each of these passes the URL and
 * flags as arguments that onCreate reads back.
 */
package com.talvalio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.CarJavaScript;
import com.talvalio.common.manager.TaobaoDetailHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.LoadCouponTask;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.NewsTag;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.pay.PayLauncher;
import com.talvalio.pay.PayManager;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.NewsListActivity;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.SplashActivity;
import com.talvalio.ui.adapter.WebViewTitleListPopWindowAdapter;
import com.talvalio.ui.events.ShakeDetector;
import com.talvalio.util.AppUtils;
import com.talvalio.util.ViolationUtils;
import com.talvalio.widget.kefu.KeFuManager;
import com.talvalio.widget.umeng.ShareByUmeng;

import net.tsz.afinal.FinalBitmap;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-page UI state lives in fields that the bridge handlers, lifecycle callbacks and
 * onActivityResult all read and write. Many fields are package-private, so helper objects built
 * with this fragment, such as the listeners and runnables, can reach them.
 */
public class BaseWebViewFragment extends Fragment {
    /**
     * Argument key under which newInstanceWithCar stores the car id; onCreate reads it back into
     * extra.
     */
    public static final String EMPTY_KEY = "";

    public static final String CAR_NUMBER_KEY = "carNumber";
    public static final String URL_KEY = "url";
    public static final String IS_FROM_PUSH_KEY = "isFromPush";
    public static final String HIDE_TITLE_AFTER_ENTER_KEY = "isNeedHideTitleLayoutAfterEnter";

    private static final String TAG = "BaseWebViewFragment";
    private static final String JS_INTERFACE_NAME = "myjavascript";

    /**
     * Shared image loader from the application. The title popup adapter uses it, and onResume and
     * onPause forward to its own onResume and onPause.
     */
    private FinalBitmap dbCache = MainApplication.getFinalBitmap();

    /**
     * Weak reference to this fragment, set in onCreate. onActivityResult uses it to reach the host
     * activity and skips all further handling when that activity is gone or finishing.
     */
    WeakReference<BaseWebViewFragment> activityRef = null;
    private String url = "";
    String extra = "";
    String carNumber = "";
    private View rootView;

    KeFuManager deviceHelper;
    /**
     * Pending single-Uri chooser callback. It is answered and then set to null when a result with
     * request code 3 arrives, so each request gets one answer.
     */
    ValueCallback<Uri> fileChooserCallback;
    /**
     * Uri-array chooser callback, answered and cleared on request code 4. It receives null when
     * the result is not RESULT_OK.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Parameters of the page's image request, passed to the image compressor in handleImageResult.
     */
    Map<String, Object> jsParams;
    ProgressDialog progressDialog = null;
    /**
     * Camera file path used by the request code 3 branch when the result is RESULT_OK but carries
     * no intent.
     */
    String capturePath = null;
    Activity activity = null;
    /**
     * Set by createTempImageFile; used as the picked file for request code 4 when the result is OK
     * but has no data string.
     */
    String cameraImagePath;

    boolean errorViewShown = false;
    /**
     * While set, a back press on a page with history opens the order list instead of navigating
     * back; openOrderList clears it, so it fires once.
     */
    boolean needOrderList = false;
    private boolean banAppBack = false;
    private boolean isFromPush = false;
    boolean hideTitleAfterEnter = false;
    String baseUrl = "";
    /**
     * Reset to false in initTitleBar. While true and the WebView can go back, handleBackPressed
     * skips goBack and treats the key as consumed.
     */
    boolean blockBack = false;
    /**
     * Together with pendingPayType and pendingParams, filled only after a payment launcher starts.
     * handlePay clears all three at the start of each payment, and the pay_result branch of
     * onActivityResult sends them back to the page.
     */
    private String pendingOrderNo = "";
    private String pendingPayType = "";
    private Map<String, Object> pendingParams = new HashMap<String, Object>();
    /**
     * Command map answered with the binding result when request code 105 returns.
     */
    Map<String, Object> pendingResultParams = new HashMap<String, Object>();
    /**
     * Can be injected with setWebView before the view exists. bindViews takes the layout's WebView
     * only while this is still null.
     */
    public WebView webView;
    List<WebviewManager.TitleUrl> titleUrls = new ArrayList<WebviewManager.TitleUrl>();
    WebViewTitleListPopWindowAdapter titleListAdapter = null;
    /**
     * Backing list of the title popup adapter. setTitleList fills it, and onTitleItemClicked reads
     * callback names from it by position.
     */
    List<WebViewTitleListPopWindowAdapter.WebViewTitleListPopWindowItem> titleItems = null;
    ListPopupWindow titlePopWindow = null;

    Handler handler = new Handler();
    TextView titleView;
    View emptyView, loadingView;
    private View backLayout;
    /**
     * 标题栏右边的文字按钮
     */
    private TextView titleRightView;
    TextView backTextView;
    ImageButton titleRightButton;
    /**
     * 标题栏
     */
    private View titleLayout;
    /**
     * 错误页面
     */
    private View errorView;
    /**
     * 返回按钮
     */
    private ImageButton backButton;
    /**
     * web的容器
     */
    private LinearLayout webContainer;

    /**
     * Guards onViewCreated so that setup and the first load run once, even when the cached root
     * view is handed out again.
     */
    private boolean firstLoad = true;

    /**
     * One listener shared by the title text, the back layout and the right-hand button.
     */
    private View.OnClickListener clickListener = new TitleClickListener(this);

    CarJavaScript javaScriptBridge = null;
    /**
     * js调用原生代码时使用的回调
     */
    CarJavaScript.MapCallback bridgeCallback = new JsCommandHandler(this);
    ShareByUmeng.ShareCallback shareCallback = new WebShareCallback(this);
    /**
     * Command map saved by setCallbackParams; callJsWithResult answers it with the scanned text
     * when request code 100 returns.
     */
    private Map callbackParams = null;
    /**
     * Started in onResume and stopped in onPause only when non-null. createRefreshHelper builds
     * one but does not assign it here.
     */
    ShakeDetector refreshHelper = null;

    // 负责处理js调用native而native没有提供对应方法的事件
    private CarJavaScript.FunctionNotExistedCallback bridgeEventListener = new JsCommandListener(this);

    /**
     * @param url          URL
     * @param isFromPush   是否从推送中进入的页面
     * @param hideAfterEnter 进入后是否隐藏标题
     * @return 一个BaseWebViewFragment
     * @see com.talvalio.base.BaseWebViewFragment.Builder
     */
    public static BaseWebViewFragment newInstance(String url, boolean isFromPush, boolean hideAfterEnter) {
        // Values go into arguments rather than fields, so onCreate can read them back from the
        // Bundle.
        BaseWebViewFragment f = new BaseWebViewFragment();
        Bundle b = new Bundle();
        b.putString(URL_KEY, url);
        b.putBoolean(IS_FROM_PUSH_KEY, isFromPush);
        b.putBoolean(HIDE_TITLE_AFTER_ENTER_KEY, hideAfterEnter);
        f.setArguments(b);
        return f;
    }

    /**
     * Same as newInstance plus the car id and number, which onCreate copies into extra and
     * carNumber.
     */
    public static BaseWebViewFragment newInstanceWithCar(String carId, String carNumber, String url,
                                          boolean isFromPush, boolean hideTitleAfterEnter) {
        BaseWebViewFragment f = new BaseWebViewFragment();
        Bundle b = new Bundle();
        b.putString(EMPTY_KEY, carId);
        b.putString(CAR_NUMBER_KEY, carNumber);
        b.putString(URL_KEY, url);
        b.putBoolean(IS_FROM_PUSH_KEY, isFromPush);
        b.putBoolean(HIDE_TITLE_AFTER_ENTER_KEY, hideTitleAfterEnter);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments, which every factory in this class sets; a missing boolean key reads
        // as false, and a missing string key reads as null.
        Bundle bundle = getArguments();
        url = bundle.getString(URL_KEY);
        extra = bundle.getString(EMPTY_KEY);
        carNumber = bundle.getString(CAR_NUMBER_KEY);
        isFromPush = bundle.getBoolean(IS_FROM_PUSH_KEY);
        hideTitleAfterEnter = bundle.getBoolean(HIDE_TITLE_AFTER_ENTER_KEY);

        // The activity is cached here, and most handlers use this cached reference rather than
        // calling getActivity again.
        activity = getActivity();
        activityRef = new WeakReference<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused. Detaching it from any old parent lets the
        // fragment return it again, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_common_webview, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (firstLoad) {
            firstLoad = false;
            // Created first because onResume and onPause call its register and unregister methods
            // without a null check.
            deviceHelper = new KeFuManager(UserManager.getUser().getDeviceId(),activity);
            deviceHelper.login();
            bindViews(view);
            // initTitleBar rewrites the url placeholders. It must therefore run before
            // updateBackButton and loadUrl, which both use the rewritten url.
            initTitleBar();
            updateBackButton(url);
            initWebView();
            // Settings and clients are installed before loadUrl, so the first page already loads
            // with them.
            setupWebView();
            loadUrl(url);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing while no WebView is bound.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void postLoad(Runnable runnable, long delay) {
        if (webView != null) {
            webView.postDelayed(runnable, delay);
        }
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backTextView = (TextView) view.findViewById(R.id.tv_back);
        titleRightView = (TextView) view.findViewById(R.id.tv_titleRight);
        backLayout = view.findViewById(R.id.layout_back);
        loadingView = view.findViewById(R.id.view_loading);
        emptyView = view.findViewById(R.id.view_empty);
        titleLayout = view.findViewById(R.id.layout_title);
        titleRightButton = (ImageButton) view.findViewById(R.id.ib_titleRight);
        backButton = (ImageButton) view.findViewById(R.id.ib_back);
        webContainer = (LinearLayout) view.findViewById(R.id.common_web);
        // An injected WebView takes priority; the layout's WebView is used only when none was set.
        if (webView == null) {
            webView = (WebView) view.findViewById(R.id.wb_body);
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    private void initTitleBar() {
        // Resets the per-page title state; the title text stays empty until the page sets it
        // through the bridge.
        baseUrl = "";
        blockBack = false;
        titleView.setText("");
        setTitleBarVisible(!hideTitleAfterEnter);

        // 替换URL中的参数占坑
        url = WebviewManager.replaceUrlPlaceholders(url);

        // base url是url中的path部分
        baseUrl = WebviewManager.extractUrlPath(url);
        // The popup is anchored under the right-hand title button and is modal, so an outside
        // touch dismisses it instead of reaching the page.
        titlePopWindow = new ListPopupWindow(activity);
        titleItems = new ArrayList<WebViewTitleListPopWindowAdapter.WebViewTitleListPopWindowItem>();
        titleListAdapter = new WebViewTitleListPopWindowAdapter(titleItems, titlePopWindow, dbCache);
        titlePopWindow.setAdapter(titleListAdapter);
        titlePopWindow.setAnchorView(titleRightButton);
        titlePopWindow.setBackgroundDrawable(MainApplication.getResDrawable(R.drawable.bg_shape_activity_common_webview_title_list_pop_window));
        titlePopWindow.setModal(true);
        titlePopWindow.setOnItemClickListener(new ListItemClickListener(this));

        titleView.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        titleRightButton.setOnClickListener(clickListener);
    }

    /**
     * Maps a popup entry's callback name to an action. Three reserved names close, reload or share
     * the page; any other non-empty name runs as a JavaScript function; an empty name only
     * dismisses. Nothing runs, and the popup stays open, while the activity is finishing.
     */
    void onTitleItemClicked(int position) {
        if (!activity.isFinishing()) {
            String cb = titleItems.get(position).callbackMethodName;
            if ("defaultClose".equals(cb)) {
                // 默认的关闭页面
                activity.finish();
            } else if ("defaultFresh".equals(cb)) {
                // 默认的刷新页面
                if (webView != null) {
                    webView.reload();
                }
            } else if ("defaultShare".equals(cb)) {
                // 默认的分享
                if (webView != null) {
                    // Uses the WebView's current URL and title, so the share matches the page on
                    // screen after in-page navigation.
                    ShareByUmeng.create(activity)
                            .setTitle("")
                            .setTargetUrl(webView.getUrl())
                            .setContent(webView.getTitle())
                            .shareToInstalled();
                }
            } else if (!TextUtils.isEmpty(cb)) {
                // 需要执行JS回调方法
                WebviewManager.runJsWithArgs(webView, cb);
            }
            titlePopWindow.dismiss();
        }
    }

    void updateBackButton(String url) {
        // A plain substring test. For example, a url ending in ?banAppBack=1 hides the back
        // button, and any url without that text shows it.
        banAppBack = url.contains("banAppBack");
        if (banAppBack) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    private void initWebView() {
        // JavaScript must be enabled for the bridge object and the injected script to work.
        webView.getSettings().setJavaScriptEnabled(true);
        javaScriptBridge = new CarJavaScript(activity, bridgeCallback, bridgeEventListener);
        // From API 17 the bridge is exposed as myjavascript. Below that, no object is added, and
        // injectJsBridge defines a page-side object with the same name instead. On API 11 to 16
        // the built-in searchBoxJavaBridge_ interface is also removed.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(javaScriptBridge, JS_INTERFACE_NAME);
        } else if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * Resolves a news tab from the command's data map; tabId takes precedence over tabName. For
     * example, tabId empty and tabName Sports picks the tag whose name is Sports; a tabId counts
     * only if it equals an existing tag.
     */
    void openNewsList(Map<String, Object> data) {
        Object obj = data.get("data");
        try {
            Map<String, Object> params = (Map<String, Object>) obj;
            String tabId = StringUtils.toSafeString(params.get("tabId"));
            String tabName = StringUtils.toSafeString(params.get("tabName"));
            String tag = "";
            String message;
            int status;

            // With neither key given, tag stays empty and the reply carries status 1.
            if (TextUtils.isEmpty(tabId) && TextUtils.isEmpty(tabName)) {
                message = "缺少tabId或tabName字段，将跳转到资讯第一个栏目";
                status = 1;
            } else {
                List<NewsTag> tags = NewsManager.getNewsTags();
                if (!TextUtils.isEmpty(tabId)) {
                    // 有tabId的情况验证是否正确
                    for (NewsTag newsTag : tags) {
                        if (tabId.equals(newsTag.getTag())) {
                            tag = tabId;
                            break;
                        }
                    }
                } else {
                    // 有tabName的情况根据名称查找
                    for (NewsTag newsTag : tags) {
                        if (tabName.equals(newsTag.getName())) {
                            tag = newsTag.getTag();
                            break;
                        }
                    }
                }

                if (TextUtils.isEmpty(tag)) {
                    message = "找不到对应tabId或tabName的栏目，将跳转到资讯第一个栏目";
                    status = 1;
                } else {
                    message = "";
                    status = 0;
                }
            }

            // The list opens on every successful path, with an empty tag when nothing matched. The
            // reply has status 0 only when a tag was found.
            Intent intent = new Intent(getActivity(), NewsListActivity.class);
            intent.putExtra("tag", tag);
            getActivity().startActivity(intent);
            WebviewManager.respondToJs(data, status, message, webView);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
            WebviewManager.respondToJs(data, 1, "", webView);
        }
    }

    /**
     * Opens the item page only for a non-empty itemId. No reply is sent on any path, and failures
     * are only logged.
     */
    void openGoodsDetail(Map<String, Object> data) {
        Object obj = data.get("data");
        try {
            Map<String, Object> params = (Map<String, Object>) obj;
            String itemId = StringUtils.toSafeString(params.get("itemId"));
            if (!TextUtils.isEmpty(itemId)) {
                TaobaoDetailHelper.openItemDetail(getActivity(), itemId);
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    /**
     * 刷新页面
     */
    final void refreshPage() {
        // Posting to the WebView's queue runs the refresh on the UI thread, whatever thread called
        // this.
        webView.post(new FragmentRefreshRunnable(this));
    }

    /**
     * 执行JS回调
     */
    public void runJsCallback(Map interfaceMap, boolean s) {
        // The flag is passed unchanged to the posted runnable, which runs on the UI thread.
        webView.post(new WebviewCallRunnable(this, interfaceMap, s));
    }


    /**
     * 处理支付
     *
     * @param interfaceMap
     */
    protected void handlePay(Map<String, Object> interfaceMap) {
        // Clears the previous payment's state first, so a late result cannot report an older
        // order.
        pendingParams.clear();
        pendingOrderNo = "";
        pendingPayType = "";
        try {
            // 调网络请求,获取支付接口数据

            Map<String, Object> data = (Map<String, Object>) interfaceMap.get("data");

            // Only a data map with at least one entry starts the order request. An empty map
            // returns with no reply; a missing map throws, and the catch below logs it.
            if(1 <= data.size()){
                BaseResponse response = WebviewManager.postRequest(data);
                Map payData = response.getData();
                String payType = StringUtils.toSafeString(payData.get("payType"));
                String orderId = StringUtils.toSafeString(payData.get("orderId"));
                // Code 4001 reports tradeStatus 4 with the returned order id. Any code other than
                // 1000 reports 3 with an empty order id and pay type. Only 1000 goes on to
                // payment.
                if ("4001".equals(response.getCode())) {
                    notifyPayResult(orderId, "4", payType, interfaceMap);
                } else if (!"1000".equals(response.getCode())) {
                    // 下单请求失败
                    notifyPayResult("", "3", "", interfaceMap);
                } else {
                    String orderType = StringUtils.toSafeString(payData.get("orderType"));
                    // A missing paySign becomes an empty string before it reaches PayLauncher.
                    Object paySign = payData.get("paySign") == null ? "" : payData.get("paySign");

                    PayResultCallback callback = new PayResultCallback(this, orderId, payType, interfaceMap);
                    PayManager.PayType pt = PayManager.PayType.parse(payType);

                    // A pay type that parses to DEFAULT cannot be launched, so status 3 is
                    // reported with the order id.
                    if (pt == PayManager.PayType.DEFAULT) {
                        notifyPayResult(orderId, "3", payType, interfaceMap);
                    } else {
                        boolean canRun = true;
                        String msg = "";
                        // WXPAY requires its client package to be installed; otherwise status 5 is
                        // reported and a toast is shown.
                        if (pt == PayManager.PayType.WXPAY) {
                            if (!AppUtils.isAppInstalled(MainApplication.getInstance(), "com.tencent.mm")) {
                                canRun = false;
                                msg = "";
                            }
                        }

                        if (!canRun) {
                            notifyPayResult(orderId, "5", payType, interfaceMap);
                            ToastUtils.showToast(msg);
                        } else {
                            // The pending values are stored after the launch so the pay_result
                            // branch in onActivityResult can tell the page which order finished.
                            new PayLauncher(activity,
                                    pt, paySign, orderId, orderType, callback).start();
                            pendingParams.putAll(interfaceMap);
                            pendingOrderNo = orderId;
                            pendingPayType = payType;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG,e);
        }
    }

    /**
     * Builds the reply with orderNo, tradeStatus and payType, and answers the original command
     * map.
     */
    void notifyPayResult(String orderId, String tradeStatus, String payType, Map<String, Object> interfaceMap) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderId);
        params.put("tradeStatus", tradeStatus);
        params.put("payType", payType);
        callJsCallback(interfaceMap, params);
    }

    /**
     * 设置标题文字
     */
    final void setTitleText(Map interfaceMap) {
        // A titleText value that is not a String throws ClassCastException, which is caught and
        // logged. An empty text or a missing title view leaves the title unchanged.
        Object obj = interfaceMap.get("data");
        try {
            Map<String, Object> params = (Map<String, Object>) obj;
            final String text = params.get("titleText") == null ? "" : ((String) params
                    .get("titleText")).toString();
            if (TextUtils.isEmpty(text)) return;
            if (titleView == null) return;

            // Posting on the title view defers the change to the UI thread.
            titleView.post(new SetTitleRunnable(this,text));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    /**
     * 根据showStatus切换标题区域的显示/隐藏
     */
    final void setTitleVisibility(Map interfaceMap) {
        Object obj = interfaceMap.get("data");
        try {
            Map<String, Object> params = (Map<String, Object>) obj;
            // Unlike setTitleText, an empty or missing showStatus is still posted; only a missing
            // title layout stops it.
            final String showStatus = params.get("showStatus") == null ? "" : ((String) params
                    .get("showStatus")).toString();

            if (titleLayout == null) return;

            titleLayout.post(new ToggleLoadingRunnable(this,showStatus));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar frees its space for the page.
     */
    public void setTitleBarVisible(boolean visible) {
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    final void openUrl(Map interfaceMap) {
        Object obj = interfaceMap.get("data");
        try {
            Map<String, Object> params = (Map<String, Object>) obj;
            // The url is handed to the runnable on the UI thread; an empty or missing url is
            // ignored.
            final String text = params.get("url") == null ? "" : ((String) params
                    .get("url")).toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            activity.runOnUiThread(new DelayedToastRunnable(this,text));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    final void setCallbackParams(Map interfaceMap) {
        // The map is kept for callJsWithResult, which answers it when the request code 100 result
        // arrives; the runnable then starts on the UI thread.
        this.callbackParams = interfaceMap;
        activity.runOnUiThread(new StartCaptureRunnable(this));
    }

    final void setTitleList(Map interfaceMap) {
        Object paramsObject = interfaceMap.get("data");
        try {
            Map<String, Object> params = (Map<String, Object>) paramsObject;
            final Object listObj = params.get("list");
            if (listObj == null) return;
            final List itemList;
            Gson gson = new Gson();
            // Writing the list back to JSON and reading it with the adapter's item type turns the
            // generic maps from the page into typed popup entries.
            itemList = (List) gson.fromJson(gson.toJson(listObj), new WebViewItemListTypeToken(this).getType());
            activity.runOnUiThread(new UpdateItemListRunnable(this,itemList));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    final void setBackText(Map interfaceMap) {
        Object obj = interfaceMap.get("data");
        try {
            Map<String, Object> params = (Map<String, Object>) obj;
            // Same pattern as setTitleText; an empty backText is ignored.
            final String text = params.get("backText") == null ? "" : ((String) params
                    .get("backText")).toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            activity.runOnUiThread(new SetTextRunnable(this,text));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    /**
     * 处理H5页面里的回调
     *
     * @param cmdParams 命令的原始Map参数
     * @param respParams 对应的返回参数
     */
    protected void callJsCallback(Map<String, Object> cmdParams, Map<String, Object> respParams) {
        // Protected, so subclasses can change how every reply, payment replies included, reaches
        // the page.
        WebviewManager.respondWithParams(activity, webView, cmdParams, respParams);
    }

    /**
     * 处理返回键
     *
     * @return 是否处理了返回
     */
    public boolean handleBackPressed() {
        // Returns false only when the WebView can go back, no order list is due and back is not
        // blocked, in which case it navigates back. Every other path returns true and, unless the
        // host is MainActivity, finishes the activity. A push entry with no history first launches
        // the splash screen.
        boolean isConsumed = true;
        if (webView.canGoBack()) {
            if (needOrderList) {
                openOrderList();
            } else if (!blockBack) {
                webView.goBack();
                isConsumed = false;
            }
        } else {
            if (isFromPush) {
                WebviewManager.launchActivity(activity, SplashActivity.class);
            }
        }
        if(isConsumed && !(activity instanceof MainActivity)) {
            if(!activity.isFinishing()) {
                activity.finish();
            }
        }
        return isConsumed;
    }

    private void openOrderList() {
        // Cleared before starting, so the next back press navigates normally.
        needOrderList = false;
        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }

    private void setupWebView() {
        // Settings come before the clients, matching the order onViewCreated expects before the
        // first load.
        configureWebSettings();
        setDownloadListener();
        setWebChromeClient();
        setWebViewClient();
    }

    private void setDownloadListener() {
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    private void setWebViewClient() {
        webView.setWebViewClient(new BaseWebViewClient(this));
    }

    private void setWebChromeClient() {
        webView.setWebChromeClient(new ChromeClient(this));
    }

    @SuppressLint("SdCardPath")
    final File createTempImageFile() {
        // Always the same tmp.png in the external storage root, so each capture overwrites the
        // previous one. Its path is recorded for the request code 4 fallback.
        File file = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        cameraImagePath = file.getAbsolutePath();
        if (!file.exists()) {
            try {
                // A failed create is only printed; the File is returned either way.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    final ShakeDetector createRefreshHelper() {
        // Builds a detector bound to this fragment; the caller decides where to keep it.
        return new ShakeDetector<>(this, new ShakeDialogCallback(this));
    }

    final void playShakeSound() {
        // MediaPlayer.create returns null when the sound cannot be prepared, hence the check
        // before start.
        MediaPlayer mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.shake_music);
        if (mPlayer != null) {
            mPlayer.setLooping(false);
            mPlayer.start();
        }
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // The cache mode is chosen once at setup. When offline, cached pages load without a
        // network check.
        if (ViolationUtils.NetworkUtils.isNetworkConnected(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 允许定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        String userAgentString = webSettings.getUserAgentString();
        // The app's own marker is appended to the WebView's default user agent rather than
        // replacing it.
        webSettings.setUserAgentString(WebviewManager.appendPrivateAgent(activity, userAgentString));
    }

    protected void showErrorView() {
        // Assumes the WebView sits directly in a LinearLayout. The error view is inserted at index
        // 0, ahead of the WebView, with the parent's own width and height.
        LinearLayout webParent = (LinearLayout) webView.getParent();
        if (webParent != null) {
            createErrorView();
            errorViewShown = true;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    webParent.getLayoutParams().width,
                    webParent.getLayoutParams().height);
            // The same error view is reused, so it is detached from any earlier parent before it
            // is added again.
            if (errorView.getParent() != null) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
            webParent.addView(errorView, 0, lp);
        }
    }

    protected void createErrorView() {
        // Built once and then reused, so hideTitleAfterEnter as it was at first creation decides
        // whether the error view shows its title.
        if (errorView == null) {
            errorView = View.inflate(activity,
                    R.layout.vg_webview_empty_view, null);

            if (hideTitleAfterEnter) {
                errorView.findViewById(R.id.layout_title).setVisibility(View.GONE);
            }

            ImageButton btnBack = (ImageButton) errorView
                    .findViewById(R.id.ib_back);
            btnBack.setOnClickListener(new BackClickListener(this));

            TextView text = (TextView) errorView
                    .findViewById(R.id.tv_emptyText1);
            Button action = (Button) errorView
                    .findViewById(R.id.btn_emptyAction);
            ImageView iconView = (ImageView) errorView
                    .findViewById(R.id.iv_emptyIcon);

            text.setText(MainApplication.getResString(R.string.net_error));
            action.setText(MainApplication.getResString(R.string.net_refresh));
            iconView.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);

            text.setVisibility(View.VISIBLE);
            action.setVisibility(View.VISIBLE);

            // The action button is labelled with the refresh text and gets a reload listener built
            // with this fragment.
            action.setOnClickListener(new ReloadClickListener(this));
        }
    }

    protected void removeErrorView() {
        LinearLayout webParent = (LinearLayout) webView.getParent();
        // Removes index 0 only when there is more than one child, relying on showErrorView having
        // placed the error view first; with the WebView alone, nothing is removed.
        if (webParent != null && webParent.getChildCount() > 1) {
            webParent.removeViewAt(0);
        }
    }

    protected void clearContainer() {
        LinearLayout webParent = (LinearLayout) webView.getParent();
        if (webParent != null) {
            // Removes every child, the WebView included, without requesting a new layout pass.
            webParent.removeAllViewsInLayout();

        }
    }

    /**
     * 重置JS状态
     */
    void resetJsState(WebView view) {
        // Calls each page-side customisation function with no arguments, and the shake function
        // with false and true. It then reinstalls the bridge object where needed. The calls go to
        // the webView field, while injection uses the passed view.
        WebviewManager.runJsWithArgs(webView, "cxyCustomizeTitleText");
        WebviewManager.runJsWithArgs(webView, "cxyControlTitleLayout");
        WebviewManager.runJsWithArgs(webView, "cxyCustomizeTopRightButton");
        WebviewManager.runJsWithArgs(webView, "cxyCustomizeBackText");
        WebviewManager.runJsWithArgs(webView, "cxyShakeAndShake", "false", "true");
        injectJsBridge(view);
    }

    public void injectJsBridge(WebView view) {
        // Only below API 17, where no interface object was added, a myjavascript object is defined
        // if the page lacks one. sendEventFromHTML pastes both arguments in as raw text and hands
        // the result to prompt(). For example, arg0 {"a":1} and arg1 "cb" give
        // {"data":{"a":1},"callback":"cb"}.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String js = "javascript:if(window." + JS_INTERFACE_NAME + " == undefined){" +
                    "window." + JS_INTERFACE_NAME + "={" +
                    "sendEventFromHTML:function(arg0,arg1){" +
                    "prompt('{\"data\":' + arg0 + ',\"callback\":' + arg1 + '}')" + "}" +
                    "}" +
                    "};";
            view.loadUrl(js);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 交给友盟分享处理
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, intent);

        Activity target = null;
        // Resolves the host through the weak reference, so a detached fragment stops here.
        if (activityRef != null && activityRef.get() != null) {
            target = activityRef.get().getActivity();
        }

        if (target == null || target.isFinishing()) {
            return;
        }

        // A non-empty pay_result extra is handled first, whatever the request code.
        if (intent != null && intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("pay_result"))) {
            String tradeStatus = "";
            if ("success".equals(intent.getExtras().getString(
                    "pay_result"))) {
                tradeStatus = "";

                // On success, coupons reload only if no load is running, and message types reload
                // every time.
                if (!LoadCouponTask.isRunning) {
                    new LoadCouponTask(CouponsNetManager.LoadCouponType.ALL).execute();
                }

                new LoadMessageTypeTask(null).execute();
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("orderNo", pendingOrderNo);
            params.put("tradeStatus", tradeStatus);
            params.put("payType", pendingPayType);
            // The reply goes to the command map saved by handlePay, with the order and pay type
            // stored when the payment started.
            callJsCallback(pendingParams, params);
        } else if (requestCode == 1
                && intent != null) {
            // 选择的图库
            boolean isPhotoPick = resultCode == 23;
            // Request code 1 is handled only for result codes 23 and 24; the first marks a gallery
            // pick, passed as isPhotoPick.
            boolean isCameraPick = resultCode == 24;
            if (isPhotoPick || isCameraPick) {
                handleImageResult(intent, isPhotoPick);
            }
        } else if (requestCode == 3) {
            if (null != fileChooserCallback) {
                // The result is null unless the activity returned RESULT_OK with an intent; in
                // that case it is the intent's data.
                Uri result = intent == null || resultCode != android.app.Activity.RESULT_OK ? null : intent.getData();
                // With RESULT_OK and no intent, the camera file at capturePath is used, if it
                // exists, and a media scan broadcast announces it.
                if (result == null && intent == null && resultCode == android.app.Activity.RESULT_OK) {
                    File cameraFile = new File(capturePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        //通知图库更新
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        activity.sendBroadcast(scanIntent);
                    }
                }
                // The callback is answered even with null, then cleared, so each request gets
                // exactly one answer.
                fileChooserCallback.onReceiveValue(result);
                fileChooserCallback = null;
            }
        } else if (requestCode == 4) {
            if (filePathCallback != null) {
                Uri[] uris = null;
                if (resultCode == Activity.RESULT_OK) {
                    // The intent's data string wins. Without one, the temp camera file from
                    // createTempImageFile is returned.
                    if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            uris = new Uri[]{Uri.parse(dataString)};
                        }
                    } else if (cameraImagePath != null) {
                        uris = new Uri[]{Uri.fromFile(new File(cameraImagePath))};
                    }
                }
                filePathCallback.onReceiveValue(uris);
                filePathCallback = null;
            }
        } else if (requestCode == 105) {
            // Result code 1004 counts as bound; any other code is reported as not bound to the
            // saved command map.
            boolean hasBinding = resultCode == 1004;
            WebviewManager.respondAccountId(pendingResultParams, webView,
                    hasBinding);
        } else if (requestCode == 203) {
            // 无需处理
        }else if(requestCode == 100){
            // The scanned text comes from the result extra and is ignored when no extras are
            // present.
            if(intent!=null && intent.getExtras()!=null){
                String qrCode = intent.getExtras().getString("result");
                callJsWithResult(qrCode);
            }
        }
    }
    /**
     * Does nothing unless setCallbackParams stored a command map earlier.
     */
    private  void callJsWithResult(String qrCode){
        if(callbackParams!=null){
            WebviewManager.respondDimension(activity,webView,callbackParams,qrCode);
        }
    }
    // 处理图库相关的返回
    private void handleImageResult(Intent intent, boolean isPhotoPick) {
        PickerResultHandler handler = new PickerResultHandler(this, isPhotoPick, intent);
        // A dialog that is already showing is reused, so repeated results do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialogs.showProgressDialog(activity, "", "正在处理图片");
        }
        // Compression uses jsParams from the original page request; the handler receives the
        // outcome.
        WebviewManager.startImageCompress(activity, jsParams, handler);
    }

    /**
     * 从Activity里找到对应的Fragment实例
     *
     * @param fm Fragment管理器
     * @return 查找到的Fragment实例
     * @deprecated use {@link #findByTag(FragmentManager, String)}
     */
    @Deprecated
    @Nullable
    public static BaseWebViewFragment findFragment(FragmentManager fm) {
        BaseWebViewFragment result = null;
        if (fm != null) {
            // Looks up the tag that attachFragmentToView uses, the class's simple name.
            Fragment fragment = fm.findFragmentByTag(BaseWebViewFragment.class.getSimpleName());
            if (fragment != null && fragment instanceof BaseWebViewFragment) {
                result = (BaseWebViewFragment) fragment;
            }
        }
        return result;
    }

    /**
     * 将Fragment绑定到Activity上
     *
     * @param fm                Fragment管理器
     * @param url               Fragment要显示的URL
     * @param isFromPush        是否是从Push进入
     * @param hideTitleAfterEnter 进入页面后是否隐藏标题
     * @return BaseWebViewFragment
     * @deprecated use {@link com.talvalio.base.BaseWebViewFragment.Builder}
     */
    @Deprecated
    @NonNull
    public static BaseWebViewFragment attachFragment(FragmentManager fm, String url,
                                                     boolean isFromPush, boolean hideTitleAfterEnter) {
        // Passes a null WebView, so the fragment uses the one from its layout.
        return attachFragmentToView(fm, null, url, isFromPush, hideTitleAfterEnter);
    }

    /**
     * 将Fragment绑定到Activity上
     *
     * @param fm                Fragment管理器
     * @param webView           WebView
     * @param url               Fragment要显示的URL
     * @param isFromPush        是否是从Push进入
     * @param hideTitleAfterEnter 进入页面后是否隐藏标题
     * @return BaseWebViewFragment
     * @deprecated use {@link com.talvalio.base.BaseWebViewFragment.Builder}
     */
    @Deprecated
    @NonNull
    public static BaseWebViewFragment attachFragmentToView(
            FragmentManager fm, WebView webView, String url, boolean isFromPush, boolean hideTitleAfterEnter) {
        // Always adds to R.id.layout_fragmentContainer, so the hosting layout must contain that
        // container.
        FragmentTransaction ft = fm.beginTransaction();
        BaseWebViewFragment f = newInstance(url, isFromPush, hideTitleAfterEnter);
        if (webView != null) {
            f.setWebView(webView);
        }
        ft.add(R.id.layout_fragmentContainer, f, BaseWebViewFragment.class.getSimpleName());
        ft.show(f);
        // commit schedules the transaction rather than running it at once, so the returned
        // fragment has no view yet.
        ft.commit();
        return f;
    }

    @Nullable
    public static BaseWebViewFragment findByTag(FragmentManager fm, String s) {
        BaseWebViewFragment result = null;
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(s);
            // instanceof is false for null, so a missing tag also gives null.
            if (fragment instanceof BaseWebViewFragment) {
                result = (BaseWebViewFragment) fragment;
            }
        }
        return result;
    }

    /**
     * 根据builder创建fragment并添加到view中
     *
     * @param builder Builder实例
     * @return BaseWebViewFragment
     */
    @NonNull
    private static BaseWebViewFragment build(Builder builder) {
        // Uses the builder's fields as they are. fragmentManager must be set, and an unset
        // containerId stays 0.
        FragmentTransaction ft = builder.fragmentManager.beginTransaction();
        BaseWebViewFragment f = newInstance(builder.url, builder.fromPush, builder.hideTitle);
        if (builder.webView != null) {
            f.setWebView(builder.webView);
        }
        ft.add(builder.containerId, f, builder.tag);
        ft.show(f);
        ft.commit();
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyPageResumed();
        // Registered on resume and unregistered on pause, so the device helper listens only while
        // the page is visible.
        deviceHelper.registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyPagePaused();
        deviceHelper.unregisterReceiver();
    }

    private void notifyPageResumed() {
        dbCache.onResume();
        if (refreshHelper != null) {
            refreshHelper.start();
        }
        // Tells the page it is visible again, after the image cache and shake detector resume.
        WebviewManager.runJsWithArgs(webView, "cxyPageResume");
    }

    private void notifyPagePaused() {
        dbCache.onPause();
        if (refreshHelper != null) {
            refreshHelper.stop();
        }
        WebviewManager.runJsWithArgs(webView, "cxyPagePause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the container's children and the WebView's own children before destroying the
        // WebView.
        if (webView != null) {
            webContainer.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 用于创建BaseWebViewFragment实例的Builder
     */
    public static class Builder {
        /**
         * Every field is public and unchecked. build reads fragmentManager, containerId and tag
         * directly, so at least the manager must be set before build is called.
         */
        public FragmentManager fragmentManager;
        public String tag;
        public int containerId;
        public WebView webView;
        public String url;
        public boolean fromPush;
        public boolean hideTitle;

        /**
         * 设置管理Fragment的FragmentManager
         *
         * @param fragmentManager FragmentManager
         * @return Builder
         */
        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        /**
         * 设置Fragment的Tag
         *
         * @param tag Fragment的唯一标识
         * @return Builder
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置Fragment要添加到的view的id
         *
         * @param containerId view id
         * @return Builder
         */
        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        /**
         * 设置要使用的WebView
         *
         * @param webView WebView
         * @return Builder
         */
        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * Fragment要显示的url
         *
         * @param url url
         * @return Builder
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 是否是从push进入
         *
         * @param fromPush 是否是从push进入
         * @return Builder
         */
        public Builder setFromPush(boolean fromPush) {
            this.fromPush = fromPush;
            return this;
        }

        /**
         * 进入后是否隐藏标题栏
         *
         * @param hideTitle 是否隐藏标题栏
         * @return Builder
         */
        public Builder setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }

        /**
         * 使用设置好的参数构建一个BaseWebViewFragment
         *
         * @return BaseWebViewFragment
         */
        public BaseWebViewFragment build() {
            // Delegates to the outer class, which creates, adds, shows and commits the fragment in
            // one transaction.
            return BaseWebViewFragment.build(this);
        }
    }
}
