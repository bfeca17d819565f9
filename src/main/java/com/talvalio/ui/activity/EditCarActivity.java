/*
 * Lets the user view and edit one car saved on the device, found by the "carId" intent extra.
 * onCreate looks up the views, fills the inputs from the stored car, loads province data in the
 * background and, for a logged-in user, asks the server which supplementary materials the car
 * needs. The stored plate is split: its first character goes to cityText and the rest to the
 * number field. The matched city then sets how many characters of vehicle code and engine number
 * are required, and whether those rows show at all. Saving compares the inputs with the stored car
 * and posts an update on an AsyncTask only when something differs. Deleting goes through a confirm
 * dialog and its own task, and results from other screens are routed in onActivityResult by
 * request code.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.CarConditionManager;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.range.VehicleTypeNames;
import com.talvalio.common.task.AddCarTrackingTask;
import com.talvalio.common.task.LoadCarCityTask;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.CarModel;
import com.talvalio.model.MyEvent;
import com.talvalio.model.Province;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.City;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.adapter.ChooseNumAdapter;
import com.talvalio.ui.adapter.ChooseProvinceAdapter;
import com.talvalio.ui.carmodel.CarModelSelectActivity;
import com.talvalio.ui.events.KeyboardWatcher;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.CustomerServiceLayout;
import com.talvalio.util.InputValidator;
import com.talvalio.util.ViolationUtils;
import com.talvalio.widget.ControlKeyboardLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every clickable view registered in findViews sends its click to onClick below, which dispatches
 * on the view id.
 */
