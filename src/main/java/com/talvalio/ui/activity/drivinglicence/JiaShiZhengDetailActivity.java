/*
 * Displays one licence record taken from the launching intent as editable fields plus a list of
 * linked car numbers, and lets the user correct and save it or delete it through background tasks.
 * Unless the "request_code" extra is 116, startup runs TASK_LOAD and keeps the form behind a
 * loading view. A successful load replaces the record, stores it locally and refills the form.
 * runInBackground maps each task id to a DrivingLicenseNet call, and onTaskResult and onTaskError
 * update the views. On a successful save or delete they also set a result for the caller and
 * finish. The jiaShiZheng field is the shared state: the form reads it, the save handler writes
 * into it, and a successful load replaces it.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.http.network.DrivingLicenseNet;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.entity.JiaShiZhengCar;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.JiaShiZhengCarManager;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.events.KeyboardWatcher;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.CustomerServiceLayout;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾驶证分详情页
 * 
 */
public class JiaShiZhengDetailActivity extends AsyncTaskHost {

    /**
     * Request ids handed to startTask and switched on in runInBackground, onTaskResult and
     * onTaskError to tell the tasks apart.
     */
    protected static final int TASK_SAVE = 10;
    protected static final int TASK_UPDATE = 11;
    protected static final int TASK_DELETE = 12;
    protected static final int TASK_LOAD = 13;
    private EditTextCheckable driverEdit;
    private EditTextCheckable docNoEdit;
    private EditTextCheckable licenceNoEdit;
    EditTextCheckable phoneEdit;
    private EditText remarkEdit;
    private TextView scoreText;
    LinearLayout loadingLayout;
    private Button saveButton;
    /**
     * Record on screen. It comes from the "jiaShiZheng" intent extra, the save handler edits it in
     * place, and handleResponse replaces it with the parsed server reply. If the extra is missing
     * it stays null and the form is never filled.
     */
    private JiaShiZheng jiaShiZheng;
    private View emptyView;
    private TextView noteText;
    private ExpandedListView carListView;
    private ScrollView scrollView;
    private LinearLayout carTitleLayout;
    RelativeLayout footer1Layout;
    RelativeLayout footer2Layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_jiashisheng_detail);
        setPageInfo(this, title);
        setContentView(R.layout.activity_jiashisheng_detail);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(title);
        cancelableProgress = false;

        // bindViews must run before initData, because initData and fillForm dereference the view
        // fields it assigns.
        bindViews();
        initData();

    }

    private void initData() {
        TextView customerServicePhoneNumberView = (TextView) findViewById(R.id.tv_customerServicePhoneNumber);
        customerServicePhoneNumberView.setText(AppBaseSettingManager.getSecondCustomerServicePhoneNumber());

        Intent intent = getIntent();
        if(intent.hasExtra("jiaShiZheng")){
            jiaShiZheng = (JiaShiZheng)intent.getSerializableExtra("jiaShiZheng");
        }
        // A missing extra only shows a toast; the activity stays open with empty fields and starts
        // no task.
        if(jiaShiZheng ==null){
            ToastUtils.showToast("缺失必须入参");
        }
        else{
            fillForm();

            // 116 shows the stored values at once and sets up the customer service footer. Any
            // other value, including an absent extra (default 0), hides the form and starts
            // TASK_LOAD.
            if (116 != intent.getIntExtra("request_code", 0)) {
                startTask(TASK_LOAD, new Object[]{});
                // The form stays hidden until onTaskResult or onTaskError handles TASK_LOAD and
                // makes the scroll view visible again.
                scrollView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }else{
                scrollView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                animateContent();
            }
        }
    }

    private void bindViews() {
        driverEdit = (EditTextCheckable)findViewById(R.id.et_driver);
        docNoEdit = (EditTextCheckable)findViewById(R.id.et_doc_no);
        licenceNoEdit = (EditTextCheckable)findViewById(R.id.et_jiashizheng_no);
        phoneEdit = (EditTextCheckable)findViewById(R.id.et_phoneWithCode);
        remarkEdit = (EditText)findViewById(R.id.et);
        scoreText = (TextView)findViewById(R.id.tv_score);
        loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
        saveButton = (Button)findViewById(R.id.btn_save);
        scrollView = (ScrollView)findViewById(R.id.sv_jiashizheng_detail);
        emptyView =  findViewById(R.id.view_empty);
        noteText = (TextView)findViewById(R.id.tv_note);
        carListView = (ExpandedListView)findViewById(R.id.lv_car);
        carTitleLayout = (LinearLayout)findViewById(R.id.ll_car_title);
        footer1Layout = (RelativeLayout)findViewById(R.id.rl_footer_1) ;
        footer2Layout =  (RelativeLayout)findViewById(R.id.rl_footer_2);
    }

	/**
	 * Hands the scroll view and both footers to CustomerServiceLayout. In this class it is called
	 * only on the request-code-116 path.
	 */
	public void animateContent() {
		CustomerServiceLayout.setupCustomerServiceLayout(pageActivity, scrollView,footer1Layout,footer2Layout);
	}

    /**
     * Copies the record into the fields and applies the optional note. It then sets which fields
     * are editable, installs the keyboard, focus and text listeners, and builds the car list from
     * the local store by record id.
     */
    private void fillForm() {
        driverEdit.setText(jiaShiZheng.getDriverName());
        docNoEdit.setText(jiaShiZheng.getDangAnBianHao());
        licenceNoEdit.setText(jiaShiZheng.getJiaShiZhengNum());
        phoneEdit.setText(jiaShiZheng.getCellphone());
        scoreText.setText(getString(R.string.jiashizheng_score, jiaShiZheng.getScore()));
        // The note keeps its layout text unless a "driveLicDetailSupportTip" setting exists with a
        // non-empty value.
        AppBaseSetting baseSetting = AppBaseSettingManager.getAppBaseSettingByName("driveLicDetailSupportTip");
        if(baseSetting!=null){
            String driveLicDetailSupportTip = baseSetting.getModelValue();
            if(!TextUtils.isEmpty(driveLicDetailSupportTip)){
                noteText.setText(driveLicDetailSupportTip);
            }
        }
        // Only the exact string "1" counts as verified. A null or any other value leaves the
        // matching fields editable.
        boolean isDriverCorrect = "1".equals(jiaShiZheng.getIsInfoCorrect());
        boolean isPhoneCorrect = "1".equals(jiaShiZheng.getIsTelephoneCorrect());

        // Save starts hidden and stays hidden until setSaveVisible(true) is called.
        setSaveVisible(false);

        setEditState(isDriverCorrect, isPhoneCorrect);

        //Set Listeners:
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Listeners are registered only after the fields were filled above, so the initial values
        // never reach them.
        KeyboardWatcher.watch(this, new DetailVisibilityListener(this));
        //Set focusListener and TextChangeListener for all editText:
        DetailFocusListener detailFocusListener = new DetailFocusListener(this);
        driverEdit.setOnFocusChangeListener(detailFocusListener);
        docNoEdit.setOnFocusChangeListener(detailFocusListener);
        licenceNoEdit.setOnFocusChangeListener(detailFocusListener);
        phoneEdit.setOnFocusChangeListener(detailFocusListener);

        DetailTextChangeListener detailTextChangeListener = new DetailTextChangeListener(this);
        // The driver field passes true and the phone field passes false to configureMaxLength. The
        // other two fields get no such call.
        driverEdit.configureMaxLength(true,driverEdit);
        driverEdit.setOnTextChangedListener(detailTextChangeListener);
        docNoEdit.setOnTextChangedListener(detailTextChangeListener);
        licenceNoEdit.setOnTextChangedListener(detailTextChangeListener);
        phoneEdit.configureMaxLength(false,phoneEdit);
        phoneEdit.setOnTextChangedListener(detailTextChangeListener);


        // Copying into a fresh list folds a null and an empty result from the manager into the
        // single size check below.
        List<JiaShiZhengCar> carList = new ArrayList<JiaShiZhengCar>();
        List<JiaShiZhengCar> relatedCarList = JiaShiZhengCarManager.getCarByJiaShiZhengId(jiaShiZheng.getJiaShiZhengId());
        if(relatedCarList != null && relatedCarList.size() > 0){
            carList.addAll(relatedCarList);
        }
        if(carList.size() > 0){
            carListView.setVisibility(View.VISIBLE);
            carTitleLayout.setVisibility(View.VISIBLE);
            List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
            for(JiaShiZhengCar car : carList){
                Map<String,Object> map = new HashMap<String,Object>();
                // Each row map holds one key, "carNumber", which SimpleAdapter binds to
                // tv_car_number. The value is the display form returned by
                // Car.getCarNumberForDisp.
                map.put("carNumber", Car.getCarNumberForDisp(car.getCarNumber()));
                data.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(JiaShiZhengDetailActivity.this, data ,
                    R.layout.item_jiashisheng_detail_car_adapte,
                    new String[]{"carNumber"},
                    new int[]{R.id.tv_car_number});
            carListView.setAdapter(adapter);
        }else{
            // With no linked cars, both the car section title and the list are hidden.
            carTitleLayout.setVisibility(View.GONE);
            carListView.setVisibility(View.GONE);
        }

    }

    /**
     * fill form from detail when info change
     */
    private void fillFormFromDetail() {
        // Unlike fillForm, this reads the cars from the record's own car list rather than the
        // local store. It also leaves the note, the soft-input mode and the listeners as fillForm
        // set them.
        driverEdit.setText(jiaShiZheng.getDriverName());
        docNoEdit.setText(jiaShiZheng.getDangAnBianHao());
        licenceNoEdit.setText(jiaShiZheng.getJiaShiZhengNum());
        phoneEdit.setText(jiaShiZheng.getCellphone());
        scoreText.setText(getString(R.string.jiashizheng_score, jiaShiZheng.getScore()));
        boolean isDriverCorrect = "1".equals(jiaShiZheng.getIsInfoCorrect());
        boolean isPhoneCorrect = "1".equals(jiaShiZheng.getIsTelephoneCorrect());

        setSaveVisible(false);
        setEditState(isDriverCorrect, isPhoneCorrect);

        List<JiaShiZhengCar> carList = new ArrayList<JiaShiZhengCar>();
        List<JiaShiZhengCar> relatedCarList = jiaShiZheng.getJiaShiZhengCarList();
        if(relatedCarList != null && relatedCarList.size() > 0){
            carList.addAll(relatedCarList);
        }
        if(carList.size() > 0){
            carListView.setVisibility(View.VISIBLE);
            carTitleLayout.setVisibility(View.VISIBLE);
            List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
            for(JiaShiZhengCar car : carList){
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("carNumber", Car.getCarNumberForDisp(car.getCarNumber()));
                data.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(JiaShiZhengDetailActivity.this, data ,
                    R.layout.item_jiashisheng_detail_car_adapte,
                    new String[]{"carNumber"},
                    new int[]{R.id.tv_car_number});
            carListView.setAdapter(adapter);
        }else{
            carTitleLayout.setVisibility(View.GONE);
            carListView.setVisibility(View.GONE);
        }
    }

    /**
     * Phone verified: the phone field is locked and its icon refreshed; otherwise it is enabled
     * and focused. Driver verified: only the name stays editable; otherwise all three are enabled
     * and the name is focused. The driver branch runs second, so with flags "0","0" the name field
     * ends up with focus. Flags "1","0" leave the name editable and lock the document and licence
     * fields, and the phone field is editable and focused.
     */
    private void setEditState(boolean isDriverCorrect, boolean isPhoneCorrect) {
        if(isPhoneCorrect){
            phoneEdit.setEnabled(false);
            phoneEdit.refreshIcon();
        }
        else{
            phoneEdit.setEnabled(true);
            phoneEdit.requestFocus();
        }
        if(isDriverCorrect){
            driverEdit.setEnabled(true);
            docNoEdit.setEnabled(false);
            licenceNoEdit.setEnabled(false);
        }
        else{
            driverEdit.setEnabled(true);
            docNoEdit.setEnabled(true);
            licenceNoEdit.setEnabled(true);
            driverEdit.requestFocus();
        }
        // With both flags verified, nothing but the name is editable, and save stays hidden.
        if(isDriverCorrect && isPhoneCorrect){
            saveButton.setVisibility(View.GONE);
        }

    }

    public void setSaveVisible(boolean isVisible){
        if(isVisible)
            saveButton.setVisibility(View.VISIBLE);
        else
            saveButton.setVisibility(View.GONE);
    }


    public void onClick(View view) {
        // Taps that AppUtils2.isFastClick reports as too rapid are dropped entirely.
        if (!AppUtils2.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_save:
                    // Moving focus to the remark field takes it off the checked fields, so their
                    // focus listener has run before validation starts.
                    remarkEdit.requestFocus();
                    // Short-circuit evaluation stops at the first failing field, so later fields
                    // are not validated on that tap.
                    if (!driverEdit.validate()  || !docNoEdit.validate() || !licenceNoEdit.validate()) {
                        return;
                    }
                    // The length is checked before trimming, so spaces count. For example, a
                    // 10-digit entry shows phone_tip and saves nothing.
                    if(phoneEdit.getText().toString().length()!=11){
                        ToastUtils.showToast(R.string.phone_tip);
                        return;
                    }
                    // The record is changed in place before the save task runs, so a failed save
                    // still leaves the new values in memory.
                    jiaShiZheng.setDriverName(driverEdit.getText().toString().trim());
                    jiaShiZheng.setDangAnBianHao(docNoEdit.getText().toString().trim());
                    jiaShiZheng.setJiaShiZhengNum(licenceNoEdit.getText().toString().trim());
                    jiaShiZheng.setCellphone(phoneEdit.getText().toString().trim());
                    startTask(TASK_SAVE, new Object[]{});
                    break;
                case R.id.btn_delete:
                    int tip_id;
                    // The prompt depends on the record's own car list, not on the local-store list
                    // that fillForm displays. The confirm action is handled by
                    // DetailActionCallback.
                    if(jiaShiZheng.getJiaShiZhengCarList() != null && jiaShiZheng.getJiaShiZhengCarList().size() > 0 ){
                        tip_id = R.string.jiashizheng_delete_tip_binded;
                    } else {
                        tip_id = R.string.jiashizheng_delete_tip;
                    }
                    new AlertDialog2.AlertDialogBuilder(this)
                            .setMessage(getString(tip_id))
                            .setListener(new DetailActionCallback(this))
                            .setConfirmText(R.string.jiashizheng_delete)
                            .setConfirmStyle(new AlertDialog2.DialogButtonStyle(getResources().getColor(R.color.text_red), -1.0F))
                            .create().show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected Object runInBackground(int requestId, Object[] args) throws NormalException {
        Object result = null;
        switch (requestId) {
            case TASK_DELETE:
                result = DrivingLicenseNet.deleteDrivingLicense(jiaShiZheng);
                break;
            case TASK_SAVE:
                result = DrivingLicenseNet.updateDrivingLicense(jiaShiZheng,null);
                break;
            case TASK_LOAD:
                result = DrivingLicenseNet.queryDrivingLicenseScore(jiaShiZheng);
                break;
            default:
                result = super.runInBackground(requestId, args);
                break;
        }
        return result;
    }

    @Override
    protected void onTaskResult(int requestId, Object[] params, Object result) throws NormalException {
        super.onTaskResult(requestId, params, result);
        switch (requestId) {
            case TASK_DELETE:
                // Delete and save results are Booleans; on false the screen stays open unchanged.
                if ((Boolean)result) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("isDrivingLicenseChanged", true);
                    // Delete returns code 1011 and save returns 1012. Both carry
                    // isDrivingLicenseChanged=true so the caller knows to reload.
                    setResult(1011, resultIntent);
                    finish();
                }
                break;
            case TASK_SAVE:
                if ((Boolean) result) {
                    ToastUtils.showToast(R.string.modify_driving_license_success);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("isDrivingLicenseChanged", true);
                    setResult(1012, resultIntent);
                    finish();
                }
                break;
            case TASK_LOAD:
                scrollView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // TASK_LOAD yields a BaseResponse, which handleResponse inspects.
                BaseResponse response = (BaseResponse) result;
                handleResponse(response);
                break;
        }
    }

    /**
     * Success needs three things: the token check passes, the code is "1000", and parsing does not
     * throw. Any other outcome, including a token timeout, shows the empty view with a
     * network-error message and a refresh button.
     */
    private void handleResponse(BaseResponse response) {
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        boolean isSuccess = false;
        String code = response.getCode();
        try {
            if(UserManager.checkTokenTimeOut(this,response)){
                isSuccess = false;
            }
            else{
                if("1000".equals(code)){
                    // The parsed reply replaces the record object itself, so later saves and
                    // deletes send the refreshed data.
                    jiaShiZheng = DrivingLicenseNet.parseDrivingLicense(response.getData());
                    isSuccess =true;
                }
                else {
                    isSuccess = false;
                }
            }
        }
        catch (Exception e){
            AppLogger.error(e.getMessage());
            isSuccess = false;
        }
        if(isSuccess){
            // The record is persisted before the form is refilled, so the local store matches what
            // is shown.
            JiaShiZhengManager.saveOrUpdateJiaShiZheng(jiaShiZheng);
            fillFormFromDetail();
        }else{
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
            TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
            Button emptyAction = (Button)findViewById(R.id.btn_emptyAction);
            ImageView iv_emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
            emptyText1.setText(MainApplication.getResString(R.string.net_error));
            emptyAction.setText(MainApplication.getResString(R.string.net_refresh));
            iv_emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
            emptyText1.setVisibility(View.VISIBLE);
            emptyText2.setVisibility(View.GONE);
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setOnClickListener(new DetailRefreshClickListener(this));
        }
    }

    @Override
    protected void onTaskError(int requestId, Object[] params, Exception e) {
        // A failed load reuses handleResponse with a freshly constructed BaseResponse that has no
        // code set. That path also hides the loading layout.
        if (requestId == TASK_LOAD) {
            scrollView.setVisibility(View.VISIBLE);
            handleResponse(new BaseResponse());
        }
        if (e != null) {
            // The error code of a NormalException is first offered to the token-timeout check. Any
            // error that check does not handle, and every other exception type, is toasted and
            // logged.
            boolean processed = false;
            if (e instanceof NormalException) {
                String code = ((NormalException) e).getErrCode();
                BaseResponse response = new BaseResponse();
                response.setCode(code);
                processed = UserManager.checkTokenTimeOut(this, response);
            }
            if (!processed) {
                ToastUtils.showToast(e.getMessage());
                AppLogger.logThrowable(getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 200, result 1004 reloads the record; any other result closes this screen.
        if (200 == requestCode) {
            if (1004 == resultCode) {
                startTask(TASK_LOAD, new Object[]{});
                scrollView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            else{
                finish();
            }

        }
    }

    @Override
    public void initView() {
        // Sets the same pageTitle string resource as the list screen.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_query_license_score);
    }
}
