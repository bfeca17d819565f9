/*
 * Shows the details of one violation for a car, chosen by the "violationId" and "carId" intent
 * extras, and offers the next step. For a local violation that step opens its fkdj URL in a web
 * view, for an ordered one it opens the order, and otherwise it submits a handling order after a
 * login check. onCreate binds the views, loads the violation and car, then starts CommentLoadTask.
 * That task fetches the latest hot-point comment in the background, stores it as JSON on the same
 * Violation object and calls showComment only while the activity is still active. For plates with
 * a certain prefix, ViolationListTask scans the car's whole violation list for processable
 * warnings before any order is submitted.
 */
package com.talvalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.CarCacheManager;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.OrderSubmitTask;
import com.talvalio.http.network.HotPointApi;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.entity.ViolationHotPointComment;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.model.manager.ViolationManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.PhotoCache;
import com.talvalio.util.ViolationUtils;

import net.tsz.afinal.FinalBitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ViolationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a BaseActivity reference so helpers that take a Context or BaseActivity can be
     * handed this activity from inside listeners and inner classes.
     */
    private BaseActivity context = this;

    private String violationId;

    private String carId;

    private Car car;

    private Violation violation;

    /**
     * Filled with a one-element list only when showViolation takes the "can handle" branch; order
     * submission builds its own list instead.
     */
    private List<Violation> violations;

    private String location;

    String cityName;

    /**
     * Starts true and is the first condition in isBeijingCar, so while it stays true only the
     * plate prefix decides whether the warning check runs.
     */
    boolean beijingCarAllowed = true;

    /**
     * Application-wide bitmap loader; onResume and onPause forward the activity lifecycle to it so
     * image loading follows this screen's visibility.
     */
    private FinalBitmap bitmapLoader = MainApplication.getFinalBitmap();

    private ImageButton backButton;

    private View hasCommentLayout;

    private View noCommentLayout;

    private View commentLayout;

    private LinearLayout violationDetailLayout;

    private TextView reasonView;

    private TextView degreeView;

    private TextView fineView;

    private TextView timeView;

    private TextView codeView;

    private TextView statusView;

    private TextView goToProgressView;

    private TextView canProgressMsgView;

    private TextView addressView;

    private TextView titleView;

    private TextView commentNameView;

    private TextView commentFloorView;

    private TextView commentContentView;

    private TextView commentTimeView;

    private TextView commentReplyCountView;

    private TextView commentAllCountView;

    private ImageView commentHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound by initViews before initData, because initData writes straight into
        // them through showViolation.
        super.onCreate(savedInstanceState);
        setPageInfo(this, getResources().getString(R.string.activity_violations_detail));
        setContentView(R.layout.activity_violation_detail);
        initViews();
        initData();

        // 加载热点评论
        if (violation != null && !CommentLoadTask.isLoading) {
            new CommentLoadTask(this, violation).execute();
        }
    }

    /**
     * Only caches view references and wires the three clickable views (back, progress button,
     * comment block) to onClick; no data is read here.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        commentHeadView = (ImageView) findViewById(R.id.iv_commentHead);
        violationDetailLayout = (LinearLayout) findViewById(R.id.ll_violationDetail);
        hasCommentLayout = findViewById(R.id.layout_hasComment);
        noCommentLayout = findViewById(R.id.layout_noneComment);
        commentLayout = findViewById(R.id.layout_comment);

        reasonView = (TextView) findViewById(R.id.tv_reason);
        degreeView = (TextView) findViewById(R.id.tv_koufen);
        fineView = (TextView) findViewById(R.id.tv_fine);
        timeView = (TextView) findViewById(R.id.tv_time);
        codeView = (TextView) findViewById(R.id.tv_code);

        statusView = (TextView) findViewById(R.id.tv_violationStatus);
        goToProgressView = (TextView) findViewById(R.id.tv_goToProgress);
        canProgressMsgView = (TextView) findViewById(R.id.tv_canProgressMsg);

        addressView = (TextView) findViewById(R.id.tv_address);

        titleView = (TextView) findViewById(R.id.tv_title);

        commentNameView = (TextView) findViewById(R.id.tv_commentName);
        commentFloorView = (TextView) findViewById(R.id.tv_commentFloor);
        commentContentView = (TextView) findViewById(R.id.tv_commentContent);
        commentTimeView = (TextView) findViewById(R.id.tv_commentTime);
        commentReplyCountView = (TextView) findViewById(R.id.tv_commentReplyCount);
        commentAllCountView = (TextView) findViewById(R.id.tv_commentAllCount);

        backButton.setOnClickListener(this);
        goToProgressView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    /**
     * The car comes from carId, and the violation is looked up by violationId in ViolationManager.
     * A missing violation closes the screen, and the settings request is issued either way.
     */
    public void initData() {
        titleView.setText(MainApplication.getResString(R.string.violation_detail_activity_title));

        Intent intent = getIntent();
        violationId = intent.getStringExtra("violationId");
        carId = intent.getStringExtra("carId");
        car = CarManager.getCar(carId);
        violation = ViolationManager.getViolationById(violationId);
        if (violation == null) {
            finish();
        } else {
            showViolation(violation);
            location = violation.getViolationLocation();
        }

        AppBaseSettingManager.getAppBaseSettingByNameInAsyncTask("beijingWarnSwitch", new ViolationDetailSettingCallback(this));
    }

    /**
     * Fills every detail field from the violation. The canProcess message is shown only when
     * non-empty, and the action button text and visibility come from one ordered chain of checks
     * at the end.
     */
    private void showViolation(Violation v) {
        reasonView.setText(v.getReason());
        // The deduction format string receives both the degree and the fine, while the fine line
        // below shows the fine formatted as money.
        degreeView.setText(context.getString(R.string.violation_detail_activity_koufen_format, v.getDegree(), v.getFine()));
        fineView.setText(context.getString(R.string.violation_detail_activity_fine_format, NumberUtil.formatMoney(v.getFine())));
        timeView.setText(DateUtil.formatTimeString(v.getOccurTime(), "yyyy-MM-dd HH:mm"));
        codeView.setText(v.getViolationCode());

        addressView.setText(violation.getViolationLocation());

        // 是否可处理  消息
        if (TextUtils.isEmpty(v.getCanprocessMsg())) {
            canProgressMsgView.setVisibility(View.GONE);
        } else {
            String msg = v.getCanprocessMsg();
            String additionalMsg = v.getAdditionalMsg();

            // 显示附加消息，加粗
            if (!TextUtils.isEmpty(additionalMsg)) {
                // The additional message is wrapped in strong tags and parsed with Html.fromHtml,
                // so it renders bold in parentheses. For example, "A" with additional "B" becomes
                // "A<strong>(B)</strong>". Without an additional message the plain text is set and
                // no HTML parsing happens.
                msg = msg + "<strong>(" + additionalMsg + ")</strong>";
                canProgressMsgView.setText(Html.fromHtml(msg));
            } else { // 不显示附加消息
                canProgressMsgView.setText(msg);
            }

            canProgressMsgView.setVisibility(View.VISIBLE);

            // Handled violations get the muted gray text color, and unhandled ones get the orange
            // highlight.
            if (v.isHasHandled()) {
                canProgressMsgView.setTextColor(Color.parseColor("#999999"));
            } else {
                canProgressMsgView.setTextColor(Color.parseColor("#ff9a0a"));
            }
        }

        // The generic status text is set first. Local violations still waiting to be handled then
        // override it, with the archive number when they can be handled now, or with a "preparing"
        // text otherwise.
        statusView.setText(ViolationUtils.ViolationListUtils.getStatusText(v));
        // 本地违章
        if (v.isLocale() && v.isDaiChuLi()) {
            if (v.isLocalCanHandle()) { // 可处理
                statusView.setText(MainApplication.getInstance().getString(R.string.activity_violation_detail_publishment_num_format, StringUtils.toSafeString(v.getArchive())));
            } else {
                statusView.setText(MainApplication.getResString(R.string.activity_violation_detail_publishment_prepare_handle_status));
            }
        }

        // Overwrites the address set earlier with getLocation, so the value shown is the one from
        // this getter.
        addressView.setText(v.getLocation());

        // A non-local violation counts as handleable only when the server allows processing and
        // its status is WAIT_HANDLE; both must hold.
        boolean canHandle = v.isCanProcess() && v.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE;

        // Checks are ordered. Local violations are decided only by isLocalCanHandle, even if they
        // have an order. Then come handleable ones, then ones that already generated an order
        // (button relabeled to view the order), and anything else hides the button.
        if (v.isLocale()) {
            if (v.isLocalCanHandle()) {//现在可以处理，要显示处理按钮
                goToProgressView.setVisibility(View.VISIBLE);
                goToProgressView.setText(MainApplication.getResString(R.string.violation_detail_activity_progress));
            } else {//若不是“待处理”状态，则进度按钮全部隐藏
                goToProgressView.setVisibility(View.GONE);
            }
        } else if (canHandle) {
            // 显示按钮
            goToProgressView.setVisibility(View.VISIBLE);
            goToProgressView.setText(MainApplication.getResString(R.string.violation_detail_activity_progress));

            violations = new ArrayList<Violation>();
            violations.clear();
            violations.add(v);
        } else if (v.isGeneratedOrder()) {
            goToProgressView.setVisibility(View.VISIBLE);
            goToProgressView.setText(MainApplication.getResString(R.string.violation_detail_activity_order));
        } else {
            goToProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the switch field is on and the car's plate number starts with the given
     * prefix character; the car must have been found in initData for this call.
     */
    public boolean isBeijingCar() {
        return beijingCarAllowed && car.getCarnumber() != null && car.getCarnumber().startsWith("京");
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are dropped before any branch runs, so one
        // tap cannot start two submissions or open two pages.
        if (AppUtils2.isFastClick()) {//避免快速点击
            return;
        }

        int id = v.getId();

        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.tv_goToProgress) {
            // In the click handler the generated-order check comes before the local check, so a
            // local violation with an order opens the order detail here. Local ones open their
            // fkdj URL only when it is non-empty, and non-local ones need a logged-in user.
            if (violation.isGeneratedOrder()) {
                goToOrderDetail();
            } else {
                if (violation.isLocale()) {
                    if (!TextUtils.isEmpty(violation.getFkdjUrl())) {
                        WebviewManager.openWebView(context, violation.getFkdjUrl());
                    }
                } else {
                    // 登录检查
                    boolean done = UserManager.checkIfLoginAndGoToLoginActivityIfNot(context);
                    // When the user is not logged in, the helper opens the login screen instead.
                    // Progress then resumes through onActivityResult once a matching result
                    // arrives.
                    if (done) {
                        goToProgress();
                    }
                }
            }
        } else if (id == R.id.layout_comment) {
            AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_detail_comment);
            // The comment block reads the JSON that CommentLoadTask stored on the violation and
            // opens its comment URL, showing a "system busy" toast when the URL is empty. Any
            // parsing or access failure is only logged.
            Gson gson = new Gson();
            String commentJson = violation.getViolationHotPointCommentJson();
            try {
                ViolationHotPointComment comment = gson.fromJson(commentJson, ViolationHotPointComment.class);
                String url = comment.getCommentURL();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShortToast((Context) this, R.string.system_busy);
                } else {
                    WebviewManager.openWebView(this, url);
                }
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
        }
    }


    /**
     * Passes only the order id; OrderDetailActivity loads the rest itself.
     */
    private void goToOrderDetail() {
        Intent it = new Intent();
        it.setClass(context, OrderDetailActivity.class);
        it.putExtra("orderId", violation.getOrderId());
        startActivity(it);
    }

    private void goToProgress() {
        // OrderSubmitTask.submitting is a static flag, so a submission already in flight blocks a
        // new one from this or any other screen.
        if (OrderSubmitTask.submitting || violation == null) {
            return;
        }

        // Plates that pass isBeijingCar, on violations not already flagged as a warning, first
        // load the car's full violation list in the background. The single-violation submission
        // happens only after that check finds no processable warning.
        if (isBeijingCar() && !violation.isWarn()) {
            new ViolationListTask(carId).execute();
        } else {
            queryCurrentViolation();
        }
    }

    /**
     * Submits only the violation shown on this screen. The local list hides the violations field,
     * so that field is left untouched.
     */
    private void queryCurrentViolation() {
        List<Violation> violations = new ArrayList<Violation>();
        violations.add(violation);
        new OrderSubmitTask(this, carId, violations).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 1004 result from request 105 or 200 retries goToProgress, but only if the car still
        // exists; otherwise a toast is shown and the screen closes. A 1007 result from request 109
        // reloads the car, and a null lookup closes the screen.
        if (requestCode == 105 || requestCode == 200) {
            if (resultCode == 1004) {
                if (UserManager.checkCarIsExsit(context, carId)) {
                    goToProgress();
                } else {//已被删除
                    ToastUtils.showToast("车辆已删除");
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        } else if (requestCode == 109) {
            if (resultCode == 1007) {
                car = CarManager.getCarReturnNull(carId);
                if (car == null) {//业已删除
                    if (!isFinishing()) {
                        finish();
                    }
                } else {//车辆未被删除
                    CarCacheManager.showJszSuccessDialog(context, car);//更新车辆
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bitmapLoader.onResume();

        // When the stored violation list has been marked dirty, this screen's violation may be
        // stale, so it closes instead of refreshing in place.
        if (SPManager.isViolationDirty()) {//违章列表已更新
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bitmapLoader.onPause();
    }

    @Override
    public void initView() {
        // Sets the page title used by the base class for page tracking; it is separate from the
        // on-screen title set in initData.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_violation_detail);
    }

    /**
     * A non-static inner class, so it can call queryCurrentViolation and read cityName on the
     * outer activity directly. It runs the warning check for goToProgress.
     */
    class ViolationListTask extends AsyncTask<Void, Void, List<Violation>> {
        final ViolationDetailActivity detailActivity = ViolationDetailActivity.this;
        private final String carId;

        private ViolationListTask(String carId) {
            this.carId = carId;
        }

        @Override
        protected List<Violation> doInBackground(Void... params) {
            List<Violation> violations = null;

            // Returns null when no stored result exists for the car; onPostExecute treats null
            // like an empty list.
            ViolationResult result = ViolationResultManager.getViolationListResultsByCarId(carId);
            if (result != null) {
                violations = result.getViolations();
            }

            return violations;
        }

        @Override
        protected void onPostExecute(List<Violation> result) {
            super.onPostExecute(result);

            // Both no data and no processable warning fall through to submitting the current
            // violation. Only a processable warning in the list replaces the submission with a
            // tip.
            if (result == null || result.size() == 0) {
                queryCurrentViolation();
            } else if (ViolationUtils.ViolationListUtils.hasProcessableWarning(result)) {
                showWarnTip();
            } else {
                queryCurrentViolation();
            }
        }

        void showWarnTip() {
            // With no city name, the tip text is fetched from the
            // "beijingWarnViolationDetailTipText" setting through an async callback; otherwise a
            // web prompt is shown directly with the city name.
            if (TextUtils.isEmpty(cityName)) {
                AppBaseSettingManager.getAppBaseSettingByNameInAsyncTask("beijingWarnViolationDetailTipText", new ViolationDetailWarnTipCallback(this));
            } else {
                AlertDialogHelper.showWebPrompt(context, cityName, "");
            }
        }
    }

    /**
     * A null comment hides the whole comment block. A comment with a count of zero shows the block
     * with its "no comments" placeholder, and a positive count fills in the name, floor, text,
     * time, reply count, total and avatar.
     */
    private void showComment(@Nullable ViolationHotPointComment comment) {
        if (comment == null) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);

            if (comment.getCommentCountInt() > 0) {
                hasCommentLayout.setVisibility(View.VISIBLE);
                noCommentLayout.setVisibility(View.GONE);
                commentNameView.setText(comment.getCommentator());
                commentFloorView.setText(comment.getCommentFloor());
                commentContentView.setText(comment.getComment());
                commentTimeView.setText(comment.getCommentTime());
                commentReplyCountView.setText(comment.getCommentReplyCount());

                Drawable d = MainApplication.getResDrawable(R.drawable.img_activity_violation_detail_comment_reply_count);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first or the icon would not appear at the right size.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                commentReplyCountView.setCompoundDrawables(d, null, null, null);

                String text = MainApplication.getResString(R.string.activity_violation_detail_all_comment_format, comment.getCommentCount());
                commentAllCountView.setText(text);

                Bitmap defaultHead = PhotoCache.loadResourceBitmap2(R.drawable.img_comment_default_head);
                // The default head bitmap serves as both the loading image and the failure image,
                // so a missing or broken avatar URL still shows a head.
                bitmapLoader.display(commentHeadView, comment.getHeadImgUrl(), defaultHead, defaultHead);
            } else {
                hasCommentLayout.setVisibility(View.GONE);
                noCommentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a running request does not
     * keep a closed activity alive. The values it needs are copied out of the violation when it is
     * built.
     */
    private static class CommentLoadTask extends AsyncTask<Void, Void, ViolationHotPointComment> {
        /**
         * Shared by every instance and read in onCreate. It is set in onPreExecute on the UI
         * thread before the background work starts, and cleared once the result is delivered.
         */
        public static boolean isLoading = false;
        private WeakReference<ViolationDetailActivity> activityRef;
        private String location;
        private Violation violation;
        private String cityName;
        private Gson gson = new Gson();

        public CommentLoadTask(ViolationDetailActivity activity, Violation violation) {
            activityRef = new WeakReference<ViolationDetailActivity>(activity);
            location = violation.getViolationLocation();
            this.violation = violation;
            cityName = violation.getCityName();
        }

        @Override
        protected void onPreExecute() {
            isLoading = true;
            super.onPreExecute();
        }

        @Override
        protected ViolationHotPointComment doInBackground(Void... params) {
            ViolationHotPointComment comment = null;
            try {
                // Network errors are logged and leave the comment null, which switches to the
                // cached JSON below.
                comment = HotPointApi.queryLatestComment(violation.getViolationId(), location, cityName, 2);
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }

            // A fresh comment is saved as JSON on the Violation object shared with the activity,
            // so the click handler later reads this latest copy. If the request fails, the
            // previously saved JSON is parsed instead, and a parse failure leaves the result null.
            if (comment != null) {
                // 更新
                violation.setViolationHotPointCommentJson(gson.toJson(comment));
            } else {
                // 使用缓存
                String commentJson;
                try {
                    commentJson = violation.getViolationHotPointCommentJson();
                    comment = gson.fromJson(commentJson, ViolationHotPointComment.class);
                } catch (Exception e) {
                    AppLogger.logThrowable("", e);
                }
            }

            return comment;
        }

        @Override
        protected void onPostExecute(ViolationHotPointComment comment) {
            onCommentLoaded(comment);
        }

        protected void onCommentLoaded(ViolationHotPointComment comment) {
            super.onPostExecute(comment);
            // The activity is shown the comment only if it has not been collected and is still
            // active. isLoading is reset in both cases so later screens can load again.
            if (activityRef.get() != null && activityRef.get().active) {
                activityRef.get().showComment(comment);
            }
            isLoading = false;
        }
    }

}