public class EditCarActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditCarActivity";

    //车辆id
    String carId = new String();
    /**
     * 车辆对象
     */
    private Car car;
    /**
     * 车系车型实体类
     */
    private CarModel carModel;
    /**
     * A second lookup of the same carId, separate from car. If it comes back null, bindCarData
     * calls finish().
     */
    private Car editingCar;
    private ImageButton carEngineHelp;
    private ImageButton carCodeHelp;

    private TextView supplementMaterialText;
    TextView cityText;
    private TextView saveText;
    private TextView deleteText;
    LinearLayout cellphoneLayout;
    EditTextCheckable cellphoneEdit;
    private SwitchView pushSwitch;
    private TextView selectCarModelText;
    //车辆类型
    private int carType = 0;
    private LinearLayout carCodeLayout;
    private LinearLayout engineLayout;
    private LinearLayout cityLayout;

    /**
     * 300dp turned into pixels with the application context, worked out once when the class is
     * loaded rather than per instance.
     */
    public static final int keyboardHeightPx = DensityUtil.dip2px(MainApplication.getInstance(), 300.0F);
    private ScrollView bodyScroll;
    RelativeLayout footerLayout1;
    RelativeLayout footerLayout2;
    LinearLayout emptyLayout;

    private RelativeLayout certificationLayout;
    private TextView certificationText;

    //车牌
    EditTextCheckable carNumberEdit;
    //车型
    private EditText carModelEdit;
    //用于抢占焦点的输入框
    private EditText requestFocusEdit;
    //车辆代码，发动机代码
    EditTextCheckable carCodeEdit, engineNumberEdit;
    //车辆备注
    private EditTextCheckable carNoteEdit;
    //额外输入框
    private EditTextCheckable extraEdit;
    /**
     * Reassigned in onCreate as well. Toasts, launches and the keyboard watcher all use it as
     * their Activity.
     */
    BaseActivity activity = this;
    /**
     * Required vehicle-code length handed to the validator on save. Zero means the row is hidden
     * and nothing is required. It is set by updateInputHints or showFullInputFields.
     */
    int carCodeLength = 0;
    /**
     * Required engine-number length, with the same meaning and sources as carCodeLength.
     */
    int engineLength = 0;

    private List<Province> provinces;

    /**
     * One less than the configured plate length, because the province character lives in cityText.
     * If the config returned 7, this would be 6.
     */
    int carNumberLength = AddCarConfig.getCarNumberLength() - 1;
    private ProgressDialog requestProgressDialog = null;

    /**
     * Request code for reloading the car after an update screen. onActivityResult finishes if the
     * car no longer exists.
     */
    private static final int REQ_UPDATE_CAR = 105;
    /**
     * Request code whose result either rechecks that the car exists (1004) or closes this screen
     * as if the car were deleted.
     */
    private static final int REQ_QUERY_CAR = 200;
    /**
     * Request code for the supplementary material screen. Its result triggers a fresh materials
     * request.
     */
    static final int REQ_SUPPLEMENT_MATERIAL = 213;

    private RelativeLayout carModelLayout;//车系车型

    /**
     * Set either by parsing the stored plate prefix or by resetQueryCity from the character in
     * cityText.
     */
    Province selectedProvince;//选中的省份对象
    private City selectedCity;

    /**
     * Each listener below is built during field initialization with this activity, so they exist
     * before onCreate wires them to the inputs.
     */
    View.OnFocusChangeListener noteFocusListener = new NumGridHidingFocusListener(this);
    View.OnFocusChangeListener carNumberFocusListener = new EditCarNumberFocusListener(this);
    ChooseNumAdapter plateNumAdapter;
    private GridView provinceGrid;
    GridView plateNumGrid;
    private ChooseProvinceAdapter provinceAdapter;
    private String[] provincePrefixes;
    private ControlKeyboardLinearLayout keyboardLayout;
    /**
     * callback for the province grid
     */
    ChooseProvinceAdapter.ChooseProvinceCallback provinceCallback = new ProvinceSelectedCallback(this);
    View.OnFocusChangeListener carCodeFocusListener = new CarCodeFocusListener(this);
    View.OnFocusChangeListener cellphoneFocusListener = new CellphoneFocusListener(this);
    View.OnFocusChangeListener engineFocusListener = new EditPlateFocusListener(this);

    /**
     * Starts the editor without expecting a result.
     */
    public static void launch(Context context, String carId) {
        Intent intent = createIntent(context, carId);
        context.startActivity(intent);
    }

    /**
     * Starts the editor with request code 102, so the caller receives the result codes set here,
     * such as 1001 after a verified update or 1013 after deletion.
     */
    public static void launchForResult(Activity activity, String carId) {
        Intent intent = createIntent(activity, carId);
        activity.startActivityForResult(intent, 102);
    }

    @NonNull
    private static Intent createIntent(Context context, String carId) {
        Intent intent = new Intent(context, EditCarActivity.class);
        intent.putExtra("carId", carId);
        return intent;
    }

    int pendingCode = -1;

    /**
     * findViews must run before bindCarData, because bindCarData reads and configures the view
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getResources().getString(R.string.activity_edit_car));
        setContentView(R.layout.activity_edit_car);
        activity = this;
        findViews();
        // 加载车辆的数据
        bindCarData();
        loadProvinceData();

        // 获取车辆需要的补材料
        if (LoadOrderMaterialsTask.loading || UserManager.isLogined() == false){
            return;
        }
        LoadOrderMaterialsTask task = new LoadOrderMaterialsTask(this, car.getCarId());
        task.execute(new Void[0]);
    }

    /**
     * The callback holds the activity weakly and rebuilds the province list only if the activity
     * is still active when loading ends.
     */
    private void loadProvinceData() {
        LoadCarCityTask task = new LoadCarCityTask(new ProvinceLoadCallback(this));
        task.execute(new Void[0]);
    }

    /**
     * Copies the current provinces into a new list, so an empty or null source gives an empty
     * list. It also builds provincePrefixes in the same order, then recreates the number grid
     * adapter bound to carNumberEdit with the plate length minus one.
     */
    private void initProvinceList() {
        provinces = new ArrayList<>();
        List<Province> list = CarConditionManager.getProvinces();
        if (list != null && list.size() > 0) {
            provinces.addAll(list);
        }

        provincePrefixes = new String[provinces.size()];
        for (int i = 0, len = provinces.size(); i < len; i++) {
            provincePrefixes[i] = provinces.get(i).getProvincePrefix();
        }
        plateNumAdapter = new ChooseNumAdapter(this, carNumberEdit, AddCarConfig.getCarNumberLength() - 1, true);
        plateNumGrid.setAdapter(plateNumAdapter);
    }

    /**
     * The WeakReference keeps the background task from holding the activity alive after it closes.
     */
    private static class ProvinceLoadCallback implements LoadCarCityTask.CarCityListener {

        private WeakReference<EditCarActivity> activityRef = null;

        public ProvinceLoadCallback(EditCarActivity activity) {
            activityRef = new WeakReference<EditCarActivity>(activity);
        }

        @Override
        public void onCarCityImported() {
            EditCarActivity activity = activityRef.get();
            if (activity != null && activity.active) {
                activity.initProvinceList();
            }
        }

    }

    /**
     * Fills every input from the stored car, sets input length limits, attaches text and focus
     * listeners, and decides whether the push switch and phone row are shown.
     */
    private void bindCarData() {
        //加载营运证补充材料
        supplementMaterialText.setText(MainApplication.getResString(R.string.activity_edit_car_supplement_material));
        hideMaterialTitle();
        ((TextView)findViewById(R.id.tv_customerServicePhoneNumber)).setText(AppBaseSettingManager.getSecondCustomerServicePhoneNumber());
        //初始化车系车型item
        carModel = CarModelSelectManager.genOtherCarModel();
        carId = getIntent().getStringExtra("carId");
        car = CarManager.getCar(carId);
        // A verified plate is shown read-only. It is marked valid so its check icon appears even
        // though it cannot be edited.
        if (car.isCarCorrect()){//车牌正确的，只可以查看不可编辑
            carNumberEdit.setEnabled(false);
            carNumberEdit.setFocusable(false);
            carNumberEdit.setFocusableInTouchMode(false);

            carNumberEdit.setValid(true);
            carNumberEdit.refreshIcon();

        }
        if (!TextUtils.isEmpty(carId)) {
            editingCar = CarManager.getCar(carId);
            if (editingCar != null){
            carType = VehicleTypeNames.getIndexOfCode(editingCar.getCartype());
                //车系车型
                carModel = editingCar.getCarModel();
                if (carModel == null){
                    carModel = CarModelSelectManager.genOtherCarModel();
                }
            }
        }
        // finish() only schedules the close. The rest of this method still runs.
        if (editingCar == null) {
            finish();
        }
        updateCertificationText();
        // The keyboard layout reports measurements to keyboardMeasureCallback, which is assigned
        // in a field initializer and so is already set here.
        keyboardLayout.setOnMeasureCallback(keyboardMeasureCallback);
        initProvinceList();

        // The plate field takes one character less than the configured length, because the
        // province character is shown separately.
        carNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddCarConfig.getCarNumberLength() - 1)});
        carCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddCarConfig.getCarCodeLength())});
        engineNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddCarConfig.getEngineNumberLength())});
        carNoteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddCarConfig.getRemarksLength())});
        // The phone field is capped at 11 characters.
        cellphoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // One checker instance is shared by the plate, vehicle-code and engine fields.
        PlateTextChecker plateTextChecker = new PlateTextChecker(this);
        carNumberEdit.setOnTextChangedListener(plateTextChecker);
        carCodeEdit.setOnTextChangedListener(plateTextChecker);
        engineNumberEdit.setOnTextChangedListener(plateTextChecker);
        carNoteEdit.setOnFocusChangeListener(noteFocusListener);
        carNumberEdit.setOnFocusChangeListener(carNumberFocusListener);
        carCodeEdit.setOnFocusChangeListener(carCodeFocusListener);
        engineNumberEdit.setOnFocusChangeListener(engineFocusListener);
        cellphoneEdit.setOnFocusChangeListener(cellphoneFocusListener);

        plateNumGrid.setVisibility(View.GONE);

        String carCode = editingCar.getCarcode();
        String carNumber = editingCar.getCarnumber();
        String engineNumber = editingCar.getEnginenumber();
        String carNote = editingCar.getRemark();
        String carCleanPhone = editingCar.getOwnerphone();
        // 预约提醒手机号码
        String reminderPhone = editingCar.getPhoneNumber();
        //找到城市
        try {
            // Example: for a stored number "PQ1234", "PQ" is looked up as a city prefix and the
            // number field gets "Q1234". If no city matches, the province whose prefix is "P" is
            // selected. Numbers of two characters or fewer skip this block, so they are shown in
            // full and the note is not normalized.
            if (carNumber != null && carNumber.length() > 2) {
                String cityPrefix = carNumber.substring(0, 2);
                City city = CarConditionManager.findCityByCarPrefix(provinces, cityPrefix);
                carNumber = carNumber.substring(1);
                // A note stored as the literal text "null" is shown as empty.
                if (TextUtils.isEmpty(carNote) || carNote.equals("null")) {
                    carNote = "";
                }
                if (!TextUtils.isEmpty(carCleanPhone) && carCleanPhone.equals("null")) {
                    carCleanPhone = null;
                }
                if (city == null) {
                    // Refills the province list if it is still empty before the search. If no
                    // province matches, cityText keeps its earlier text.
                    if (provinces == null || provinces.size() == 0) {
                        initProvinceList();
                    }
                    for (Province province : provinces) {
                        if (province.getProvincePrefix().equals(cityPrefix.substring(0, 1))) {
                            this.selectedProvince = province;
                            cityText.setText(province.getProvincePrefix());
                            break;
                        }
                    }
                } else {
                    applyCity(city);
                }
            }
        }catch (Exception e){
            // Any failure while parsing is logged with the car's id, number and code, and the
            // fields are still filled below.
            AppLogger.logError(TAG, "the car from sqlite is error="+carId+"/editingCar:"+editingCar.getCarId()+","+editingCar.getCarnumber()+","+editingCar.getCarcode(),e);
        }
        // If parsing succeeded, this is the number without its first character. Otherwise it is
        // the stored string unchanged.
        carNumberEdit.setText(carNumber);
        carCodeEdit.setText(carCode);
        engineNumberEdit.setText(engineNumber);
        carNoteEdit.setText(carNote);
        carModelEdit.setText(carModel.getFullModel());
        //手机号
        cellphoneEdit.setText(reminderPhone);
        //开关
        if (editingCar.isOpenedPush() && editingCar.isCarCorrect()) {//开启消息推送的车辆，将switch打开，并将手机号显示出来
            pushSwitch.setOpened(true);
            cellphoneLayout.setVisibility(View.VISIBLE);
        } else {
            pushSwitch.setOpened(false);
            cellphoneLayout.setVisibility(View.GONE);
        }
        // The keyboard stays hidden on entry, and the window resizes when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        adjustFooterLayout();
        KeyboardWatcher.watch(activity, new KeyboardToggleListener(this));
        pushSwitch.setOnStateChangedListener(new CellphoneSwitchListener(this));
        // Replays the current focus state, so the focus listeners match the lengths set above.
        refreshFocusState();
    }

    /**
     * Looks up every view and registers this activity as the click handler for title, save,
     * delete, model, city, certification and help views.
     */
    private void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(MainApplication.getResString(R.string.edit_car));


        supplementMaterialText = (TextView) findViewById(R.id.tv_titleRight);
        cityText = (TextView) findViewById(R.id.tv_city);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(this);
        selectCarModelText = (TextView) findViewById(R.id.tv_select_car_model);
        selectCarModelText.setOnClickListener(this);

        carModelEdit = (EditText) findViewById(R.id.et_car_model);
        carModelEdit.setOnClickListener(this);
        requestFocusEdit = (EditText) findViewById(R.id.et_requestFocus);
        carNoteEdit = (EditTextCheckable) findViewById(R.id.et_car_note);
        extraEdit = (EditTextCheckable) findViewById(R.id.et);
        carNumberEdit = (EditTextCheckable) findViewById(R.id.et_car_number);
        carCodeEdit = (EditTextCheckable) findViewById(R.id.et_car_code);
        engineNumberEdit = (EditTextCheckable) findViewById(R.id.et_car_engine);
        carEngineHelp = (ImageButton) findViewById(R.id.ib_carEngineHelp);
        carCodeHelp = (ImageButton) findViewById(R.id.ib_carCodeHelp);
        carModelLayout = (RelativeLayout) findViewById(R.id.ll_car_model);
        carModelLayout.setOnClickListener(this);
        carCodeLayout = (LinearLayout) findViewById(R.id.ll_car_code);
        engineLayout = (LinearLayout) findViewById(R.id.ll_car_engine);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city_select);
        cityLayout.setOnClickListener(this);

        plateNumGrid = (GridView) findViewById(R.id.gv_chooseNum);
        keyboardLayout = (ControlKeyboardLinearLayout) findViewById(R.id.layout_controlKeyboard);
        bodyScroll =  (ScrollView) findViewById(R.id.sv_body);
        footerLayout1 = (RelativeLayout) findViewById(R.id.rl_footer_1);
        footerLayout2 = (RelativeLayout) findViewById(R.id.rl_footer_2);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        //行驶证上传
        certificationLayout = (RelativeLayout) findViewById(R.id.rl_car_certification);//行驶证上传栏
        certificationText = (TextView) findViewById(R.id.tv_certification);
        certificationLayout.setOnClickListener(this);
        certificationText.setOnClickListener(this);
        carCodeHelp.setOnClickListener(this);
        carEngineHelp.setOnClickListener(this);
        cellphoneLayout = (LinearLayout)findViewById(R.id.ll_cellphone);
        pushSwitch = (SwitchView) findViewById(R.id.swt_push);
        cellphoneEdit = (EditTextCheckable) findViewById(R.id.et_cellphone);

    }

    /**
     * Focus moves to requestFocusEdit before the fast-click check, so inputs lose focus even when
     * a click is dropped. extraEdit takes focus afterwards.
     */
    @Override
    public void onClick(View v) {
        requestFocusEdit.requestFocus();
        if (AppUtils2.isFastClick()) {
            return;
        }
        extraEdit.requestFocus();
        switch (v.getId()) {
            case R.id.ib_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_titleRight://营运证补充材料
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_edit_car_supplement_material));
                // This list is filled by handleMaterialResponse. The menu entry only becomes
                // visible when that list needs materials.
                List<AddOrderMaterial> list = car.getAddOrderMaterials();
                SupplementMaterialActivity.start(activity, car.getCarId(), list, null);
                break;
            case R.id.rl_car_certification://行驶证字段
            case R.id.tv_certification:
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_edit_car_driving_license);
                // The upload only starts for a logged-in user with a verified car. An unverified
                // car just gets a toast.
                if(UserManager.checkIfLoginAndGoToLoginActivityIfNot(this)) {
                    if (car != null && car.isCarCorrect()){
                        startDrivingLicenseUpload();
                    } else {
                        ToastUtils.showShortToast(activity, R.string.activity_edit_car_info_error);
                    }
                }
                break;
            case R.id.ll_car_model://车系车型
            case R.id.et_car_model:
            case R.id.tv_select_car_model:
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_edit_car_select_car_brand));
                Intent intent = new Intent(this, CarModelSelectActivity.class);
                // Request code 101: onActivityResult reads "modelId" and "fullModel" from the
                // result.
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_save://保存
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_edit_car_save_car));
                saveCarChanges();
                break;
            case R.id.tv_delete://删除车辆
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_edit_car_delete_car));
                new AlertDialog2.AlertDialogBuilder(this)
                        .setMessage(getString(R.string.delete_car_tip))
                        .setListener(new DeleteCarDialogListener(this))
                        .setConfirmText(R.string.delete_car).setConfirmStyle(new AlertDialog2.DialogButtonStyle(getResources().getColor(R.color.text_red), -1.0F)).create()
                        .show();
                break;
            case R.id.ll_city_select:
                // Reloads the car from storage. Only an unverified car can change province, and
                // the keyboard is hidden first so the bottom dialog is not covered.
                Car editingCar = CarManager.getCar(carId);
                if (!editingCar.isCarCorrect()) {//仅对未认证的车辆可以修改
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showProvinceDialog();
                }
                break;
            case R.id.ib_carEngineHelp:
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_edit_car_engine_help));
                AlertDialogHelper.showImageHelp(this, R.drawable.img_common_xsz_engine_number);
                break;
            case R.id.ib_carCodeHelp:
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_edit_car_code_help));
                AlertDialogHelper.showImageHelp(this, R.drawable.img_common_xsz_car_code);
                break;
        }

    }

    /**
     * Request code 201: when it returns, the car is reloaded and the certification text refreshed.
     */
    private void startDrivingLicenseUpload() {
        Intent i = new Intent();
        i.setClass(activity, UploadXingShiZhengActivity.class);
        i.putExtra("carId", car.getCarId());
        startActivityForResult(i, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the model only with result code 1000 and a "modelId" extra. The displayed text
        // comes from "fullModel", and the model object is looked up by its id.
        if (requestCode == 101) {
            if (resultCode == 1000) {
                if (data != null && data.hasExtra("modelId")) {
                    carModelEdit.setText(data.getStringExtra("fullModel"));
                    carModel = CarModelSelectManager.getCarModelByModelId(data.getStringExtra("modelId"));
                }
            }
        } else if (requestCode == REQ_QUERY_CAR) {
            if (resultCode == 1004) {
                UserManager.checkCarIsExsit(this, carId);
            } else {
                MyEvent event = new MyEvent();
                event.setTagStr("100002");
                EventBusUtils.postEvent(event, false);
                setResult(1013);
                finish();
            }
        } else if (requestCode == 201) {
            // The car may have been removed while the upload screen was open. Then this screen
            // closes, otherwise the certification text is refreshed.
            car = CarManager.getCarReturnNull(car.getCarId());
            if (car == null) {
                if (!isFinishing()) {
                    finish();
                }
            }else {
                updateCertificationText();
            }
        }else if (requestCode == REQ_UPDATE_CAR) {
            // Reloads after an update screen and closes if the car is gone.
            car = CarManager.getCarReturnNull(car.getCarId());
            if (car == null) {
                if (!isFinishing()) {
                    finish();
                }
            }
        } else if (requestCode == EditCarActivity.REQ_SUPPLEMENT_MATERIAL) {
            // Requests the materials again by carId, so the menu entry reflects what the other
            // screen submitted.
            LoadOrderMaterialsTask task = new LoadOrderMaterialsTask(this, carId);
            task.execute(new Void[0]);
        }
    }

    /**
     * Picks the certification hint from whether a driving license is bound to car.
     */
    private void updateCertificationText() {
        if (car.isBindXingShiZheng()) {
            certificationText.setText(R.string.hint_car_certiFication);
        } else {
            certificationText.setText(R.string.hint_car_not_certiFication);
        }
    }


    /**
     * Builds a two-character city prefix from the province character in cityText and the first
     * typed plate character. Example: cityText "P" with number "Q123" looks up "PQ". With no
     * match, both inputs fall back to full length, and an empty number or empty cityText changes
     * nothing.
     */
    final void resetQueryCity(String carNumber) {
        if (TextUtils.isEmpty(carNumber) || carNumber.length() < 1) return;
        String city = cityText.getText().toString();
        if (city.length() > 0) {
            this.selectedProvince = CarConditionManager.findProvinceByPrefix(provinces, city.charAt(0));
            City matchedCity = CarConditionManager.findCityInProvince(selectedProvince, city + carNumber.charAt(0));
            if (matchedCity == null) {
                AppLogger.error(TAG, "resetQueryCity:city is null");
                showFullInputFields();
            } else {
                applyCity(matchedCity);
            }
        }
    }

    /**
     * Fallback for an unknown city: both rows visible, full configured lengths and full-length
     * hints.
     */
    private void showFullInputFields() {
        carCodeLength = AddCarConfig.getCarCodeLength();
        engineLength = AddCarConfig.getEngineNumberLength();
        carCodeLayout.setVisibility(View.VISIBLE);
        engineLayout.setVisibility(View.VISIBLE);
        carCodeEdit.setHint(R.string.hint_car_entire_code);
        engineNumberEdit.setHint(R.string.hint_car_entire_engine_number);
    }

    /**
     * cityText shows only the first character of the city's prefix. updateInputHints must run
     * before updateInputVisibility, because visibility reads the lengths the hints step sets.
     */
    private void applyCity(City city) {
        this.selectedCity = city;
        cityText.setText(city.getCarNumberPrefix().substring(0, 1));
        updateInputHints();

        updateInputVisibility();
        refreshFocusState();
    }

    /**
     * Parses the city's required lengths with 99 as the default. Zero means not required, 99 means
     * the full configured length, and any other value is used as is. Example: a code length of "6"
     * gives a hint mentioning 6 and carCodeLength 6, while "0" sets carCodeLength 0 and hides the
     * row.
     */
    private void updateInputHints() {
        int codeLen = ViolationUtils.CastUtils.toIntOrDefault(selectedCity.getCarCodeLen(), 99);
        int engineLen = ViolationUtils.CastUtils.toIntOrDefault(selectedCity.getCarEngineLen(), 99);
        if (codeLen == 0) {
            carCodeEdit.setHint(R.string.hint_car_code);
            carCodeLength = 0;
        } else if (codeLen == 99) {
            carCodeEdit.setHint(R.string.hint_car_entire_code);
            carCodeLength = AddCarConfig.getCarCodeLength();
        } else {
            carCodeEdit.setHint(getString(R.string.hint_car_code_count, String.valueOf(codeLen)));
            carCodeLength = codeLen;
        }
        if (engineLen == 0) {
            engineNumberEdit.setHint(R.string.hint_car_engine_number);
            engineLength = 0;
        } else if (engineLen == 99) {
            engineNumberEdit.setHint(R.string.hint_car_entire_engine_number);
            engineLength = AddCarConfig.getEngineNumberLength();
        } else {
            engineNumberEdit.setHint(getString(R.string.hint_car_engine_number_count, String.valueOf(engineLen)));
            engineLength = engineLen;
        }
    }

    /**
     * A row is hidden exactly when its required length is zero.
     */
    private void updateInputVisibility() {
        if (carCodeEdit == null || engineNumberEdit == null) return;
        if (carCodeLength == 0) {
            carCodeLayout.setVisibility(View.GONE);
        } else {
            carCodeLayout.setVisibility(View.VISIBLE);
        }
        if (engineLength == 0) {
            engineLayout.setVisibility(View.GONE);
        } else {
            engineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls each focus listener with the field's present focus, so hint and grid state follow
     * newly set lengths without waiting for a real focus change.
     */
    private void refreshFocusState() {
        carNumberFocusListener.onFocusChange(carNumberEdit, carNumberEdit.hasFocus());
        engineFocusListener.onFocusChange(engineNumberEdit, engineNumberEdit.hasFocus());
        carCodeFocusListener.onFocusChange(carCodeEdit, carCodeEdit.hasFocus());
    }

    /**
     * A full-width bottom dialog of provinces. Width and content are applied after show(), once
     * the dialog window exists. The adapter gets the dialog and provinceCallback, so a pick
     * reaches ProvinceSelectedCallback.
     */
    public AlertDialog showProvinceDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtil.getScreenWidth(this);
        window.setAttributes(layoutParams);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.view_alertdialog_choose_provinces, null);
        provinceGrid = (GridView) view.findViewById(R.id.gv);
        provinceAdapter = new ChooseProvinceAdapter(this, provinces, provinceCallback, alertDialog);
        provinceGrid.setAdapter(provinceAdapter);
        alertDialog.setContentView(view);
        return alertDialog;
    }


    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already open this call
     * closes it.
     */
    @Override
    public void forceShowKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Puts the caret at the end of the plate text before raising the keyboard.
     */
    final void focusCarNumber() {
        carNumberEdit.requestFocus();
        carNumberEdit.setSelection(carNumberEdit.getText().length());
        forceShowKeyboard(this);
    }

    /**
     * When true, refreshFooter hides both footers instead of laying them out.
     */
    boolean suppressLayout = false;

    final void refreshFooter() {
        if (suppressLayout) {
            footerLayout1.setVisibility(View.GONE);
            footerLayout2.setVisibility(View.GONE);
        } else {
            adjustFooterLayout();
        }
    }

    /**
     * Lays out the customer service footers against the scroll body, using pageActivity from the
     * base class.
     */
    public void adjustFooterLayout() {
        CustomerServiceLayout.setupCustomerServiceLayout(pageActivity, bodyScroll, footerLayout1, footerLayout2);
    }

    ControlKeyboardLinearLayout.MeasureCallback keyboardMeasureCallback = new EditKeyboardListener(this);

    /**
     * 保存车辆
     */
    private void saveCarChanges() {
        String carNumber = carNumberEdit.getText().toString().trim();
        String carCode = carCodeEdit.getText().toString().trim();
        String engineNumber = engineNumberEdit.getText().toString().trim();
        String carNote = carNoteEdit.getText().toString().trim();
        String carModelId = carModel == null ? "" : carModel.getModelId();
        //整合车辆信息
        if (!InputValidator.validateEngineInfo(carNumber, carNumberLength - 1, carCode, carCodeLength, engineNumber, engineLength, this)) {
            ToastUtils.showShortToast(activity, "输入信息不完整");
        } else {
            String phoneNumber = cellphoneEdit.getText().toString().trim();
            boolean isOpenPush = pushSwitch.isOpened();
            if (isOpenPush && !AppUtils2.isMobileNumber(phoneNumber)) {
                ToastUtils.showShortToast(this, R.string.common_please_input_correct_phone_number);
            } else {
                String pushFlag = isOpenPush ? "1" : "0";
                // The stored plate keeps the province character, so the comparison and the saved
                // value both put cityText back in front.
                String numberWithProvince = cityText.getText().toString() + carNumber;
                Car car = CarManager.getCar(carId);
                // A car with an empty id ends the save with no message.
                if (!TextUtils.isEmpty(car.getCarId())) {
                    String oldCarNumber = car.getCarnumber();
                    String oldCarCode = car.getCarcode();
                    String oldEngineCode = car.getEnginenumber();
                    String oldNote = car.getRemark();
                    String oldCarModelId = car.getCarModel() == null ? "" : car.getCarModel().getModelId();
                    String oldPushFlag = car.getNoticeFlag();
                    String oldPhoneNumber = car.getPhoneNumber();
                    // A null stored value never equals a typed string, so a field missing in
                    // storage always counts as changed.
                    if (numberWithProvince.equals(oldCarNumber)
                            && carCode.equals(oldCarCode)
                            && engineNumber.equals(oldEngineCode)
                            && carNote.equals(oldNote)
                            && carModelId.equals(oldCarModelId)
                            && pushFlag.equals(oldPushFlag)
                            && phoneNumber.equals(oldPhoneNumber)) {
                        ToastUtils.showShortToast(activity, "内容未修改，无需提交");
                    } else {
                        if (ViolationUtils.NetworkUtils.isNetworkConnected(activity)) {
                            car.setCarId(carId);
                            car.setCarcode(carCode);
                            car.setEnginenumber(engineNumber);
                            car.setRemark(carNote);
                            car.setCarnumber(numberWithProvince);
                            car.setCarModel(carModel);
                            car.setPhoneNumber(phoneNumber);
                            car.setNoticeFlag(pushFlag);
                            new UpdateCarTask().execute(new Car[]{car});
                        } else {
                            ToastUtils.showShortToast(activity, R.string.network_ungelivable);
                        }

                    }
                }
            }
        }
    }

    /**
     * The car is kept in pendingCar so onPostExecute can store it locally once the server accepts
     * it.
     */
    class UpdateCarTask extends AsyncTask {

        Car pendingCar = new Car();

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestCarUpdate((Car[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleUpdateResult((BaseResponse) o);
        }

        @Override
        protected void onPreExecute() {
            // Reuses a progress dialog that is already showing instead of stacking another.
            if (requestProgressDialog == null || !requestProgressDialog.isShowing()) {
                requestProgressDialog = ProgressDialogs.showProgressDialogNotCancelable(EditCarActivity.this, "", "");
            }
        }

        protected BaseResponse requestCarUpdate(Car... cars) {
            pendingCar = cars[0];
            return CarNetManager2.updateCar(pendingCar);
        }

        protected void handleUpdateResult(BaseResponse responseBean) {
            if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
                requestProgressDialog.dismiss();
            }
            // "4001" leads to the login screen through the token-timeout path. Any code other than
            // "1000" shows the server message.
            if ("4001".equals(responseBean.getCode())) {
                UserManager.goToLoginActivityByTokenTimeOut(EditCarActivity.this);
            } else if (!"1000".equals(responseBean.getCode())) {
                String msg = responseBean.getMsg();
                ToastUtils.showShortToast(activity, msg);
            } else {
                Map infoMap = responseBean.getData();
                // Missing map entries become empty strings, so the checks below never compare
                // against null.
                String isCorrect = (infoMap.get("isCorrect") == null) ? "" : infoMap.get("isCorrect").toString().trim();
                String errorTip = (infoMap.get("errorTip") == null) ? "" : infoMap.get("errorTip").toString().trim();
                // The "100018" event is posted for every "1000" response, whether or not the car
                // was accepted as correct.
                MyEvent event = new MyEvent();
                event.setTagStr("100018");
                EventBusUtils.postEvent(event, false);
                // The local record is replaced by deleting and re-adding it with the verified
                // flag. A non-default model also starts a tracking task, then the screen returns
                // 1001.
                if ("1".equals(isCorrect)) {
                    pendingCar.setCarId(carId);
                    pendingCar.setCarCorrect(true);
                    CarManager.deleteCar(carId);
                    CarManager.addCar(pendingCar);
                    CarModel carM = pendingCar.getCarModel();
                    if (carM != null && !carM.isDefaultModel()) {
                        new AddCarTrackingTask("taskEditCarModel").execute(new Void[0]);
                    }
                    setResult(1001);
                    finish();
                } else {
                    String msg = responseBean.getMsg();
                    ToastUtils.showShortToast(activity, msg);
                    // When errorTip is empty, the generic input-error string is shown after the
                    // server message.
                    errorTip = (errorTip.length() == 0) ? MainApplication.getResString(R.string.input_error) : errorTip;
                    ToastUtils.showShortToast(activity, errorTip);
                }
            }
        }

    }

    /**
     * Same progress and response pattern as UpdateCarTask, but removes the car from the server.
     */
    class DeleteCarTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestDelete((Car[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleDeleteResult((BaseResponse) o);
        }

        @Override
        protected void onPreExecute() {
            if (requestProgressDialog == null || !requestProgressDialog.isShowing()) {
                requestProgressDialog = ProgressDialogs.showProgressDialogNotCancelable(EditCarActivity.this, "", "");
            }
        }

        protected BaseResponse requestDelete(Car... cars) {
            Car car = cars[0];
            return requestDeleteCar(car);
        }

        protected void handleDeleteResult(BaseResponse responseBean) {
            if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
                requestProgressDialog.dismiss();
            }
            // On success the local copy is removed, tag "100002" is posted, result 1013 is set and
            // the screen closes.
            if (responseBean.getCode().equals("1000")) {
                ToastUtils.showShortToast(activity, MainApplication.getResString(R.string.success_to_delete));
                deleteLocalCar();
                MyEvent event = new MyEvent();
                event.setTagStr("100002");
                EventBusUtils.postEvent(event, false);
                setResult(1013);
                finish();
            } else if ("4001".equals(responseBean.getCode())) {
                UserManager.goToLoginActivityByTokenTimeOut(EditCarActivity.this);
            } else {
                // Falls back to the generic failure string when the server sends no message.
                if (TextUtils.isEmpty(responseBean.getMsg())) {
                    ToastUtils.showShortToast(EditCarActivity.this, MainApplication.getResString(R.string.fail_to_delete));
                } else {
                    ToastUtils.showShortToast(EditCarActivity.this, responseBean.getMsg());
                }
            }
        }

    }

    public void deleteLocalCar() {
        CarManager.deleteCar(carId);
    }

    /**
     * Sets the page title used by the base class.
     */
    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_edit_car);
    }

    /**
     * The server delete is sent with both the car id and its full stored number.
     */
    private BaseResponse requestDeleteCar(Car car) {
        return CarNetManager2.deleteCar(car.getCarId(), car.getCarnumber());
    }

    /**
     * Static so it holds no hidden reference to the activity. The static loading flag is set in
     * onPreExecute and cleared in onPostExecute, and onCreate reads it to avoid starting a second
     * request.
     */
    private static class LoadOrderMaterialsTask extends AsyncTask {
        public static boolean loading = false;
        private WeakReference<EditCarActivity> activityRef;
        private String carId = "";

        public LoadOrderMaterialsTask(EditCarActivity activity, String carId) {
            activityRef = new WeakReference<EditCarActivity>(activity);
            this.carId = carId;
        }

        @Override
        protected void onPreExecute() {
            loading = true;
            // Hides the materials menu entry while the request runs.
            if (activityRef.get() != null && activityRef.get().active) {
                activityRef.get().hideMaterialTitle();
            }
            super.onPreExecute();
        }

        protected BaseResponse requestOrderMaterials(Void... voids) {
            return OrderNetManager.getCarRequirement(carId);
        }

        /**
         * The response reaches the activity only if it is not finishing. loading is cleared in
         * either case, so later requests are not blocked.
         */
        protected void onMaterialsLoaded(BaseResponse responseBean) {
            super.onPostExecute(responseBean);
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handleMaterialResponse(responseBean);
            }
            loading = false;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestOrderMaterials((Void[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onMaterialsLoaded((BaseResponse) o);
        }
    }

    private void hideMaterialTitle() {
        supplementMaterialText.setVisibility(View.GONE);
    }

    /**
     * The menu entry is shown only for a "1000" response whose list is non-empty and needs
     * materials. That list is stored on car, where the click handler reads it.
     */
    private void handleMaterialResponse(BaseResponse responseBean) {
        boolean isNeedShown = false;
        if ("1000".equals(responseBean.getCode())) {//请求成功
            List<AddOrderMaterial> list = OrderNetManager.parseRequirementList(responseBean);
            if (list.size() > 0 && OrderManager.isNeedMaterials(list)) {
                isNeedShown = true;
                if (car == null) {
                    car = CarManager.getCar(carId);
                }
                if (car == null && active) {
                    finish();
                }
                car.setAddOrderMaterials(list);
            }
        } else {
            if (!TextUtils.isEmpty(responseBean.getMsg())) {
                ToastUtils.showLongToast(activity, responseBean.getMsg());
            }
        }
        if (isNeedShown) {
            supplementMaterialText.setVisibility(View.VISIBLE);
        } else {
            supplementMaterialText.setVisibility(View.GONE);
        }
    }

    private void refreshOnUiThread() {
        activity.runOnUiThread(new EditCarTokenTimeoutRunnable(this));
    }

}
