/*
 * Adds a new laissez-passer record or edits an existing one, depending on the "lpDmlMode" extra,
 * with the record itself arriving as the optional "lpBean" extra. onCreate reads the extras, binds
 * views, sets the title and which fields can be edited, fills the form from the record and only
 * then attaches the text and focus listeners. Saving copies the form into the record, checks each
 * field in turn and, once the record's validity status is known, hands it to the presenter's save
 * (edit) or submit (add). The public methods below let outside code push a rechecked record, a
 * chosen household or a final result back into this screen. A modified flag, set on any text
 * change or household pick, decides whether leaving asks for confirmation first.
 */
package com.drarinor.chinapost.view.activity.cert;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.biz.util.DialogHelper;
import com.drarinor.chinapost.biz.util.InputValidator;
import com.drarinor.chinapost.presenter.activitypresenter.cert.LaissezPasserDmlPresenter;
import com.drarinor.chinapost.view.activity.address.CityListActivity;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.util.Calendar;

/**
 * 通行证的新增或编辑界面
 */
public class LaissezPasserDMLActivity extends AppCompatBaseActivity {

    /**
     * readIntentExtras accepts only values from MODE_ADD to MODE_EDIT inclusive; anything else
     * leaves the default MODE_ADD in place.
     */
    public static final int MODE_ADD = 0;   // 添加
    public static final int MODE_EDIT = 1;  // 编辑

    EditTextCheckable laissezPasserNoView;
    EditTextCheckable firstNameView;
    EditTextCheckable lastNameView;
    TextView validityView;
    TextView birthdayView;
    private TextView householdView;
    private Button deleteButton;

    /**
     * Invisible input whose only job is to take focus away from the real input fields, before a
     * picker opens and before saving.
     */
    private EditText hiddenFocusView;

    LaissezPasserDmlPresenter presenter;

    /**
     * Null in add mode until collectInput creates one on the first save; in edit mode it is the
     * record deserialized from the Intent.
     */
    LaissezPasser passer;//要添加或修改的通行证信息
    private LpHouseHold household;//户籍

    /**
     * Read by isBackIntercepted: when true, pressing back asks for confirmation instead of closing
     * at once.
     */
    private boolean modified = false;//表单数据是否被修改过

    private int mode = MODE_ADD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LaissezPasserDmlPresenter(this);

        setContentView(R.layout.epo_activity_laissez_passer_dml);

        // Order matters: mode and record must be read before initTitle and setupListeners use
        // them, and views must be bound before either touches a widget.
        readIntentExtras();
        bindViews();

        initTitle();
        setupListeners();

