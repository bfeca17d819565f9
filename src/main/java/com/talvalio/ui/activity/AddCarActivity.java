/*
 * Collects a car's plate, frame code and engine number, plus an optional phone number for push
 * notices, and submits it to the server as a new car. onCreate binds views, wires length filters
 * and listeners, starts an asynchronous province load, and refills the form from a draft car
 * cached as JSON in preferences. The back key caches the draft again. The province prefix shown in
 * cityPrefixText plus the first typed plate character selects a City, whose length settings drive
 * the hints, required lengths and visibility of the code and engine fields. On save, the input is
 * validated, then SaveCarTask activates the device if needed, posts the car, stores it locally
 * with its violations, clears the draft and moves on.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.CarConditionManager;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.TokenManager;
import com.talvalio.common.range.CertificateStatus;
import com.talvalio.common.range.VehicleTypeNames;
import com.talvalio.common.task.AddCarTrackingTask;
import com.talvalio.common.task.LoadCarCityTask;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.http.network.ViolationParser;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.Province;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.City;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.adapter.ChooseNumAdapter;
import com.talvalio.ui.adapter.ChooseProvinceAdapter;
import com.talvalio.util.AppUtils;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.CustomerServiceLayout;
import com.talvalio.util.InputValidator;
import com.talvalio.util.ViolationUtils.CastUtils;
import com.talvalio.util.ViolationUtils.NetworkUtils;
import com.talvalio.widget.ControlKeyboardLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AddCarActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = AddCarActivity.class.getSimpleName();
    /**
     * Converted from 200 dp to pixels once, when the class loads, using the application context
     * rather than any activity.
     */
    public static final int CHOOSE_DIALOG_WIDTH = DensityUtil.dpToPx(MainApplication.getInstance(), 200.0F);
    /**
     * Kept as a named reference so the inner SaveCarTask can pass the activity where a plain this
     * would mean the task.
     */
    BaseActivity self = this;
    /**
     * Read from the launch intent. When true, the form is pre-filled from intent extras, and a
     * successful save returns result 1015 and finishes instead of opening the violation list.
     */
    private boolean isFromH5 = false;
    private Gson gson = new Gson();
    /**
     * One less than the configured plate length, because the first plate character is the province
     * prefix shown in cityPrefixText and is not typed into carNumberInput.
     */
    int carNumberLength = AddCarConfig.getCarNumberLength() - 1;
    /**
     * Required lengths of the frame code and engine number for the current city. They are set by
     * updateHints or showFullFields, and 0 hides the matching field. updateFieldVisibility reads
     * them, and submitCar passes them to InputValidator.
     */
    int carCodeLength;
    int engineLength;
    /**
     * Set true in SaveCarTask.onPreExecute and false when the response is handled. submitCar does
     * nothing while it is true, so taps during a save start no second request.
     */
    private boolean submitting = false;
    private ImageButton carEngineHelpButton;
    private ImageButton carCodeHelpButton;
    private LinearLayout carCodeContainer;
    private LinearLayout engineContainer;
    private LinearLayout cityContainer;
    GridView carNumberGrid;
    private GridView provinceGrid;
    LinearLayout emptyLayout;
    ChooseNumAdapter numberAdapter;
    private ChooseProvinceAdapter provinceAdapter;
    private RelativeLayout footerLayout1;
    private RelativeLayout footerLayout2;
    private ScrollView scrollView;
    private ControlKeyboardLinearLayout keyboardLayout;
    /**
     * Read by updateFooterVisibility. When true, both footers are hidden; otherwise
     * CustomerServiceLayout lays them out again.
     */
    boolean footersHidden = false;
    /**
     * The focus listeners are fields so that refreshFocusHints can call the same instances
     * directly, not only when focus really changes.
     */
    View.OnFocusChangeListener carNumberFocusListener = new CarNumberFocusListener(this);
    View.OnFocusChangeListener cellphoneFocusListener = new AddCarFocusListener(this);
    View.OnFocusChangeListener carCodeFocusListener = new PlateNumberFocusListener(this);
    View.OnFocusChangeListener engineFocusListener = new PlateLetterFocusListener(this);
    int selectedIndex = -1;
    /**
     * Parallel to provinceList and rebuilt with it in initProvinceData. fillFromIntent compares
     * the first plate character against it.
     */
    private String[] provincePrefixes;
    EditTextCheckable carNumberInput;
    EditTextCheckable carCodeInput;
    EditTextCheckable engineInput;
    private EditTextCheckable fallbackInput;
    EditTextCheckable cellphoneInput;
    TextView cityPrefixText;
    LinearLayout cellphoneLayout;
    private SwitchView pushSwitch;
    private List<Province> provinceList;
    /**
     * The car being built. It comes from the cached draft or is created in collectCarInfo, is
     * cached as JSON on back, is sent by SaveCarTask and, after success, is stored through
     * CarManager.
     */
    private Car editingCar;
    private TextView saveButton;
    Province selectedProvince;
    private City selectedCity;

    ControlKeyboardLinearLayout.MeasureCallback measureCallback = new AddCarKeyboardListener(this);

	/**
	 * Starts the form with no extras, so isFromH5 stays false for this entry path.
	 */
	public static void launch(Activity sourceActivity) {
        Intent intent = new Intent(sourceActivity, AddCarActivity.class);
        sourceActivity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // With saved state, no form is built here. Main and a fresh copy of this screen are
        // started, and this instance finishes before any view is bound.
        if (savedInstanceState != null) {
            // restored by the system: relaunch on top of the main screen
            restartWithMain();
            finish();
        } else {
            isFromH5 = getIntent().getBooleanExtra("isFromH5", false);

            setPageInfo(this, getResources().getString(R.string.activity_add_car));
            setContentView(R.layout.activity_add_car);
            self = this;
            // Views must be bound before setupListeners, which sets filters, adapters and text on
            // them. setupListeners also fills provinceList from stored provinces, which
            // restoreCachedCar needs to resolve a city.
            bindViews();
            setupListeners();

            // Runs in the background. Its callback rebuilds the province data and resolves the
            // city again once new provinces are imported.
            loadProvinces();

            // Runs after setupListeners so cached values replace the defaults filled in there,
            // such as the push switch state and the phone number.
            restoreCachedCar();
        }
	}

    /**
     * Refills the form from the draft stored under the cache key. An empty string, which is
     * written after a successful save, counts as no draft.
     */
    private void restoreCachedCar() {
        String carStr = SPManager.getCarString("last_add_car_info_cache");
        if(!TextUtils.isEmpty(carStr)){
            // Gson can return null here, which the next check covers.
            editingCar = gson.fromJson(carStr, Car.class);

            if(editingCar != null){
                String carCode = editingCar.getCarcode();
                String carNumber = editingCar.getCarnumber();
                String engineCode = editingCar.getEnginenumber();
                String remark = editingCar.getRemark();
                String ownerPhoneNum = editingCar.getOwnerphone();
                String cellphone = editingCar.getPhoneNumber();
                try{
                    // For a stored seven-character plate, the first two characters look up the
                    // city. The last six go into carNumberInput, because the province character is
                    // shown separately in cityPrefixText. Plates of two characters or fewer are
                    // put in the input unchanged.
                    if(carNumber!=null && carNumber.length()>2){
                        String cityPrefix = carNumber.substring(0,2);
                        City current = CarConditionManager.findCityByCarPrefix(provinceList, cityPrefix);
                        carNumber = carNumber.substring(1);

                        if(!TextUtils.isEmpty(remark) && "null".equals(remark)) remark = "";
                        if(!TextUtils.isEmpty(ownerPhoneNum) && "null".equals(ownerPhoneNum)) ownerPhoneNum = "";

                        // With no matching city, only the province is found by its one-character
                        // prefix and shown. Field lengths and hints keep their previous values. An
                        // empty province list is refilled first so the loop has data.
                        if(current == null) {
                            if(provinceList==null||provinceList.size()==0){
                                initProvinceData();
                            }
                            for (Province p : provinceList) {
                                if(p.getProvincePrefix().equals(cityPrefix.substring(0, 1))) {
                                    selectedProvince = p;
                                    cityPrefixText.setText(selectedProvince.getProvincePrefix());
                                    break;
                                }
                            }
                        }else{
                            showCity(current);
                        }
                    }


                }catch (Exception e){
                    AppLogger.logError(TAG,"the car from cache is error=" + editingCar.getCarId()+"/editingCar:"+editingCar.getCarId()+"," + editingCar.getCarnumber()+","+editingCar.getCarcode(),e);
                }

                carNumberInput.setText(carNumber);
                carCodeInput.setText(carCode);
                engineInput.setText(engineCode);
                cellphoneInput.setText(cellphone);

                // Restores the push switch and the visibility of the phone row from the draft,
                // overriding the defaults set in setupListeners.
                if(editingCar.isOpenedPush()){
                    pushSwitch.setOpened(true);
                    cellphoneLayout.setVisibility(View.VISIBLE);
                }else{
                    pushSwitch.setOpened(false);
                    cellphoneLayout.setVisibility(View.GONE);
                }

                // Re-runs the focus listeners so each field's state matches the restored text.
                refreshFocusHints();
            }

        }
    }

    /**
     * startActivities starts MainActivity and then a fresh form above it, so leaving the new form
     * lands on the main screen.
     */
    private void restartWithMain() {
        Intent intent = new Intent();
        intent.setClass(this, AddCarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivities(new Intent[]{mainIntent, intent});
    }

    private void loadProvinces() {
        // The callback holds the activity only weakly, so a slow load does not keep a closed
        // screen in memory.
        LoadCarCityTask task = new LoadCarCityTask(new ActivityRefreshCallback(this));
        task.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isFromH5", isFromH5);
        super.onSaveInstanceState(outState);
    }

    private void setupListeners() {
        keyboardLayout.setOnMeasureCallback(measureCallback);
        // Must run before the filters and fillFromIntent below. It builds provincePrefixes, which
        // fillFromIntent reads, and the plate grid adapter bound to carNumberInput.
        initProvinceData();
        // Typing is capped at the configured plate length minus the prefix character. Code and
        // engine are capped at their full configured lengths even when a city needs fewer; the
        // phone number is capped at 11 characters.
        carNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddCarConfig.getCarNumberLength()-1)});
        carCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddCarConfig.getCarCodeLength())});
        engineInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddCarConfig.getEngineNumberLength())});
        cellphoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // One watcher instance is shared by the plate, code and engine inputs.
        PlateTextWatcher textWatcher = new PlateTextWatcher(this);
        carNumberInput.setOnTextChangedListener(textWatcher);
        carCodeInput.setOnTextChangedListener(textWatcher);
        engineInput.setOnTextChangedListener(textWatcher);

        carNumberInput.setOnFocusChangeListener(carNumberFocusListener);
        carCodeInput.setOnFocusChangeListener(carCodeFocusListener);
        engineInput.setOnFocusChangeListener(engineFocusListener);
        cellphoneInput.setOnFocusChangeListener(cellphoneFocusListener);

        // Shows the keyboard on entry and resizes the window, rather than panning it, while the
        // keyboard is up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (isFromH5) {
            fillFromIntent(getIntent());
        }

        CustomerServiceLayout.setupCustomerServiceLayout(pageActivity, scrollView, footerLayout1, footerLayout2);

        // Push notices default to on with the phone row visible. A cached draft may change this
        // later in onCreate.
        pushSwitch.setOnStateChangedListener(new AddCarPushSwitchListener(this));
        pushSwitch.setOpened(true);
        cellphoneLayout.setVisibility(View.VISIBLE);

        // The account's phone number wins; otherwise the last number cached by submitCar is used.
        String phone = UserManager.getUser().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            cellphoneInput.setText(phone);
        } else {
            String cacheCellphone = SPManager.getCarString("last_add_car_cellphone");
            if (!TextUtils.isEmpty(cacheCellphone)) {
                cellphoneInput.setText(cacheCellphone);
            }
        }

        // Before any plate is typed, the city is the one whose two-character prefix is the shown
        // province character followed by A.
        resetCityFromInput("A");
    }

    /**
     * Rebuilds provinceList as a fresh copy of the stored provinces, which is empty when none are
     * stored. It also rebuilds provincePrefixes in the same order and a new plate-character
     * adapter on carNumberGrid.
     */
    private void initProvinceData() {
        provinceList = new ArrayList<>();
        List<Province> savedProvinces = CarConditionManager.getProvinces();
        if (savedProvinces != null && savedProvinces.size() > 0) {
            provinceList.addAll(savedProvinces);
        }
        // The array is sized after the copy, so each index matches the same province in
        // provinceList.
        provincePrefixes = new String[provinceList.size()];
        int count = provinceList.size();

        for (int i = 0; i < count; i++) {
            Province province = provinceList.get(i);
            provincePrefixes[i] = province.getProvincePrefix();
        }

        numberAdapter = new ChooseNumAdapter(this, carNumberInput, AddCarConfig.getCarNumberLength()-1, true);
        carNumberGrid.setAdapter(numberAdapter);
    }

    private void bindViews() {
        ((TextView)findViewById(R.id.tv_title)).setText(MainApplication.getResString(R.string.add_car));
        cityPrefixText = (TextView)findViewById(R.id.tv_city);
        saveButton = (TextView)findViewById(R.id.tv_save_query);
        saveButton.setOnClickListener(this);
        carNumberInput = (EditTextCheckable) findViewById(R.id.et_car_number);
        carCodeInput = (EditTextCheckable) findViewById(R.id.et_car_code);
        engineInput = (EditTextCheckable) findViewById(R.id.et_car_engine);
        // This input exists only as a focus target; onClick moves focus here before handling any
        // click.
        fallbackInput = (EditTextCheckable) findViewById(R.id.et);

        carEngineHelpButton = (ImageButton)findViewById(R.id.ib_carEngineHelp);
        carCodeHelpButton = (ImageButton)findViewById(R.id.ib_carCodeHelp);
        carCodeContainer = (LinearLayout)findViewById(R.id.ll_car_code);
        engineContainer = (LinearLayout)findViewById(R.id.ll_car_engine);

        cityContainer = (LinearLayout)findViewById(R.id.ll_city_select);
        cityContainer.setOnClickListener(this);
        carNumberGrid = (GridView)findViewById(R.id.gv_chooseNum);

        keyboardLayout = (ControlKeyboardLinearLayout)findViewById(R.id.layout_controlKeyboard);

        scrollView = (ScrollView)findViewById(R.id.sv_add_car);
        footerLayout1 = (RelativeLayout)findViewById(R.id.rl_footer_1);
        footerLayout2 = (RelativeLayout)findViewById(R.id.rl_footer_2);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_empty);

        carCodeHelpButton.setOnClickListener(this);
        carEngineHelpButton.setOnClickListener(this);

        cellphoneLayout = (LinearLayout)findViewById(R.id.ll_cellphone);
        pushSwitch = (SwitchView)findViewById(R.id.swt_push);
        cellphoneInput = (EditTextCheckable) findViewById(R.id.et_cellphone);
    }

    @Override
	public void onClick(View v) {

        // Clicks that AppUtils2 reports as too fast are dropped entirely.
        if(!AppUtils2.isFastClick()){

            // Taking focus away from the plate, code and engine inputs makes their focus listeners
            // run before the click is handled.
            fallbackInput.requestFocus();
            int id = v.getId();

            switch (id) {

                case R.id.tv_save_query:

                    AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_add_car_save_car));

                    // At most three locally stored cars are allowed. The limit is checked before
                    // any validation, and a toast ends the click.
                    if (CarManager.getCars().size() >= 3) {
                        ToastUtils.showShortToast(this, "您已经添加过3辆车, 无法再添加");
                        break;
                    }

                    submitCar();

                    break;

                case R.id.ib_back:

                    handleBackKey(null);
                    break;

                case R.id.ll_city_select:

                    // The plate-character grid and the soft keyboard are both closed before the
                    // province dialog opens, so neither stays open under it.
                    carNumberGrid.setVisibility(View.GONE);

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(carNumberInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                     showProvinceDialog();

                    break;

                case R.id.ib_carEngineHelp:

                    AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_add_car_engine_help));

                    AlertDialogHelper.showImageHelp(this, R.drawable.img_common_xsz_engine_number);
                    break;

                case R.id.ib_carCodeHelp:

                    AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_add_car_code_help));

                    AlertDialogHelper.showImageHelp(this, R.drawable.img_common_xsz_car_code);
                    break;
            }
        }
	}

    /**
     * Always consumes the key. Unless the activity is already finishing, the current form is
     * gathered into editingCar and cached as JSON for restoreCachedCar. collectCarInfo creates the
     * car when missing, so the cached draft is an object.
     */
    @Override
	public boolean handleBackKey(KeyEvent event) {

        if(!isFinishing()){
            collectCarInfo();
            SPManager.putCarString("last_add_car_info_cache", new Gson().toJson(editingCar));
            finish();
        }

        return true;
	}

    final void updateFooterVisibility(){
        if(footersHidden){
            footerLayout1.setVisibility(View.GONE);
            footerLayout2.setVisibility(View.GONE);
        }else{
            CustomerServiceLayout.setupCustomerServiceLayout(pageActivity, scrollView, footerLayout1, footerLayout2);
        }
    }

    /**
     * True once the open-udid state is stored. requestAddCar stores it after a successful device
     * activation.
     */
    private boolean isLoggedIn() {
        return SPManager.isOpenUdidExist();
    }

    /**
     * Finds the province from the first character of cityPrefixText and the city from that
     * character plus the first character of key. For example, prefix P with key B3C looks up city
     * PB. An empty key is treated as A. With no matching city, both fields are shown at full
     * length.
     */
    void resetCityFromInput(String key){
        if(TextUtils.isEmpty(key)) {
            resetCityFromInput("A");
        }else if(key.length()>=1){
            String prefix = cityPrefixText.getText().toString();
            if(prefix.length()>=0){

                selectedProvince = CarConditionManager.findProvinceByPrefix(provinceList, prefix.charAt(0));
                City city = CarConditionManager.findCityInProvince(selectedProvince, prefix + key.charAt(0));

                if(city==null){
                    AppLogger.error(TAG, "resetQueryCity:city is null");
                    showFullFields();
                }else{
                    showCity(city);
                }
            }

        }

    }

    /**
     * Used when no city matches. It requires the full configured lengths and shows both fields,
     * leaving selectedCity unchanged.
     */
    private void showFullFields() {
        carCodeLength = AddCarConfig.getCarCodeLength();
        engineLength = AddCarConfig.getEngineNumberLength();
        carCodeContainer.setVisibility(View.VISIBLE);
        engineContainer.setVisibility(View.VISIBLE);
        carCodeInput.setHint(R.string.hint_car_entire_code);
        engineInput.setHint(R.string.hint_car_entire_engine_number);
    }

    /**
     * Hints run before visibility because updateHints sets the lengths that updateFieldVisibility
     * reads. The focus listeners then run again so their display matches the new city.
     */
    private void showCity(City city) {
        selectedCity = city;
        cityPrefixText.setText(city.getCarNumberPrefix().substring(0, 1));

        updateHints();

        updateFieldVisibility();
        refreshFocusHints();
    }

    /**
     * Each city length is converted with 99 as the default passed to CastUtils. 0 means the field
     * is not needed, so its length is 0 and the field is hidden. 99 means the full code is
     * required. Any other number N gives a hint naming N and a required length of N; for example,
     * a code length of 6 yields carCodeLength 6.
     */
    private void updateHints() {
        int carCodeSlot = CastUtils.toIntOrDefault(selectedCity.getCarCodeLen(), 99);
        int engineSlot = CastUtils.toIntOrDefault(selectedCity.getCarEngineLen(), 99);
        if(carCodeSlot==0){
            carCodeInput.setHint(R.string.hint_car_code);
            carCodeLength = 0;
        }else if(carCodeSlot==99){
            carCodeInput.setHint(R.string.hint_car_entire_code);
            carCodeLength = AddCarConfig.getCarCodeLength();
        }else{
            carCodeInput.setHint(getString(R.string.hint_car_code_count, String.valueOf(carCodeSlot)));
            carCodeLength = carCodeSlot;
        }

        if(engineSlot==0){
            engineInput.setHint(R.string.hint_car_engine_number);
            engineLength = 0;
        }else if(engineSlot==99){
            engineInput.setHint(R.string.hint_car_entire_engine_number);
            engineLength = AddCarConfig.getEngineNumberLength();
        }else{
            engineInput.setHint(getString(R.string.hint_car_engine_number_count, String.valueOf(engineSlot)));
            engineLength = engineSlot;
        }
    }

    /**
     * 相应的输入框是否需要显示
     */
    private void updateFieldVisibility() {
        // A length of 0 hides the field's whole container, label included; any other length shows
        // it.
        if(carCodeInput!=null && engineInput!=null){

            if(carCodeLength ==0){
                carCodeContainer.setVisibility(View.GONE);
            }else{
                carCodeContainer.setVisibility(View.VISIBLE);
            }

            if(engineLength ==0){
                engineContainer.setVisibility(View.GONE);
            }else{
                engineContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Calls each listener with the field's current focus, so plate, engine and code refresh as if
     * focus had just changed. The phone input is not included.
     */
    private void refreshFocusHints(){
        carNumberFocusListener.onFocusChange(carNumberInput, carNumberInput.hasFocus());
        engineFocusListener.onFocusChange(engineInput,engineInput.hasFocus());
        carCodeFocusListener.onFocusChange(carCodeInput,carCodeInput.hasFocus());
    }

    /**
     * 选择省份
     */
    public AlertDialog showProvinceDialog(){

        // The dialog is shown before its width and content are set. Its window is then widened to
        // the screen width, and the custom province grid replaces the default dialog content.
        final AlertDialog dialog = new AlertDialog.Builder(AddCarActivity.this).create();
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DensityUtil.getScreenWidth(this);
        window.setAttributes(attributes);

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_alertdialog_choose_provinces, null);
        provinceGrid = (GridView)contentView.findViewById(R.id.gv);

        // The province list is refilled from storage if it is empty, so the grid has entries even
        // before the background load finishes.
        if(provinceList == null || provinceList.size()==0){
            initProvinceData();
        }

        // A new adapter is built on every open. It receives provinceCallback for the selection and
        // the dialog instance it was created for.
        provinceAdapter = new ChooseProvinceAdapter(this, provinceList, provinceCallback, dialog);
        provinceGrid.setAdapter(provinceAdapter);

        dialog.setContentView(contentView);

        return dialog;
    }

    /**
     * Focuses the plate input with the cursor at the end, then toggles the soft keyboard.
     */
    final void focusCarNumber() {
        carNumberInput.requestFocus();
        carNumberInput.setSelection(carNumberInput.getText().length());
        forceShowKeyboard(this);
    }

    @Override
    public void forceShowKeyboard(Activity activty){
        InputMethodManager inputMethodManager = (InputMethodManager)activty.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Initialized when the activity is constructed, so it is ready before showProvinceDialog can
     * run.
     */
    ChooseProvinceAdapter.ChooseProvinceCallback provinceCallback = new ProvinceSelectCallback(this);

    /**
     * Reads the carNumber, engineCode and carCode extras. A plate whose first character is a known
     * province prefix is split: for P12345 with P known, cityPrefixText shows P and the input gets
     * 12345. An unknown first character leaves the plate unused. Code and engine are set whenever
     * non-empty.
     */
    private void fillFromIntent(Intent intent){
        String carNumber = intent.getStringExtra("carNumber");
        String engineCode = intent.getStringExtra("engineCode");
        String carCode = intent.getStringExtra("carCode");

        if (!TextUtils.isEmpty(carNumber)) {

            char[] carNumberArray = carNumber.toCharArray();
            String provinceStr = String.valueOf(carNumberArray[0]).trim();

            boolean match = false;
            if (carNumberArray.length > 0) {
                for (String str : provincePrefixes) {
                    if (str.trim().equals(provinceStr)) {
                        match = true;
                        break;
                    }
                }
            }

            carNumber = String.valueOf(carNumberArray, 1, carNumberArray.length - 1);

            if (match) {
                cityPrefixText.setText(provinceStr);
                carNumberInput.setText(carNumber);
            }
        }

        if (!TextUtils.isEmpty(carCode)) {
            carCodeInput.setText(carCode);
        }

        if (!TextUtils.isEmpty(engineCode)) {
            engineInput.setText(engineCode);
        }
    }

    /**
     * Does nothing while a save is running. The form is gathered into editingCar first, so
     * validation and the request see the same values. The button shows the saving label only while
     * a request may start, and it is reset right away when the device is offline.
     */
    private void submitCar() {
        if(!submitting){

            collectCarInfo();

            // The validator gets the typed plate without its prefix and the code and engine with
            // the lengths from updateHints or showFullFields. It receives this activity for its
            // own feedback.
            boolean validateOk = InputValidator.validateEngineInfo(carNumberInput.getText().toString().trim(), carNumberLength-1, editingCar.getCarcode(), carCodeLength,
                    editingCar.getEnginenumber(), engineLength, this);

            if (validateOk) {
                String cellphone = cellphoneInput.getText().toString().trim();
                // With push on, an invalid mobile number stops the save. A valid number that
                // differs from the account's number is cached for prefilling next time.
                if (pushSwitch.isOpened()) {
                    if(!AppUtils2.isMobileNumber(cellphone)){
                        ToastUtils.showShortToast(this, R.string.common_please_input_correct_phone_number);
                        return;
                    }else if (!cellphone.equals(UserManager.getPhoneNumber())) {
                        SPManager.putCarString("last_add_car_cellphone", cellphone);
                    }
                }
            }

            if (validateOk) {
                saveButton.setText(MainApplication.getResString(R.string.activity_add_car_saving));
                if (NetworkUtils.isNetworkConnected(self)) {
                    // No parameters are passed; the task sends the editingCar field.
                    SaveCarTask task = new SaveCarTask();
                    task.execute();
                } else {
                    ToastUtils.showShortToast(self, R.string.network_ungelivable);
                    saveButton.setText(MainApplication.getResString(R.string.activity_add_car_txt_save_query));
                }
            }
        }
    }

    /**
     * The plate is the prefix text plus the typed text; for example, P plus A12345 gives PA12345.
     * An existing editingCar, such as a restored draft, is reused, so fields not set here keep
     * their values. The add time, car type, channel, certificate status, car model, notice flag
     * and phone are overwritten each call.
     */
    private void collectCarInfo() {
        String carNumber = carNumberInput.getText().toString().trim();
        String carCode = carCodeInput.getText().toString().trim();
        String engineCode = engineInput.getText().toString().trim();
        String cellphone = cellphoneInput.getText().toString().trim();

        String carType = VehicleTypeNames.getCodeAt(1);
        String channel = AppUtils.getChannel();
        carNumber = cityPrefixText.getText().toString() + carNumber;

        if(editingCar==null){
            editingCar = new Car();
        }

        String current = DateUtil.formatCalendar(Calendar.getInstance(),DateUtil.FORMAT_DATE_TIME);
        editingCar.setAddTime(current);
        editingCar.setCartype(carType);
        editingCar.setCarnumber(carNumber);
        editingCar.setCarcode(carCode);
        editingCar.setEnginenumber(engineCode);
        editingCar.setChannel(channel);
        editingCar.setCertificateStatus(CertificateStatus.NOT_ADD);
        editingCar.setCarModel(CarModelSelectManager.genOtherCarModel());
        
        // The notice flag is "1" when the push switch is on and "0" when it is off.
        editingCar.setNoticeFlag(pushSwitch.isOpened() ? "1" : "0");
        editingCar.setPhoneNumber(cellphone);
    }

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground runs off it.
	 * networkOk belongs to each task instance, so it starts true for every save.
	 */
	class SaveCarTask extends AsyncTask<Car, Integer, BaseResponse> {

        boolean networkOk = true;

		@Override
		protected BaseResponse doInBackground(Car... params) {
            return requestAddCar(params);
		}

		@Override
		protected void onPreExecute() {
			submitting = true;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
            handleAddCarResponse(result);
		}

        /**
         * Without stored open-udid state, a token is generated and the device is activated with
         * it. A failed activation marks networkOk false and returns null. Success stores the state
         * and token so later saves skip this step.
         */
        protected BaseResponse requestAddCar(Car... params) {
            if(!isLoggedIn()){
                TokenManager.generateToken(self);
                String token = TokenManager.getToken();
                if(!AppNetManager.activateDevice(token, UserManager.getUser().getDeviceId())){
                    networkOk = false;
                    return null;
                }else{
                    SPManager.setOpenUdidState(true, token);
                }
            }

            BaseResponse baseResponse = new BaseResponse();
            if(networkOk){
                baseResponse = CarNetManager2.addCar(editingCar);
            }
            return baseResponse;
        }

        protected void handleAddCarResponse(BaseResponse result) {
            // Cleared before the active check, so a save finishing after the screen goes inactive
            // still unblocks future saves.
            submitting = false;
            if (active) {

                saveButton.setText(MainApplication.getResString(R.string.activity_add_car_txt_save_query));

                // The networkOk check comes first because a failed activation leaves result null.
                if(!networkOk){
                    ToastUtils.showShortToast(self, R.string.network_ungelivable);
                }else if ("4001".equals(result.getCode())) {
                    UserManager.goToLoginActivityByTokenTimeOut(AddCarActivity.this);
                } else if (!"1000".equals(result.getCode())) {
                    String errorStr = result.getMsg();
                    ToastUtils.showShortToast(self, errorStr);
                } else {

                    Map data = result.getData();
                    // A missing carId becomes an empty string; a missing or empty updateTime is
                    // replaced by the current time below.
                    String carId = (data.get("carId")==null)?"":data.get("carId").toString().trim();
                    String updateTime ="";
                    if(data.containsKey("updateTime")){
                        updateTime = (String)data.get("updateTime");
                    }

                    // The car counts as correct only when isCorrect is exactly the string 1.
                    boolean isCorrect = "1".equals(data.get("isCorrect"));
                    editingCar.setUpdateTime(TextUtils.isEmpty(updateTime) ? DateUtil.formatCalendar(Calendar.getInstance(),DateUtil.FORMAT_DATE_TIME) : updateTime);
                    editingCar.setCarId(carId);
                    editingCar.setCarCorrect(isCorrect);

                    // Deleting by id before adding replaces any stored car with the same id
                    // instead of keeping two.
                    CarManager.deleteCar(carId);
                    CarManager.addCar(editingCar);

                    AddCarTrackingTask trackingTask = new AddCarTrackingTask("taskAddCar");
                    trackingTask.execute();

                    // Writing an empty string clears the draft, which restoreCachedCar treats as
                    // no draft.
                    SPManager.putCarString("last_add_car_info_cache", "");

                    List<Violation> realViolations = null;

                    // A response without violationList passes null to the parser. Any exception
                    // while parsing or storing violations is only logged and does not stop
                    // navigation.
                    List rowViolationList = data.containsKey("violationList")?(List)data.get("violationList"):null;

                    try{
                        realViolations = ViolationParser.parseViolations(rowViolationList);

                        ViolationResult violationReturn = new ViolationResult();
                        violationReturn.setCarId(carId);
                        violationReturn.setCode(result.getCode());
                        violationReturn.setViolations(realViolations);
                        violationReturn.setText(result.getMsg());
                        ViolationResultManager.resetViolationListResultByCarId(carId, violationReturn);
                    }catch (Exception ex){
                        AppLogger.error(ex.getMessage());
                    }


                    // When isFromH5 is set, the caller gets result 1015 and the screen closes.
                    // Otherwise the violation list for the new carId opens, flagged as coming from
                    // this screen.
                    if(isFromH5){
                        setResult(1015);
                        finish();
                    }else{
                        Intent intent = new Intent(self, ViolationListActivity.class);
                        intent.putExtra("carId", carId);
                        intent.putExtra("isFromAddCar", true);
                        startActivity(intent);
                        finish();
                    }

                    // The event is posted after navigation, with tag 100017.
                    MyEvent myEvent = new MyEvent();
                    myEvent.setTagStr("100017");
                    EventBusUtils.postEvent(myEvent, false);

                }
            }
        }
	}


	@Override
	public void initView() {
        // Sets the page title used by BaseActivity from a string resource.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_add_car);
	}

    /**
     * Static and weakly referenced, so the load task cannot keep this activity alive.
     */
    private static class ActivityRefreshCallback implements LoadCarCityTask.CarCityListener {

        private WeakReference<AddCarActivity> activityRef = null;

        public ActivityRefreshCallback(AddCarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCarCityImported() {
            AddCarActivity activity = activityRef.get();
            // Acts only while the activity still exists and is active. It rebuilds the province
            // data from the newly imported provinces, then resolves the city again from the
            // current plate text; empty text resolves as A.
            if (activity != null && activity.active) {
                activity.initProvinceData();
                activity.resetCityFromInput(activity.carNumberInput.getText().toString());
            }
        }
    }
}
