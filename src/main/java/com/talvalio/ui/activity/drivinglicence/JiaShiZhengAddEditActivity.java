/*
 * A screen for entering a driving licence record, with the driver name, file number, licence
 * number and, when binding, a phone number. It checks the fields and saves them through background
 * tasks. onCreate reads the launching intent first, because the title, the prefilled values and
 * the hint and phone row all depend on the extras it records. Save builds or updates the record
 * and starts the add or edit task. runInBackground calls the network layer, and onTaskResult
 * either returns a result code to the caller or, when binding was requested, chains a third task
 * that attaches the record to the car named by carId. The fields jiaShiZheng, carId, isShouldBind
 * and isNewAdded carry state from the UI thread into the background step and from one task to the
 * next.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.AddCarTrackingTask;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.http.network.DrivingLicenseNet;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.events.KeyboardWatcher;
import com.talvalio.util.CustomerServiceLayout;

public class JiaShiZhengAddEditActivity extends AsyncTaskHost {

    /**
     * 添加驾驶证
     */
    protected static final int TASK_ADD_JIASHIZHENG = 10;
    /**
     * 编辑驾驶证
     */
    protected static final int TASK_EDIT_JIASHIZHENG = 11;
    /**
     * 将车和驾驶证绑定
     */
    protected static final int TASK_BIND_CAR = 12;

    /**
     * Input fields read on save; loadData gives all four the same focus listener, space removal
     * and length setup.
     */
    private EditTextCheckable etDriver;
    private EditTextCheckable etDocNo;
    private EditTextCheckable etLicenseNo;
    EditTextCheckable etPhone;
    /**
     * Hidden field that save and scroll-view clicks focus, pulling focus away from the visible
     * inputs before their values are read.
     */
    private EditText etFocus;
    private CheckBox cbAgree;
    private ImageButton ibDocNoTip;
    private ImageButton ibLicenseNoTip;
    private LinearLayout llCellphone;
    private TextView tvLimitNote;
    private TextView tvCellphoneTip;
    private BaseActivity baseActivity = this;
    /**
     * Set only when the intent carries a non-null record; it picks the edit title and makes save
     * run the edit task instead of the add task.
     */
    private boolean isEdit = false;

    /**
     * The record being edited or added; after a successful add it is replaced by the record parsed
     * from the server reply, so a later bind uses that record's id.
     */
    private JiaShiZheng jiaShiZheng;
    /**
     * Stays empty unless the screen came from the select path; showBindSupportTip fills it from
     * the "carId" extra, which may be null, and TextUtils.isEmpty treats both null and empty as no
     * car.
     */
    private String carId = "";
    /**
     * Set by the mere presence of the extra, whatever its value; it makes an 11-character phone
     * mandatory and chains the bind task after add or edit.
     */
    private boolean isShouldBind = false;
    /**
     * 用于在绑定操作时标识所绑定的驾驶证是否是用户新添加的
     */
    private boolean isNewAdded = false;

    /**
     * 用户协议页面地址
     */
    public static String userAgreementUrl = "";
    private ScrollView scrollView;
    /**
     * Footer views handed with the scroll view to CustomerServiceLayout at the end of loadData.
     */
    RelativeLayout rlFooter2, rlFooter1;

    /**
     * 从驾驶证列表打开添加驾驶证页面
     *
     * @param activity
     */
    public static void start(Activity activity) {
        // Marks the caller as the list screen, so loadData shows the add hint and hides the phone
        // row; the result returns under request code 114.
        Intent intent = new Intent();
        intent.setClass(activity, JiaShiZhengAddEditActivity.class);
        intent.putExtra("lastActivity", "JiaShiZhengListActivity");
        activity.startActivityForResult(intent, 114);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the title is chosen, because isEdit and isShouldBind are still false
        // until it does; a bind request overrides either title.
        readIntent();

        String title;
        if (isEdit) {
            title = getString(R.string.activity_jiashisheng_edit);
        } else {
            title = getString(R.string.activity_jiashisheng_add);
        }
        if (isShouldBind) {
            title = "车主认证";
        }
        setPageInfo(this, title);

        // Views exist only after setContentView, and bindViews must precede loadData, which writes
        // into them.
        setContentView(R.layout.activity_jiashisheng_add);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        cancelableProgress = false;
        bindViews();
        loadData();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("jiaShiZheng")) {
            jiaShiZheng = (JiaShiZheng) intent.getSerializableExtra("jiaShiZheng");
            // An extra that is present but null leaves isEdit false, so after the toast a save
            // falls through to adding a new record.
            if (jiaShiZheng == null) {
                ToastUtils.showToast("编辑驾照缺失必须入参");
            } else {
                isEdit = true;
            }
        }
        if (intent.hasExtra("isShouldBindJiaShiZheng")) {
            isShouldBind = true;
        }
    }

    private void bindViews() {
        etDriver = (EditTextCheckable) findViewById(R.id.et_driver);// 驾驶证---驾驶人
        etDocNo = (EditTextCheckable) findViewById(R.id.et_doc_no);// 驾驶证--档案编号
        etLicenseNo = (EditTextCheckable) findViewById(R.id.et_jiashizheng_no);// 驾驶证--驾驶证编号
        etPhone = (EditTextCheckable) findViewById(R.id.et_phoneWithCode);

        etFocus = (EditText) findViewById(R.id.et);
        cbAgree = (CheckBox) findViewById(R.id.cb_add_tip);
        ibDocNoTip = (ImageButton) findViewById(R.id.ib_doc_no_tip);
        ibLicenseNoTip = (ImageButton) findViewById(R.id.ib_jiashizheng_no_tip);
        tvLimitNote = (TextView) findViewById(R.id.tv_limit_note);
        tvCellphoneTip = (TextView) findViewById(R.id.tv_cellphoneTip);
        scrollView = (ScrollView) findViewById(R.id.sc_jiashizheng_detail);
        llCellphone = (LinearLayout) findViewById(R.id.ll_cellphone);
        rlFooter1 = (RelativeLayout) findViewById(R.id.rl_footer_1);
        rlFooter2 = (RelativeLayout) findViewById(R.id.rl_footer_2);

        // Only the licence number field gets this text-change listener.
        etLicenseNo.setOnTextChangedListener(new AddEditUppercaseListener(JiaShiZhengAddEditActivity.this));
    }

    /**
     * 该方法由onCreate()方法调用，初始化对用户的提示内容，设置输入框的字符限制，初始化输入框焦点监听器等。
     */
    private void loadData() {

        // Uses the cached agreement setting when present; otherwise it loads settings, joining a
        // load already in progress through addListener instead of starting a second task.
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        if (appBaseSetting != null) {
            userAgreementUrl = appBaseSetting.getModelValue();
        } else {
            AddEditAgreementListener loadAppSettingListener = new AddEditAgreementListener(this);
            if (LoadAppSettingsTask.loading) {
                LoadAppSettingsTask.addListener(loadAppSettingListener);
            } else {
                new LoadAppSettingsTask(loadAppSettingListener).execute();
            }
        }

        if (jiaShiZheng != null) {// 编辑
            etDriver.setText(jiaShiZheng.getDriverName());
            etDocNo.setText(jiaShiZheng.getDangAnBianHao());
            etLicenseNo.setText(jiaShiZheng.getJiaShiZhengNum());
            etPhone.setText(jiaShiZheng.getCellphone());
            // Flags are stored as strings, and only exactly "1" counts as correct, so null or "0"
            // leaves the matching fields editable.
            updateFieldStates("1".equals(jiaShiZheng.getIsInfoCorrect()), "1".equals(jiaShiZheng.getIsTelephoneCorrect()));
        }

        String lastActivity = getIntent().getStringExtra("lastActivity");

        // With any other caller name, or no extra, neither method runs, so the note text and phone
        // row are left as the layout has them.
        if ("JiaShiZhengListActivity".equals(lastActivity)) {
            showAddSupportTip();
        } else if ("SelectJiaShiZhengActivity".equals(lastActivity)) {
            showBindSupportTip();
        }

        // Resize keeps the fields and footer above the keyboard, and the visible state opens the
        // keyboard on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        KeyboardWatcher.watch(JiaShiZhengAddEditActivity.this, new AddEditVisibilityListener(JiaShiZhengAddEditActivity.this));

        AddEditFocusListener addEditFocusListener = new AddEditFocusListener(JiaShiZhengAddEditActivity.this);

        etDriver.configureMaxLength(true, etDriver);
        etDriver.setOnFocusChangeListener(addEditFocusListener);
        etDriver.setNeedRemoveSpaces(true);
        etDocNo.configureMaxLength(false, etDocNo);
        etDocNo.setOnFocusChangeListener(addEditFocusListener);
        etDocNo.setNeedRemoveSpaces(true);
        etLicenseNo.configureMaxLength(false, etLicenseNo);
        etLicenseNo.setOnFocusChangeListener(addEditFocusListener);
        etLicenseNo.setNeedRemoveSpaces(true);
        etPhone.configureMaxLength(false, etPhone);
        etPhone.setOnFocusChangeListener(addEditFocusListener);
        etPhone.setNeedRemoveSpaces(true);

        // Runs last, after the listeners are attached, and receives the scroll view and both
        // footers found in bindViews.
        CustomerServiceLayout.setupCustomerServiceLayout(pageActivity, scrollView, rlFooter1, rlFooter2);
    }

    private void showBindSupportTip() {
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("driveLicBindSupportTip");
        if (appBaseSetting != null) {
            String driveLicBindSupportTip = appBaseSetting.getModelValue();
            if (!TextUtils.isEmpty(driveLicBindSupportTip)) {
                tvLimitNote.setText(driveLicBindSupportTip.trim());
            }
        }

        // Only the bind path reads a car id, so on the add path carId stays empty and the add task
        // sends an empty Car.
        carId = getIntent().getStringExtra("carId");
        tvCellphoneTip.setVisibility(View.VISIBLE);
        llCellphone.setVisibility(View.VISIBLE);

        // Editing a record with no phone in bind mode shows a hint for 5000 ms; the isFinishing
        // check keeps the dialog off a closing activity.
        if (jiaShiZheng != null && TextUtils.isEmpty(jiaShiZheng.getCellphone()) && !isFinishing()) {
            AlertDialogHelper.showTimedHint(baseActivity, MainApplication.getResString(R.string.jiashizheng_add_edit_activity_cellphone_require_prompt), 5000);
        }
    }

    private void showAddSupportTip() {
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("driveLicAddSupportTip");
        if (appBaseSetting != null) {
            String driveLicAddSupportTip = appBaseSetting.getModelValue();
            if (!TextUtils.isEmpty(driveLicAddSupportTip)) {
                tvLimitNote.setText(driveLicAddSupportTip.trim());
            }
        }

        tvCellphoneTip.setVisibility(View.GONE);
        llCellphone.setVisibility(View.GONE);
    }

    private void updateFieldStates(boolean isInfoCorrect, boolean isTelephoneCorrect) {
        // A verified phone is locked; otherwise the phone field takes focus with the cursor at the
        // end of its text.
        if (isTelephoneCorrect) {
            etPhone.setEnabled(false);
        } else {
            etPhone.setEnabled(true);
            etPhone.requestFocus();//把焦点赋予指定的UI组件
            etPhone.setSelection(etPhone.length());//将光标移到文本末尾
        }

        // Verified info locks the file and licence numbers and hides their help buttons, while the
        // driver name stays editable in both branches. When both flags are false, the driver field
        // requests focus after the phone and ends up focused.
        if (isInfoCorrect) {
            etDriver.setEnabled(true);
            etDocNo.setEnabled(false);
            ibDocNoTip.setVisibility(View.GONE);
            etLicenseNo.setEnabled(false);
            ibLicenseNoTip.setVisibility(View.GONE);
        } else {
            etDriver.setEnabled(true);
            etDocNo.setEnabled(true);
            ibDocNoTip.setVisibility(View.VISIBLE);
            etLicenseNo.setEnabled(true);
            ibLicenseNoTip.setVisibility(View.VISIBLE);
            etDriver.requestFocus();
            etDriver.setSelection(etDriver.length());
        }
    }



    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.ib_back:
                finishIfAlive();
                return;
            case R.id.sc_jiashizheng_detail:
                // Tapping the scroll area moves focus to the hidden field.
                etFocus.requestFocus();
                return;
            case R.id.ib_doc_no_tip:
            case R.id.ib_jiashizheng_no_tip:
                AlertDialogHelper.showImageHelp(this, R.drawable.img_driver_licence);
                return;
            case R.id.tv_license:
                WebviewManager.openWebView(this, userAgreementUrl);
                return;
            // 保存
            case R.id.btn_save:
                // Analytics event recorded on every save press, before any check.
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_tab_cwz_top_start_scan));
                etFocus.requestFocus();
                // 驾驶人、档案编号、驾驶证编号  等不能为空
                boolean valid = etDriver.checkEmptyWithMessage("驾驶人不能为空") ||
                                etDocNo.checkEmptyWithMessage("文档编号不能为空") ||
                                etLicenseNo.checkEmptyWithMessage("驾驶证编号不能为空");
                // The || chain stops at the first field that reports true, so only that field's
                // message shows, and any such result ends the save.
                if (valid) {
                    return;
                }

                // The && chain stops at the first failing validate; a format error in any field
                // gives one generic toast.
                boolean allValid = etDriver.validate() && etDocNo.validate() && etLicenseNo.validate();
                if (allValid) {

                    if (cbAgree.isChecked()) {
                        // Length is checked on the untrimmed text, so in bind mode both 10 digits
                        // and 11 digits plus a trailing space stop the save; outside bind mode no
                        // phone rule applies.
                        if (isShouldBind && etPhone.getText().toString().length() != 11) {
                            ToastUtils.showToast("请补充此驾照办理时提供的手机号码");
                            return;
                        }

                        // Edit overwrites the record read from the intent and sends it, while add
                        // builds a fresh one; both store trimmed text.
                        if (isEdit) { // 编辑
                            jiaShiZheng.setDriverName(etDriver.getText().toString().trim());
                            jiaShiZheng.setDangAnBianHao(etDocNo.getText().toString().trim());
                            jiaShiZheng.setJiaShiZhengNum(etLicenseNo.getText().toString().trim());
                            jiaShiZheng.setCellphone(etPhone.getText().toString().trim());
                            startTask(TASK_EDIT_JIASHIZHENG, new Object[]{jiaShiZheng});
                        } else {
                            jiaShiZheng = new JiaShiZheng();
                            jiaShiZheng.setDriverName(etDriver.getText().toString().trim());
                            jiaShiZheng.setDangAnBianHao(etDocNo.getText().toString().trim());
                            jiaShiZheng.setJiaShiZhengNum(etLicenseNo.getText().toString().trim());
                            jiaShiZheng.setCellphone(etPhone.getText().toString().trim());
                            startTask(TASK_ADD_JIASHIZHENG, new Object[]{jiaShiZheng});
                        }
                    } else {
                        ToastUtils.showToast(R.string.jiashizheng_add_fb_tip);
                    }

                } else {
                    ToastUtils.showToast("输入信息有误");
                }
                return;
        }
    }

    /**
     * Shared by the back button and the back key, so finish is not called on an activity already
     * closing.
     */
    private void finishIfAlive() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 将结果码1014继续返回给上一页面
        if (requestCode == 200 && resultCode == 1014) {
            setResult(1014);
            finish();
        }
    }

    @Override
    protected Object runInBackground(int taskId, Object[] params) throws NormalException {
        Object res = null;
        // An empty Car is sent when there is no car id.
        Car car = new Car();
        switch (taskId) {
            case TASK_ADD_JIASHIZHENG:
                // Set before the request, so it stays true even if the add fails; the bind step
                // and its failure handling read it.
                isNewAdded = true;
                if (!TextUtils.isEmpty(carId)) {
                    car = CarManager.getCar(carId);
                }
                BaseResponse response = DrivingLicenseNet.addDrivingLicense((JiaShiZheng) params[0], car);
                boolean retVal = false;
                // Only code "1000" counts as success; any other code returns false, and
                // onTaskResult then does nothing.
                if ("1000".equals(response.getCode())) {
                    new AddCarTrackingTask("taskDrivingLicenseQueryScore").execute();
                    retVal = true;
                    // A parsed server record replaces the field and is cached locally; if parsing
                    // yields null, the locally built record stays in the field.
                    JiaShiZheng parsedJiaShiZheng = DrivingLicenseNet.parseDrivingLicense(response.getData());
                    if (parsedJiaShiZheng != null) {
                        jiaShiZheng = parsedJiaShiZheng;
                        JiaShiZhengManager.saveOrUpdateJiaShiZheng(parsedJiaShiZheng);
                    }
                }
                res = retVal;
                break;
            case TASK_EDIT_JIASHIZHENG:
                if (!TextUtils.isEmpty(carId)) {
                    car = CarManager.getCar(carId);
                }
                boolean result;
                // Sends the field rather than params[0]; as started from onClick they are the same
                // object.
                result = DrivingLicenseNet.updateDrivingLicense(jiaShiZheng, car);
                res = result;
                break;
            case TASK_BIND_CAR:
                if (jiaShiZheng != null) {
                    // For example, add then bind gives "1", while edit then bind leaves isNewAdded
                    // false and gives "0".
                    String isNewAdd = isShouldBind && isNewAdded ? "1" : "0";
                    res = DrivingLicenseNet.bindDrivingLicense(carId, jiaShiZheng.getJiaShiZhengId(), isNewAdd);
                }
                break;
            default:
                // Task ids not handled here go to the base host.
                res = super.runInBackground(taskId, params);
                break;
        }
        return res;
    }

    @Override
    protected void onTaskResult(int taskId, Object[] params, Object result) throws NormalException {
        super.onTaskResult(taskId, params, result);
        Intent intent;
        switch (taskId) {
            case TASK_ADD_JIASHIZHENG:
                boolean res = (boolean)result;
                if (res) {
                    // In bind mode the screen stays open and the bind task runs next, instead of
                    // returning to the caller.
                    if (isShouldBind) {
                        startTask(TASK_BIND_CAR, new Object[]{jiaShiZheng});
                    } else {
                        intent = new Intent();
                        intent.putExtra("isDrivingLicenseChanged", true);
                        if (jiaShiZheng != null) {
                            intent.putExtra("jiaShiZhengId", jiaShiZheng.getJiaShiZhengId());
                        }
                        // Returns 1009 with the new id, then opens the list screen and closes this
                        // one.
                        setResult(1009, intent);
                        JiaShiZhengListActivity.start(this);
                        finish();
                    }
                }
                break;
            case TASK_EDIT_JIASHIZHENG:
                boolean statusResult = (boolean)result;
                if (statusResult) {
                    ToastUtils.showToast(R.string.modify_driving_license_success);

                    intent = new Intent();
                    intent.putExtra("isDrivingLicenseChanged", true);
                    if (jiaShiZheng != null) {
                        intent.putExtra("jiaShiZhengId", jiaShiZheng.getJiaShiZhengId());
                    }
                    // In bind mode the edited record is cached locally before binding; a plain
                    // edit returns 1012 and closes.
                    if (isShouldBind) {
                        JiaShiZhengManager.saveOrUpdateJiaShiZheng(jiaShiZheng);
                        startTask(TASK_BIND_CAR, new Object[]{jiaShiZheng});
                    } else {
                        setResult(1012, intent);
                        finish();
                    }
                }
                break;
            case TASK_BIND_CAR:
                BaseResponse baseRes = (BaseResponse)result;
                ToastUtils.showToast(baseRes.getMsg());
                // On success the cached car gets the licence id and is saved, and the caller
                // receives 1007 with that id.
                if ("1000".equals(baseRes.getCode())) {
                    Car car = CarManager.getCar(carId);
                    car.setJiaShiZhengId(jiaShiZheng.getJiaShiZhengId());
                    CarManager.updateCar(car);

                    intent = new Intent();
                    if (jiaShiZheng != null) {
                        intent.putExtra("jiaShiZhengId", jiaShiZheng.getJiaShiZhengId());
                    }
                    setResult(1007, intent);
                    finish();
                } else {
                    // On failure, a record added in this session is deleted from local storage,
                    // undoing the add task's cache write; an edited record instead sets 1012 with
                    // its id but leaves the screen open.
                    if (isNewAdded && isShouldBind && jiaShiZheng != null) {
                        JiaShiZhengManager.deleteJiaShiZheng(jiaShiZheng);
                    } else if (jiaShiZheng != null && isShouldBind) {
                        intent = new Intent();
                        intent.putExtra("jiaShiZhengId", jiaShiZheng.getJiaShiZhengId());
                        setResult(1012, intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onTaskError(int taskId, Object[] params, Exception ex) {
        // A NormalException whose code the user manager treats as a token timeout is handled there
        // without a toast; every other error is shown and logged.
        if (ex != null) {
            if (ex instanceof NormalException) {
                String code = ((NormalException) ex).getErrCode();
                boolean isTimeOut = UserManager.checkTokenTimeOut(this, new BaseResponse().setCode(code));
                if (isTimeOut)
                    return;
            }
            ToastUtils.showToast(ex.getMessage());
            AppLogger.logThrowable(getClass().getSimpleName(), ex);
        }

    }

    @Override
    public boolean handleBackKey(KeyEvent event) {
        // Returning true consumes the key after finishing, so default back handling does not run
        // as well.
        finishIfAlive();
        return true;
    }

    @Override
    public void initView() {
        if (isEdit) {
            pageTitle = MainApplication.getResString(R.string.cxy_event_page_add_jiashizheng);
        } else {
            pageTitle = MainApplication.getResString(R.string.cxy_event_page_edit_jiashizheng);
        }
    }


}