        // 添加模式下预先加载户籍
        if (mode == MODE_ADD){
            // Only add mode needs this; in edit mode fillFromPasser already rebuilds the household
            // from the record.
            presenter.loadGpsHouseHold();
        }
    }

    /**
     * 读取Intent参数
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();

        if (intent.hasExtra("lpDmlMode")){
            // A present but out-of-range value is ignored by the range check below and the current
            // mode is kept.
            int mode = intent.getIntExtra("lpDmlMode", MODE_ADD);

            if (mode >= MODE_ADD && mode <= MODE_EDIT){
                this.mode = mode;
            }
        }

        if (intent.hasExtra("lpBean")){
            // If the extra is absent the record stays null, and fillFromPasser then leaves the
            // form empty.
            this.passer = (LaissezPasser) intent.getSerializableExtra("lpBean");
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        laissezPasserNoView = (EditTextCheckable) findViewById(R.id.epo_et_laissezpasser_no);
        firstNameView = (EditTextCheckable) findViewById(R.id.epo_et_laissezpasser_first_name);
        lastNameView = (EditTextCheckable) findViewById(R.id.epo_et_laissezpasser_last_name);
        birthdayView = (TextView) findViewById(R.id.epo_tv_laissezpasser_birthday);
        validityView = (TextView) findViewById(R.id.epo_tv_laissezpasser_vld);
        householdView = (TextView) findViewById(R.id.epo_tv_laissezpasser_household);

        hiddenFocusView = (EditText) findViewById(R.id.epo_et);
        deleteButton = (Button) findViewById(R.id.epo_btn_del);
    }

    /**
     * 设置标题
     */
    private void initTitle(){
        String title = "";
        switch (mode){
            case MODE_EDIT:
                title = getString(R.string.epo_activity_edit_laissez_passer);
                deleteButton.setVisibility(View.VISIBLE);
                // In edit mode the number and name inputs are disabled, so focus is parked on the
                // hidden field instead.
                hiddenFocusView.requestFocus();
                break;
            default:
                title = getString(R.string.epo_activity_add_laissez_passer);
                deleteButton.setVisibility(View.GONE);
                break;
        }

        // Must run after mode is final: edit mode disables the number and both name fields, add
        // mode enables them.
        updateEditableState();

        initToolbarWithTitle(R.id.epo_vg_title, title);
    }

    /**
     * 设置监听器
     */
    private void setupListeners(){
        // The form is filled before the watchers are attached, so these programmatic setText calls
        // cannot reach markModified.
        fillFromPasser();

        // One watcher serves all three inputs; it checks the view id, so the C/W-plus-digits rule
        // applies only to the number field, while any change in any of them marks the form
        // modified.
        LaissezPasserNoWatcher textWatcher = new LaissezPasserNoWatcher(this);
        laissezPasserNoView.setOnTextChangedListener(textWatcher);
        firstNameView.setOnTextChangedListener(textWatcher);
        lastNameView.setOnTextChangedListener(textWatcher);

        DmlFocusChangeListener focusListener = new DmlFocusChangeListener(this);
        laissezPasserNoView.setOnFocusChangeListener(focusListener);
        lastNameView.setOnFocusChangeListener(focusListener);
        firstNameView.setOnFocusChangeListener(focusListener);

        // With the watcher allowing one leading letter followed by digits, 9 characters leaves
        // room for at most 8 digits.
        laissezPasserNoView.setMaxLength(9);
        lastNameView.setMaxLength(12);
        firstNameView.setMaxLength(12);
    }

    /**
     * 标记该Activity中的数据被修改过
     */
    final void markModified(){
        // Package-private so LaissezPasserNoWatcher can call it; onActivityResult calls it too
        // after a household is picked.
        this.modified = true;

        if (passer != null){
            // 表单修改过，更改通行证数据的合法化状态，需要重新检查
            passer.setValidStat(-1);
        }
    }

    /**
     * 更新编辑状态
     */
    private void updateEditableState(){
        if (mode == MODE_ADD){  // 添加
            laissezPasserNoView.setEnabled(true);
            lastNameView.setEnabled(true);
            firstNameView.setEnabled(true);
        }else {                 // 编辑
            // 编辑模式下，不允许修改通行证编号、姓名
            laissezPasserNoView.setEnabled(false);
            lastNameView.setEnabled(false);
            firstNameView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped here, before focus moves or any dialog opens.
        if(AppInfoUtils.isFastDoubleClick()){
            return;
        }

        int viewId = v.getId();

        // 始终确保焦点在该Activity，而不是通行证签注编号输入框
        hiddenFocusView.requestFocus();

        if(viewId == R.id.epo_tv_laissezpasser_birthday){
            showBirthdayPicker();
        }else if (viewId == R.id.epo_tv_laissezpasser_vld){
            showValidityPicker();
        }else if (viewId == R.id.epo_tv_laissezpasser_household){
            openCityList();
        }else if (viewId == R.id.epo_btn_save){
            onSaveClicked();
        }else if (viewId == R.id.epo_btn_del){
            showDeleteDialog();
        }else{
            super.onClick(v);
        }
    }

    private void showDeleteDialog(){
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.epo_laissez_passer_delete_tip))
                .setListener(new DmlSubmitCallback(this))
                .setConfirmText(R.string.epo_laissez_passer_delete)
                .setConfirmStyle(new AlertDialog2.DialogButtonStyle(getResources().getColor(R.color.epo_text_accent), -1.0f))
                .create()
                .show();
    }

    /**
     * 编辑/添加 保存按钮点击
     */
    private void onSaveClicked(){
        // collectInput must run first: it creates the record in add mode and copies the current
        // text, and every check below reads from it.
        hiddenFocusView.requestFocus();//点击“保存”按钮时，确保焦点在该Activity

        collectInput();

        // Checks run in order (number, expiry date, last name, first name, full name, birthday,
        // household) and the first failure returns after showing a message or focusing the bad
        // field.
        laissezPasserNoView.setValid(InputValidator.isValidLpNumber(passer.getLaissezPasserNo()));
        laissezPasserNoView.refreshIcon();
        if (!laissezPasserNoView.validateWithMessage(R.string.epo_laissezpasser_no_err)){
            laissezPasserNoView.requestFocus();
            // Puts the cursor after the last character so the user can correct the value straight
            // away.
            laissezPasserNoView.setSelection(laissezPasserNoView.length());
            return;
        }

        if (validityView.length() == 0){
            ToastUtils.showToast("通行证失效日期不能为空");
            return;
        }

        lastNameView.setValid(InputValidator.isValidShortChineseName(lastNameView.getText().toString().trim()));//根据是否符合规则，填写正确显示"√"，填写错误显示"×"
        lastNameView.refreshIcon();
        if (!lastNameView.validateWithMessage(R.string.epo_person_last_name_zh_err)){
            lastNameView.requestFocus();
            lastNameView.setSelection(lastNameView.length());
            return;
        }
        firstNameView.setValid(InputValidator.isValidShortChineseName(firstNameView.getText().toString().trim()));
        firstNameView.refreshIcon();
        if (!firstNameView.validateWithMessage(R.string.epo_person_first_name_zh_err)){
            firstNameView.requestFocus();
            firstNameView.setSelection(firstNameView.length());
            return;
        }

        // Each half passed on its own, so the joined name is checked as a whole as well, e.g. last
        // name "王" and first name "小明" are checked as "王小明".
        if (!InputValidator.isValidChineseName(lastNameView.getText().toString().trim() + firstNameView.getText().toString().trim())){
            ToastUtils.showToast(
                    getString(R.string.epo_person_full_name_zh_err, lastNameView.getText().toString().trim(), firstNameView.getText().toString().trim())
            );
            return;
        }

        if (birthdayView.length() == 0){
            ToastUtils.showToast("出生年月不能为空");
            return;
        }

        if (householdView.length() == 0){
            ToastUtils.showToast("通行证户籍不能为空");
            return;
        }

        // 合法化状态为-1时需要重新检查通行证
        if (passer.getValidStat() == -1) {
            presenter.queryStatus(passer);
        } else if (passer.getValidStat() == 0) {// 通行证检验未通过
            String reason = passer.getValidFailRsn();
            if (TextUtils.isEmpty(reason)) {
                reason = "当前通行证检验不通过，请检查是否正确填写";
            }
            ToastUtils.showToast(reason);
            return;
        }else{
            // Any status other than -1 and 0 counts as passed.
            if (mode == MODE_EDIT){
                presenter.save(passer);     // 编辑
            }else{
                presenter.submit(passer);   // 添加
            }
        }

    }

    /**
     * 打开选择户籍界面
     */
    private void openCityList(){
        Intent intent = new Intent();
        intent.setClass(this, CityListActivity.class);
        // The action and extras below tell the city list what to preselect; request code 110 is
        // matched in onActivityResult.
        intent.setAction("actionForLp");

        //intent带入户籍名称参数
        intent.putExtra("cityName", householdView.getText().toString().trim());

        // The area code is sent only once a household exists, picked by the user or rebuilt from
        // the edited record.
        if(household != null){//已经选择过户籍，传户籍区域编码
            intent.putExtra("areaCode", household.getAreaCode());
        }

        startActivityForResult(intent, 110);//跳转到户籍列表
    }

    /**
     * 显示“失效日期”对话框
     */
    private void showValidityPicker(){
        // The dialog opens on the date currently shown, parsed with FORMAT_DATE.
        DatePickerDialog dialog = DialogHelper.showDatePickerForDate(
                this, DateUtil.parseDate(validityView.getText().toString(), DateUtil.FORMAT_DATE), new DmlIssueDateListener(this)
        );

        DatePicker datePicker = dialog.getDatePicker();

        // 不可选择今天之前的日子
        datePicker.setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
    }

    /**
     * 显示“生日”对话框
     */
    private void showBirthdayPicker(){
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog dialog = DialogHelper.showDatePickerForDate(
                this, DateUtil.parseDate(birthdayView.getText().toString(), DateUtil.FORMAT_DATE), new DmlExpiryDateListener(this)
        );

        // 不可选择今天之后的日子
        DatePicker datePicker = dialog.getDatePicker();
        // Upper bound is the current instant, so no future date can be picked as a birthday.
        datePicker.setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * 从要编辑的证件填充
     */
    private void fillFromPasser() {
        if (passer == null){
            return;
        }

        lastNameView.setText(passer.getLastName());
        firstNameView.setText(passer.getFirstName());
        laissezPasserNoView.setText(passer.getLaissezPasserNo());
        birthdayView.setText(passer.getBirthday());
        validityView.setText(passer.getLaissezPasserVld());
        householdView.setText(passer.getHouseholdName());

        // Keeps the edited record's household so collectInput can write its ids back even if the
        // user never opens the city list.
        this.household = presenter.buildHouseHold(passer);
    }

    private void collectInput() {
        if (passer == null){
            passer = new LaissezPasser();
        }

        passer.setLaissezPasserNo(laissezPasserNoView.getText().toString().trim());
        passer.setLastName(lastNameView.getText().toString().trim());
        passer.setFirstName(firstNameView.getText().toString().trim());
        passer.setName(passer.getLastName() + passer.getFirstName());
        passer.setBirthday(birthdayView.getText().toString());
        passer.setLaissezPasserVld(validityView.getText().toString());
        passer.setHouseholdName(householdView.getText().toString());
        // With no household every household field becomes an empty string; otherwise each value
        // passes through toSafeString.
        passer.setHouseholdId(household == null ? "" : StringUtils.toSafeString((Object) household.getCityId()));
        passer.setHouseholdCityName(household == null ? "" : StringUtils.toSafeString((Object) household.getCityName()));
        passer.setHouseholdCode(household == null ? "" : StringUtils.toSafeString((Object) household.getBizCode()));
        passer.setHouseholdProId(household == null ? "" : StringUtils.toSafeString((Object) household.getProvinceId()));
        passer.setHouseholdProName(household == null ? "" : StringUtils.toSafeString((Object) household.getProvinceName()));
    }

    /**
     * 通行证合法性检查完成，更新通行证数据
     * @param passer 通行证
     */
    public void updatePasser(LaissezPasser passer) {
        // Copies only the name, status and failure reason from the checked result; the rest of the
        // form data in this.passer, filled by collectInput before the query, is kept.
        this.passer.setName(passer.getName());  // 姓名
        this.passer.setValidStat(passer.getValidStat());        // 更新合法化状态
        this.passer.setValidFailRsn(passer.getValidFailRsn());  // 更新失败原因
        // The update time is the current moment, formatted with FORMAT_DATE_TIME.
        this.passer.setUpdateTime(DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.FORMAT_DATE_TIME));
        // 执行“编辑”或“添加”
        if (mode == MODE_EDIT){
            presenter.save(this.passer);    // 保存
        }else{
            presenter.submit(this.passer);  // 提交
        }
    }

    /**
     * 进入通行证详情界面并关闭本界面
     * @param passer 通行证
     */
    public void finishWithDetail(LaissezPasser passer){
        Intent intent = new Intent(this, LaissezPasserDetailActivity.class);
        intent.putExtra("lpBean", passer);
        startActivity(intent);

        // 1025 carries no data; LaissezPasserDetailActivity reacts only to 1026 and 1027, so the
        // detail screen started above is what shows the record.
        setResult(1025);
        finish();
    }

    /**
     * 将通行证数据传回上一界面并关闭本界面
     * @param passer 通行证
     */
    public void returnPasser(LaissezPasser passer){
        Intent intent = new Intent();
        intent.putExtra("lpBean", passer);
        // LaissezPasserDetailActivity reads "lpBean" from this result and shows the returned
        // record.
        setResult(1026, intent);
        finish();
    }

    /**
     * 设置结果码并直接关闭该Activity
     */
    public void finishWithRenew(){
        // LaissezPasserDetailActivity answers 1027 by setting 1027 itself and closing as well.
        setResult(1027);
        finish();
    }

    /**
     * 设置户籍信息
     * @param household 户籍信息
     */
    public void setHousehold(LpHouseHold household) {
        this.household = household;
        // Unlike a pick from the city list in onActivityResult, this path does not mark the form
        // modified.
        householdView.setText(presenter.formatHouseHold(household));
    }

    /**
     * “通行证修改”或“添加通行证”界面是否需要拦截物理“后退”按钮
     * @return 是否拦截
     */
    @Override
    public boolean isBackIntercepted() {
        // Either way back is consumed: with unsaved changes a dialog (handled by DmlCloseCallback)
        // decides, otherwise the screen closes directly.
        if (modified){
            new AlertDialog2.AlertDialogBuilder(this)
                    .setMessage(R.string.epo_common_unsave_tip_4_exist)
                    .setListener(new DmlCloseCallback(this))
                    .create()
                    .show();
        }else {
            finish();
        }

        // 拦截“返回”操作
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 110:    // 户籍选择结果
                if(resultCode == 1008){   // 成功获取到户籍

                    // On result 1008 the Intent is expected to carry "lpHousehold"; it replaces
                    // any household set before.
                    this.household = (LpHouseHold) data.getSerializableExtra("lpHousehold");

                    householdView.setText(presenter.formatHouseHold(this.household));

                    markModified();     // 标记为已修改
                }
                break;
            default:
                break;
        }
    }

}
