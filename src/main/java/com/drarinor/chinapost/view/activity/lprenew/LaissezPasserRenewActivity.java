package com.drarinor.chinapost.view.activity.lprenew;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.MyGridView;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.presenter.activitypresenter.LaissezPasserRenewPresenter;
import com.drarinor.chinapost.presenter.activitypresenter.LaissezPasserRenewPresenter.RenewType;
import com.drarinor.chinapost.view.activity.SelectDeliveryAddrActivity;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     通行证续签：第1步填写通行证，第2步选择签注、填写个人信息与收件地址，提交为预订单
 *     输入参数："lpOrder" 编辑的预订单，"lpBean" 通行证，"isFromLpOrderList" 从预订单列表打开（提交后返回）
 * </pre>
 */
public class LaissezPasserRenewActivity extends AppCompatBaseActivity implements View.OnClickListener, TextWatcher {

    LaissezPasserRenewPresenter presenter;
    Dialog laissezPasserDialog;
    LaissezPasser4Renew laissezPasserRenew;
    TextView validityText;
    private EditText lastNameInput;
    private EditText firstNameInput;
    private EditText lpNoInput;
    private EditText birthdayInput;
    private TextView householdText;
    private EditText idCardInput;
    private EditText telInput;
    private EditText spouseInput;
    private EditText orgCodeInput;
    private EditText orgNameInput;
    private TextView addressText;
    private CheckBox invoiceCheck;
    private View step1;
    private View step2;
    private LpHouseHold household;
    private List<LpHouseHold> households = new ArrayList<LpHouseHold>();
    private DeliveryAddress deliveryAddress;
    private boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LaissezPasserRenewPresenter(this);
        setContentView(R.layout.epo_activity_laissez_passer_renew);
        initToolbarWithTitleRes(R.id.epo_vg_title, R.string.epo_laissez_passer_renew);
        step1 = findViewById(R.id.epo_ll_step1);
        step2 = findViewById(R.id.epo_ll_step2);
        lastNameInput = (EditText) findViewById(R.id.epo_et_last_name);
        firstNameInput = (EditText) findViewById(R.id.epo_et_first_name);
        lpNoInput = (EditText) findViewById(R.id.epo_et_laissezpasser_no);
        birthdayInput = (EditText) findViewById(R.id.epo_et_birthday);
        validityText = (TextView) findViewById(R.id.epo_tv_laissezpasser_vld);
        householdText = (TextView) findViewById(R.id.epo_tv_laissezpasser_household);
        idCardInput = (EditText) findViewById(R.id.epo_et_id_card);
        telInput = (EditText) findViewById(R.id.epo_et_telephone);
        spouseInput = (EditText) findViewById(R.id.epo_et_spouse);
        orgCodeInput = (EditText) findViewById(R.id.epo_et_org_code);
        orgNameInput = (EditText) findViewById(R.id.epo_et_org_name);
        addressText = (TextView) findViewById(R.id.epo_tv_addr);
        invoiceCheck = (CheckBox) findViewById(R.id.epo_cb_invoice);
        for (EditText et : new EditText[] {lastNameInput, firstNameInput, lpNoInput, birthdayInput}) {
            et.addTextChangedListener(this);
        }
        for (int id : new int[] {R.id.epo_tv_laissezpasser_vld, R.id.epo_tv_laissezpasser_household, R.id.epo_tv_choose,
                R.id.epo_btn_next, R.id.epo_tv_addr, R.id.epo_btn_submit}) {
            findViewById(id).setOnClickListener(this);
        }
        ((RadioGroup) findViewById(R.id.epo_rg_renew_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RenewType type = checkedId == R.id.epo_rb_business ? RenewType.BUSINESS
                        : checkedId == R.id.epo_rb_visit ? RenewType.VISIT : RenewType.PERSONER;
                findViewById(R.id.epo_ll_org).setVisibility(type == RenewType.BUSINESS ? View.VISIBLE : View.GONE);
                presenter.setRenewType(type, false);
                presenter.updateAnnualItem(household == null ? null : household.getCityId());
            }
        });
        presenter.bindGrids((MyGridView) findViewById(R.id.epo_gv_hk), (MyGridView) findViewById(R.id.epo_gv_mo));
        showStep(1);
        presenter.requestAgreement(LaissezPasserRenewPresenter.AgreementType.BASE);
        presenter.loadRenewData();
        presenter.loadHouseHold();
        presenter.refresh();
    }

    /**
     * 规则和证件加载后填写表单：编辑的预订单、传入的通行证或最近一次填写的通行证
     */
    public void initialize() {
        presenter.bindGrids((MyGridView) findViewById(R.id.epo_gv_hk), (MyGridView) findViewById(R.id.epo_gv_mo));
        presenter.updateAnnualItem(household == null ? null : household.getCityId()); // 重建的选项仍按已选户籍保留次数6
        LpPreOrder preOrder = presenter.getPreOrder();
        if (preOrder != null) {
            RenewType type = RenewType.convert(Integer.parseInt(preOrder.getOrderTypeId()));
            presenter.setRenewType(type, true); // the pre-order's own type: its agreement is not asked again (edit mode)
            fillFromLaissezPasser(preOrder.getLp()); // its household's options after the type's
            ((RadioButton) findViewById(type == RenewType.BUSINESS ? R.id.epo_rb_business
                    : type == RenewType.VISIT ? R.id.epo_rb_visit : R.id.epo_rb_personer)).setChecked(true); // the listener told this type only (check() tells it the unchecked one first)
            presenter.selectTimes(preOrder.getOrderInfo());
            idCardInput.setText(preOrder.getIdCardNo());
            telInput.setText(preOrder.getTel());
            spouseInput.setText(preOrder.getSpouseName());
            orgCodeInput.setText(preOrder.getOrgCode());
            orgNameInput.setText(preOrder.getOrgName());
            invoiceCheck.setChecked(preOrder.isNeedInvoice());
            showDeliveryAddress(preOrder.getAddr(), false);
        } else if (getIntent().hasExtra("lpBean")) {
            fillFromLaissezPasser(new LaissezPasser4Renew((LaissezPasser) getIntent().getSerializableExtra("lpBean")));
        } else if (lpNoInput.length() == 0) {
            fillFromLaissezPasser(presenter.getCurrentRenew());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.epo_tv_laissezpasser_vld) {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new LpValidityDateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.epo_tv_laissezpasser_household) {
            chooseHousehold();
        } else if (id == R.id.epo_tv_choose) {
            presenter.checkRenew(buildLaissezPasser());
        } else if (id == R.id.epo_btn_next) {
            onNext();
        } else if (id == R.id.epo_tv_addr) {
            startActivityForResult(new Intent(this, SelectDeliveryAddrActivity.class), 213);
        } else if (id == R.id.epo_btn_submit) {
            onSubmit();
        } else {
            super.onClick(v);
        }
    }

    private void onNext() {
        LaissezPasser4Renew lp = buildLaissezPasser();
        if (TextUtils.isEmpty(lp.getLastName()) || TextUtils.isEmpty(lp.getFirstName())
                || TextUtils.isEmpty(lp.getLaissezPasserNo()) || TextUtils.isEmpty(lp.getBirthday())
                || TextUtils.isEmpty(lp.getLaissezPasserVld()) || household == null) {
            ToastUtils.showToast(getString(R.string.epo_renew_fill_all));
            return;
        }
        if (presenter.hasOrderFor(lp)) {
            ToastUtils.showToast(getString(R.string.epo_renew_order_exists));
            return;
        }
        if (laissezPasserRenew == null || !lp.getLaissezPasserNo().equals(laissezPasserRenew.getLaissezPasserNo()) || dataChanged) {
            laissezPasserRenew = lp;
        }
        presenter.confirmChanges(null, laissezPasserRenew, new RenewValidationHandler(this));
    }

    private void onSubmit() {
        String idCard = idCardInput.getText().toString().trim();
        String tel = telInput.getText().toString().trim();
        if (!presenter.hasSelectedTimes()) {
            ToastUtils.showToast(getString(R.string.epo_renew_select_times));
        } else if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(tel) || deliveryAddress == null) {
            ToastUtils.showToast(getString(R.string.epo_renew_fill_all));
        } else {
            presenter.fillAddress(deliveryAddress, laissezPasserRenew.getName(), tel);
            presenter.updateHouseHoldAddress(household, deliveryAddress.getFullAddress(), deliveryAddress);
        }
    }

    private void chooseHousehold() {
        if (households.isEmpty()) {
            ToastUtils.showToast(getString(R.string.epo_renew_no_household));
            return;
        }
        CharSequence[] names = new CharSequence[households.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = presenter.formatHouseHold(households.get(i));
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setHousehold(households.get(which));
                resetValidStat();
            }
        }).show();
    }

    public void addHousehold(LpHouseHold houseHold) {
        households.add(houseHold);
        if (household == null) {
            setHousehold(houseHold);
        }
    }

    public void setHousehold(LpHouseHold houseHold) {
        household = houseHold;
        if (houseHold != null && !households.contains(houseHold)) {
            households.add(houseHold);
        }
        householdText.setText(houseHold == null ? "" : presenter.formatHouseHold(houseHold));
        presenter.updateAnnualItem(houseHold == null ? null : houseHold.getCityId());
    }

    public void showStep(int step) {
        step1.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        step2.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        if (step == 2 && deliveryAddress == null) {
            presenter.chooseAddress();
        }
    }

    @Override
    public boolean isBackIntercepted() {
        if (step2.getVisibility() == View.VISIBLE) {
            showStep(1);
            return true;
        }
        return false;
    }

    public void onRenewChecked(LaissezPasser4Renew renew) {
        laissezPasserRenew = renew;
        showStep(2);
    }

    void resetValidStat() {
        dataChanged = true;
        if (laissezPasserRenew != null) {
            laissezPasserRenew.setValidStat(-1);
        }
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public LaissezPasser4Renew buildLaissezPasser() {
        LaissezPasser4Renew lp = new LaissezPasser4Renew();
        String lastName = lastNameInput.getText().toString().trim();
        String firstName = firstNameInput.getText().toString().trim();
        lp.setLastName(lastName);
        lp.setFirstName(firstName);
        lp.setName(lastName + firstName);
        lp.setLaissezPasserNo(lpNoInput.getText().toString().trim().toUpperCase());
        lp.setBirthday(birthdayInput.getText().toString().trim());
        lp.setLaissezPasserVld(validityText.getText().toString().trim());
        lp.setValidStat(-1);
        if (household != null) {
            lp.setHouseholdId(household.getCityId());
            lp.setHouseholdCityName(household.getCityName());
            lp.setHouseholdProId(household.getProvinceId());
            lp.setHouseholdProName(household.getProvinceName());
            lp.setHouseholdCode(household.getBizCode());
            lp.setHouseholdName(presenter.formatHouseHold(household).toString());
        }
        return lp;
    }

    public void fillFromLaissezPasser(LaissezPasser4Renew lp) {
        lastNameInput.setText(lp == null ? "" : lp.getLastName());
        firstNameInput.setText(lp == null ? "" : lp.getFirstName());
        lpNoInput.setText(lp == null ? "" : lp.getLaissezPasserNo());
        birthdayInput.setText(lp == null ? "" : lp.getBirthday());
        validityText.setText(lp == null ? "" : lp.getLaissezPasserVld());
        if (lp != null) {
            setHousehold(presenter.toHouseHold(lp));
        }
        laissezPasserRenew = lp;
        dataChanged = false;
    }

    public void showLaissezPasserDialog(List<Map<String, String>> nameItems) {
        View view = getLayoutInflater().inflate(R.layout.epo_dialog_laissez_passer_list, null);
        ListView listView = (ListView) view.findViewById(R.id.epo_lv_laissezpasser);
        listView.setAdapter(new LaissezPasserRenewAdapter(this, this, nameItems, R.layout.epo_item_laissez_passer_name,
                new String[] {"name"}, new int[] {R.id.epo_tv_name}));
        view.findViewById(R.id.epo_btn_add).setOnClickListener(new AddButtonListener(this));
        laissezPasserDialog = new AlertDialog.Builder(this).setView(view).show();
    }

    public void showChangedConfirm(LaissezPasser4Renew old, String fields, final AlertDialog2.OnDialogButtonListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.epo_renew_changed_confirm, old.getName(), fields))
                .setPositiveButton(R.string.epo_renew_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(null);
                    }
                })
                .setNegativeButton(R.string.epo_renew_keep, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(null);
                    }
                }).setCancelable(false).show();
    }

    public void showAgreementContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void showDeliveryAddress(DeliveryAddress address, boolean synced) {
        deliveryAddress = address;
        addressText.setText(address == null ? "" : address.getName() + " " + address.getTelephone() + "\n" + address.getFullAddress());
    }

    /**
     * 可以邮寄办理：确认后保存预订单
     */
    public void showCanHandleDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.epo_renew_can_handle)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.submitOrder(laissezPasserRenew, idCardInput.getText().toString().trim(),
                                telInput.getText().toString().trim(), spouseInput.getText().toString().trim(), deliveryAddress,
                                orgCodeInput.getText().toString().trim(), orgNameInput.getText().toString().trim(),
                                ((RadioGroup) findViewById(R.id.epo_rg_renew_type)).getCheckedRadioButtonId() == R.id.epo_rb_business
                                        ? household : null, deliveryAddress, invoiceCheck.isChecked());
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * 不能邮寄办理：列出可以办理的网点
     */
    public void showEmsSites(List sites) {
        StringBuilder sb = new StringBuilder(getString(R.string.epo_renew_ems_sites));
        if (sites != null) {
            for (Object site : sites) {
                Object name = site instanceof Map ? ((Map) site).get("name") : site;
                Object addr = site instanceof Map ? ((Map) site).get("address") : null;
                sb.append('\n').append(name).append(addr == null ? "" : "：" + addr);
            }
        }
        new AlertDialog.Builder(this).setMessage(sb.toString()).setPositiveButton(android.R.string.ok, null).show();
    }

    public void onPreOrderSubmitted(LpPreOrder preOrder) {
        if (!getIntent().getBooleanExtra("isFromLpOrderList", false)) {
            startActivity(new Intent(this, LpPreOrdersConfirmAcitvity.class));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1020 && data != null) {
            showDeliveryAddress((DeliveryAddress) data.getSerializableExtra("deliveryAddr"), true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        resetValidStat();
    }
}
