/*
 * Drives the renewal form of LaissezPasserRenewActivity. It loads charge rules, households, saved
 * renewals and addresses through RenewRepository, LaissezPasserBiz, AddressManager and
 * AppConfigLoader, then builds and saves a pre-order from the form. Two SingleChoiceAdapters show
 * the personal and business times options; their backing lists are owned here and rebuilt in place
 * by buildRenewOptions, so the adapters are notified after each rebuild. Slow work shows a wait
 * dialog and passes its id to a dedicated callback class constructed with this presenter, which
 * gives those callbacks access to package-visible state such as loaded, verified, pendingRefresh
 * and renewList. Edit mode starts when the launching intent carries an "lpOrder" extra, and that
 * order becomes the pre-order submitOrder fills in.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.widget.MyGridView;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.bean.ChargeRule;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.RenewTimesOderBean;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.init.AppConfigLoader;
import com.drarinor.chinapost.biz.dao2.ChargeRuleManager;
import com.drarinor.chinapost.biz.dao2.LpHouseHoldDao;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.renew.RenewRepository;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.lprenew.LaissezPasserRenewActivity;
import com.drarinor.chinapost.view.adapter.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LaissezPasserRenewPresenter extends AccountPresenter {
    /**
     * Household area code for which the personal option with times 6 is kept; see
     * updateAnnualItem.
     */
    public static final String shenzhenCode = "440300";
    public static final String TAG = LaissezPasserRenewPresenter.class.getSimpleName();
    LaissezPasserRenewActivity activity;
    /**
     * Each agreement is shown at most once per presenter; requestAgreement sets these flags before
     * showing.
     */
    private boolean baseAgreementShown = false;
    private boolean businessAgreementShown = false;
    private boolean visitAgreementShown = false;

    private RenewType renewType = RenewType.PERSONER;
    /**
     * loadRenewData sets loaded once charge rules exist. verified, when true, makes checkRenew
     * skip the server fetch. pendingRefresh records that refresh ran while logged out, so
     * loadRenewData re-initializes the activity.
     */
    boolean loaded = false;
    boolean verified = false;
    boolean pendingRefresh = false;
    RenewRepository laissezPasserBiz;

    /**
     * editRenew and deleteRenew index this list by position, and updateNameList sorts it in place
     * before the name dialog is shown, so dialog positions match list positions.
     */
    List<LaissezPasser4Renew> renewList = new ArrayList<LaissezPasser4Renew>();
    private List<Map<String, String>> nameItems = new ArrayList<Map<String, String>>();

    private SingleChoiceAdapter personalAdapter;
    private SingleChoiceAdapter businessAdapter;

    /**
     * Items use the key "timesName", bound to the checkbox view by the adapter, and the key
     * "times", matched in selectTimes and parsed in updateAnnualItem.
     */
    private List<Map<String, String>> personalTimeItems; //可能包括6
    private List<Map<String, String>> businessTimeItems;

    /**
     * Null for a new order; set from the intent in edit mode or created on the first submitOrder,
     * then reused by later submits.
     */
    private LpPreOrder preOrder;
    private boolean isEditMode = false;

    /**
     * Both adapters bind only "timesName" into epo_cb_freq of the same item layout, and their
     * lists start empty until bindGrids fills them. The intent is read here, so the activity must
     * already have its intent when the presenter is constructed.
     */
    public LaissezPasserRenewPresenter(LaissezPasserRenewActivity activity) {
        this.activity = activity;
        String[] from = new String[] {"timesName"};
        int[] to = new int[] {R.id.epo_cb_freq};

        laissezPasserBiz = new RenewRepository();

        //初始化adapter
        personalTimeItems = new ArrayList<Map<String, String>>();
        personalAdapter = new SingleChoiceAdapter(activity, personalTimeItems, R.layout.epo_item_lprenew_check_freq, from, to);
        businessTimeItems = new ArrayList<Map<String, String>>();
        businessAdapter = new SingleChoiceAdapter(activity, businessTimeItems, R.layout.epo_item_lprenew_check_freq, from, to);

        //处理中转过来的数据
        Intent intent = activity.getIntent();
        if (intent.hasExtra("lpOrder")) {
            preOrder = (LpPreOrder) intent.getSerializableExtra("lpOrder");
            isEditMode = true;
        }
    }

    public LaissezPasser4Renew getCurrentRenew() {
        return laissezPasserBiz.getLatestRenew();
    }

    public LpPreOrder getPreOrder() {
        return preOrder;
    }

    /**
     * Each grid's parent must be a LinearLayout, because the cast fails otherwise; the adapter
     * uses it as its tip layout. Options are built for the current renewType.
     * updateAnnualItem(null) then removes a times-6 personal item, because null never equals
     * shenzhenCode.
     */
    public void bindGrids(MyGridView hkGridView, MyGridView moGridView) {
        hkGridView.setAdapter(personalAdapter);
        moGridView.setAdapter(businessAdapter);
        personalAdapter.setTipLayout((LinearLayout) hkGridView.getParent());
        businessAdapter.setTipLayout((LinearLayout) moGridView.getParent());

        laissezPasserBiz.buildRenewOptions(renewType, personalTimeItems, businessTimeItems);
        personalAdapter.notifyDataSetChanged();
        businessAdapter.notifyDataSetChanged();
        updateAnnualItem(null);
    }

    /**
     * If rules were loaded before or are already stored, the dialog is dismissed at once, and the
     * activity is initialized if a logged-out refresh is pending. fetchChargeRules runs in every
     * case, with the stored rule update time and the same dialog id.
     */
    public void loadRenewData() {
        String lastUpdateTime = new ChargeRuleManager().getChargeRuleUpdateTime();
        int dialog = activity.showWaitDialog(false);
        if (loaded || laissezPasserBiz.getChargeRuleCount() > 0) {
            activity.dismissMessageDialog(dialog);
            if (pendingRefresh)
                activity.initialize();
            loaded = true;
        }
        laissezPasserBiz.fetchChargeRules(lastUpdateTime, new ChargeRuleCallback(this, dialog));
    }

    /**
     * The shown flag is set before the content is fetched, so a later call does not retry even if
     * that fetch fails. In edit mode the base agreement is always skipped, while the business or
     * visit agreement is skipped only when it matches the current renewType. For example, editing
     * a BUSINESS order and then choosing VISIT still shows the visit agreement.
     */
    public void requestAgreement(AgreementType type) {
        String configKey = "baseRenewAgreement";
        switch (type) {
            case BASE:
                if (baseAgreementShown || isEditMode)
                    return;
                baseAgreementShown = true;
                break;
            case BUSINESS:
                if (businessAgreementShown || (isEditMode && RenewType.BUSINESS == renewType))
                    return;
                configKey = "businessRenewAgreement";
                businessAgreementShown = true;
                break;
            case VISIT:
                if (visitAgreementShown || (isEditMode && RenewType.VISIT == renewType))
                    return;
                configKey = "visitRenewAgreement";
                visitAgreementShown = true;
                break;
        }
        showAgreement(configKey);
    }

    /**
     * Uses the locally held config for the key when present; otherwise it fetches the app configs,
     * and AgreementCallback gets the same loader and key to look the config up afterwards.
     */
    private void showAgreement(String configKey) {
        AppConfigLoader loader = new AppConfigLoader();
        AppBaseConfig config = loader.getAppBaseConfig(configKey);
        if (config == null) {
            int dialog = activity.showWaitDialog(true);
            loader.fetchAppConfigs(new AgreementCallback(this, loader, configKey, dialog));
        } else
            activity.showAgreementContent(config.getModelValue());
    }

    /**
     * Does nothing when no GPS area code is stored. A household stored locally for that code is
     * shown directly; otherwise households are loaded, and HouseholdCallback receives the area
     * code.
     */
    public void loadHouseHold() {
        String areaCode = (String) PreferenceKeys.getValue("city_area_code_gps", "");
        if (!TextUtils.isEmpty(areaCode)) {
            LpHouseHoldDao houseHoldDao = new LpHouseHoldDao();
            LpHouseHold houseHold = houseHoldDao.findByAreaCode(areaCode);
            if (houseHold == null) {
                int dialog = activity.showWaitDialog(false);
                new LaissezPasserBiz().loadHousehold(new HouseholdCallback(this, areaCode, dialog));
            } else
                activity.setHousehold(houseHold);
        }
    }

    /**
     * Restores selections by comparing the saved times strings with each item's "times" value; the
     * first match is selected, and no match leaves the adapter's selection as it was. Every item
     * needs a "times" entry, or equals is called on null.
     */
    public void selectTimes(RenewTimesOderBean times) {
        if (times != null) {
            if (times.isHkSelected()) {
                for (int i = 0; i < personalTimeItems.size(); i++) {
                    Map<String, String> item = personalTimeItems.get(i);
                    if (item.get("times").equals(times.getHkTimes())) {
                        personalAdapter.setSelectedPosition(i);
                        break;
                    }
                }
            }
            if (times.isMoSelected()) {
                for (int i = 0; i < businessTimeItems.size(); i++) {
                    Map<String, String> item = businessTimeItems.get(i);
                    if (item.get("times").equals(times.getMoTimes())) {
                        businessAdapter.setSelectedPosition(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 选择递签类型
     */
    public void setRenewType(RenewType type, boolean forcePrompt) {
        // The order matters because requestAgreement's edit-mode check reads renewType. With
        // forcePrompt the new type is stored first, so in edit mode the prompt is skipped when it
        // matches the type being set; without forcePrompt the check sees the previous type. For
        // example, in edit mode with PERSONER, setRenewType(BUSINESS, true) shows no business
        // agreement, while setRenewType(BUSINESS, false) shows it unless it was already shown.
        if (forcePrompt) {
            renewType = type;
            if (type == RenewType.BUSINESS)
                requestAgreement(AgreementType.BUSINESS);
            else if (type == RenewType.VISIT)
                requestAgreement(AgreementType.VISIT);
		} else {
            if (type == RenewType.BUSINESS)
                requestAgreement(AgreementType.BUSINESS);
            else if (type == RenewType.VISIT)
                requestAgreement(AgreementType.VISIT);
            renewType = type;
        }
        // The lists are rebuilt in place for the new type, so both adapters must be notified.
        laissezPasserBiz.buildRenewOptions(renewType, personalTimeItems, businessTimeItems);
        personalAdapter.notifyDataSetChanged();
        businessAdapter.notifyDataSetChanged();
    }

    //刷新护照列表
    public void refresh() {
        // When logged out, nothing is fetched: the dialog closes, pendingRefresh makes
        // loadRenewData initialize the form later, and if rules are already loaded the form is
        // initialized now.
        int dialog = activity.showWaitDialog(false);
        if (!isLoggedIn()) {
            activity.dismissMessageDialog(dialog);
            pendingRefresh = true;
            if (loaded)
                activity.initialize();
        } else {
            laissezPasserBiz.fetchRenewList(new RenewLoadCallback(this, dialog));
        }
    }

    /**
     * When logged in and not yet verified, the saved renewals are fetched first and
     * RenewDetailCallback carries the passer forward; otherwise the locally held renewals are
     * checked for duplicates at once.
     */
    public void checkRenew(LaissezPasser4Renew passer) {
        int dialog = activity.showWaitDialog(true);
        if (isLoggedIn() && !verified)
            laissezPasserBiz.fetchRenewList(new RenewDetailCallback(this, dialog, passer));
        else {
            List<LaissezPasser4Renew> renews = laissezPasserBiz.getRenews();
            activity.dismissMessageDialog(dialog);
            checkDuplicate(renews, passer);
        }
    }

    void checkDuplicate(List<LaissezPasser4Renew> renews, LaissezPasser4Renew passer) {
        // RenewSaveCallback receives the same list and passer to act on the outcome reported by
        // confirmChanges.
        confirmChanges(renews, passer, new RenewSaveCallback(this, renews, passer));
    }

    final void updateNameList() {
        nameItems.clear();
        // Sorting here keeps the positions the name dialog reports aligned with renewList for
        // editRenew and deleteRenew.
        Collections.sort(renewList, new LaissezPasserBiz.LaissezPasserComparator());
        for (LaissezPasser4Renew lp : renewList) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("name", lp.getName());
            nameItems.add(item);
        }
        activity.showLaissezPasserDialog(nameItems);
    }

    /**
     * Returns the labels of the fields that differ, joined by "、", in a fixed order: number,
     * validity, last name, first name, birthday, household. For example, a different number and
     * birthday give the number label, "、", then the birthday label. Three labels have all
     * whitespace removed. The getters on o must return non-null.
     */
    private String diffFields(LaissezPasser4Renew o, LaissezPasser4Renew n) {
        StringBuilder sb = new StringBuilder();
        if (!o.getLaissezPasserNo().equals(n.getLaissezPasserNo()))
            sb.append(activity.getString(R.string.epo_laissezpasser_no));
        if (!o.getLaissezPasserVld().equals(n.getLaissezPasserVld()))
            sb.append(sb.length() == 0 ? "" : "、").append(activity.getString(R.string.epo_laissezpasser_vld));
        if (!o.getLastName().equals(n.getLastName()))
            sb.append(sb.length() == 0 ? "" : "、").append(activity.getString(R.string.epo_laissezpasser_last_name).replaceAll("\\s*", ""));
        if (!o.getFirstName().equals(n.getFirstName()))
            sb.append(sb.length() == 0 ? "" : "、").append(activity.getString(R.string.epo_laissezpasser_first_name).replaceAll("\\s*", ""));
        if (!o.getBirthday().equals(n.getBirthday()))
            sb.append(sb.length() == 0 ? "" : "、").append(activity.getString(R.string.epo_laissezpasser_birthday));
        if (!o.getHouseholdName().equals(n.getHouseholdName()))
            sb.append(sb.length() == 0 ? "" : "、").append(activity.getString(R.string.epo_laissezpasser_household).replaceAll("\\s*", ""));
        return sb.toString();
    }

    private boolean sameLaissezPasserNo(LaissezPasser4Renew old, LaissezPasser4Renew lp) {
        // Compares case-sensitively, unlike the equalsIgnoreCase used in hasOrderFor.
        return StringUtils.toSafeString(old.getLaissezPasserNo()).equals(lp.getLaissezPasserNo());
    }

    /**
     * A null list falls back to the repository's renewals, and the first entry with the same
     * number is the match. If the activity reports changed data and at least one field differs, a
     * confirm dialog takes over through RenewDialogListener. Otherwise the callback gets true for
     * a matching number and false for a new one. The callback may be null.
     */
    public void confirmChanges(List<LaissezPasser4Renew> renews, final LaissezPasser4Renew lp, final ResultCallback callback) {
        LaissezPasser4Renew temp = null;
        if (renews == null)
            renews = laissezPasserBiz.getRenews();
        boolean duplicated = false;
        for (LaissezPasser4Renew lpHis : renews) {
            if (sameLaissezPasserNo(lpHis, lp)) {
                temp = lpHis;
                duplicated = true;
                break;
            }
        }
        if (duplicated) {
            final String fields = diffFields(temp, lp);
            if (activity.isDataChanged() && fields.length() > 0) {
                final LaissezPasser4Renew finalTemp = temp;
                activity.showChangedConfirm(temp, fields, new RenewDialogListener(this, finalTemp, lp, callback));
            } else if (callback != null)
                callback.onResult(true);
        } else
            if (callback != null)
                callback.onResult(false);
    }

    //编辑递签
    public void editRenew(int position) {
        // Positions index renewList in the order set by updateNameList.
        if (renewList.size() > position) {
            activity.fillFromLaissezPasser(renewList.get(position));
        }
    }

    //删除递签信息, 同时将隐去, 如果和当前填写的信息相符
    public void deleteRenew(int position) {
        // If the entry has the number currently in the form, the form is cleared first. The entry
        // is then deleted through the repository; renewList itself is not changed here.
        if (renewList.size() > position) {
            if (sameLaissezPasserNo(renewList.get(position), activity.buildLaissezPasser()))
                activity.fillFromLaissezPasser(null);
            laissezPasserBiz.deleteRenew(renewList.get(position));
        }
    }

    public void addRenew(LaissezPasser4Renew passer) {
        laissezPasserBiz.saveRenew(passer);
    }

    public void updateRenew(LaissezPasser4Renew passer) {
        laissezPasserBiz.updateRenew(passer);
    }

    public LpHouseHold findHouseHold(String cityId) {
        return TextUtils.isEmpty(cityId) ? null : laissezPasserBiz.findHouseHoldByCode(cityId);
    }

    /**
     * Prefers the stored household for the renewal's household id; otherwise it builds one from
     * the household fields held on the renewal. Any non-null lp therefore gives a non-null result.
     */
    public LpHouseHold toHouseHold(final LaissezPasser4Renew lp) {
        if (lp == null)
            return null;
        LpHouseHold houseHold = findHouseHold(lp.getHouseholdId());
        if (houseHold == null) {
            houseHold = new LpHouseHold();
            houseHold.setCityId(lp.getHouseholdId());
            houseHold.setCityName(lp.getHouseholdCityName());
            houseHold.setProvinceId(lp.getHouseholdProId());
            houseHold.setProvinceName(lp.getHouseholdProName());
            houseHold.setBizCode(lp.getHouseholdCode());
        }
        return houseHold;
    }

    //次数为6的选项仅在户籍编码为440300时保留
    public void updateAnnualItem(String areaCode) {
        boolean removed = false;
        if (renewType == RenewType.PERSONER) {
            for (Map<String, String> item : personalTimeItems) {
                int times = NumberUtil.parseIntOrDefault(item.get("times"), -1);
                if (6 == times) {
                    selectedItem = item;
                    removed = true;
                    break;
                }
            }
            if (shenzhenCode.equals(areaCode)) {
                if (!removed && selectedItem != null) {
                    personalTimeItems.add(selectedItem);
                    personalAdapter.notifyDataSetChanged();
                }
            } else if (removed && selectedItem != null) {
                personalTimeItems.remove(selectedItem);
                personalAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the times-6 item after it is removed so it can be added back; it stays null until the
     * item has been seen once.
     */
    private Map<String, String> selectedItem;

    /**
     * Only when the address lacks a name or a phone and both fallbacks are non-empty are both
     * fields overwritten; the address is then saved as an update with no callback.
     */
    public void fillAddress(DeliveryAddress addr, String tname, String tphone) {
        if (addr != null) {
            if ((TextUtils.isEmpty(addr.getName()) || TextUtils.isEmpty(addr.getTelephone())) &&
                !TextUtils.isEmpty(tname) && !TextUtils.isEmpty(tphone)) {
                addr.setName(tname);
                addr.setTelephone(tphone);
                new AddressManager().saveAddress(isLoggedIn(), true, addr, null);
            }
        }
    }

    /**
     * 查询当前选择的递签选项
     */
    public boolean hasSelectedTimes() {
        // A negative adapter position means nothing is selected in that grid.
        return personalAdapter.getSelectedPosition() >= 0 || businessAdapter.getSelectedPosition() >= 0;
    }

    /**
     * In edit mode the order being edited is skipped by id so it does not count against itself.
     * Any other saved pre-order whose number matches, ignoring case, returns true.
     */
    public boolean hasOrderFor(LaissezPasser4Renew lp) {
        for (LpPreOrder order : laissezPasserBiz.getPreOrders()) {
            if (preOrder != null) {
                if (order.getId() == preOrder.getId())
                    continue; //这个订单就是当前订单 (不是新增的订单情况)
                if (order.getLp().getLaissezPasserNo().equalsIgnoreCase(lp.getLaissezPasserNo()))
                    return true;
            } else if (order.getLp().getLaissezPasserNo().equalsIgnoreCase(lp.getLaissezPasserNo()))
                return true;
        }
        return false;
    }

    /**
     * When logged out, the stored default address is shown directly with false; when logged in,
     * addresses are synced first, and DeliveryAddressCallback receives the manager.
     */
    public void chooseAddress() {
        AddressManager addrBiz = new AddressManager();
        if (!isLoggedIn()) {
            DeliveryAddress address = addrBiz.loadDefaultAddress();
            activity.showDeliveryAddress(address, false);
        } else {
            int dialog = activity.showWaitDialog(true);
            addrBiz.syncAddresses(new DeliveryAddressCallback(this, dialog, addrBiz));
        }
    }

    /**
     * 提交预订单
     */
    public void submitOrder(LaissezPasser4Renew lp, String idCardNo, String teleNo, String spouseName,
                            DeliveryAddress personAddr, String orgCode, String orgName,
                            LpHouseHold orgCity, DeliveryAddress addr, boolean requiredVat) {
        // Runs synchronously. In edit mode the existing pre-order object is overwritten field by
        // field; otherwise a new one is created and kept, so a second submit reuses it. Rules are
        // looked up by type code, by category "1" for the personal grid or "2" for the business
        // grid, and by the selected item's times. The service fee is the local fee when the
        // renewal's household id equals the delivery city id, and the other fee otherwise. lp is
        // also saved as a renewal.
        int dialog = activity.showWaitDialog(false);
        ChargeRuleManager ruleBiz = new ChargeRuleManager();
        if (preOrder == null)
            preOrder = new LpPreOrder();

        // For example, BUSINESS gives "3", which is used both as the type id and for the rule
        // lookups.
        String renewTypeString = "" + renewType.code();
        preOrder.setOrderType(ruleBiz.getTypeName(renewTypeString));
        preOrder.setOrderTypeId(renewTypeString);
        preOrder.setLp(lp);
        RenewTimesOderBean timesOder = new RenewTimesOderBean();
        boolean sameHousehold = isSameHouseHold(lp, addr);
        if (personalAdapter.getSelectedPosition() >= 0) {
            ChargeRule rule = ruleBiz.findChargeRule(renewTypeString, "1", personalTimeItems.get(personalAdapter.getSelectedPosition()).get("times"));
            // When no rule is found, that side of timesOder stays unset without an error.
            if (rule != null) {
                long serviceFee = sameHousehold ? rule.getServiceLocalFee() : rule.getServiceOtherFee();
                timesOder.setHkTimes("" + rule.getCategory(), rule.getDestName(), "" + rule.getTimes(), rule.getTimesName(), rule.getEndorseFee(), serviceFee);
            }
        }
        if (businessAdapter.getSelectedPosition() >= 0) {
            ChargeRule rule = ruleBiz.findChargeRule(renewTypeString, "2", businessTimeItems.get(businessAdapter.getSelectedPosition()).get("times"));
            if (rule != null) {
                long serviceFee = sameHousehold ? rule.getServiceLocalFee() : rule.getServiceOtherFee();
                timesOder.setMoTimes("" + rule.getCategory(), rule.getDestName(), "" + rule.getTimes(), rule.getTimesName(), rule.getEndorseFee(), serviceFee);
            }
        }
        preOrder.setOrderInfoJson(timesOder);
        preOrder.setIdCardNo(idCardNo);
        preOrder.setTel(teleNo);
        preOrder.setSpouseName(spouseName);
        preOrder.setPersonAddr(personAddr);
        preOrder.setOrgCode(orgCode);
        preOrder.setOrgName(orgName);
        preOrder.setOrgCity(orgCity);
        preOrder.setAddr(addr);
        preOrder.setNeedInvoice(requiredVat);
        preOrder.setUpdateTime(DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.FORMAT_DATE_TIME));
        laissezPasserBiz.savePreOrder(preOrder);
        addRenew(lp);
        activity.dismissMessageDialog(dialog);
        activity.onPreOrderSubmitted(preOrder);
    }

    public CharSequence formatHouseHold(LpHouseHold houseHold) {
        return LaissezPasserBiz.formatHouseholdAddress(houseHold);
    }

    private boolean isSameHouseHold(LaissezPasser4Renew lp, DeliveryAddress addr) {
        // lp's household id must be non-null, and addr must be non-null.
        return lp.getHouseholdId().equals(addr.getCityId());
    }

    //验证签注信息
    public void queryRenew(LaissezPasser4Renew lp) {
        int dialog =activity.showWaitDialog(false);
        LaissezPasserBiz biz = new LaissezPasserBiz();
        // ValidationCallback receives the passer and dialog id so it can act on the verification
        // result.
        biz.verifyPasser(lp, new ValidationCallback(this, dialog, lp));
    }

    public void updateHouseHoldAddress(LpHouseHold houseHold, String address, DeliveryAddress addressDlv) {
        int dialog = activity.showWaitDialog(true);
            // houseHold must be non-null, because its province and city ids go into the submitted
            // application.
            laissezPasserBiz.submitApplication(houseHold.getProvinceId(), houseHold.getCityId(),
                    address, addressDlv, new RenewCheckCallback(this, dialog));
    }

    /**
     * submitOrder writes codes 1, 3 and 4 as the order type id. Each description is read from
     * resources once, when the enum class initializes, and toString returns it.
     */
    public enum RenewType {
        PERSONER(1, AppInfoUtils.getString(R.string.epo_renew_type_personer)),
        BUSINESS(3, AppInfoUtils.getString(R.string.epo_renew_type_business)),
        VISIT(4, AppInfoUtils.getString(R.string.epo_renew_type_visit));

        private int code;
        private String desc;

        RenewType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int code() {
            return code;
        }

        @Override
        public String toString() {
            return desc;
        }

        /**
         * 将item选项对应的int转换为RenewType
         */
        public static RenewType convert(int type) {
            // Any other value, for example 2, falls back to PERSONER.
            switch (type) {
                case 1:
                    return PERSONER;
                case 3:
                    return BUSINESS;
                case 4:
                    return VISIT;
            }
            return PERSONER;
        }
    }

    /**
     * In confirmChanges, continued is true when a saved renewal with the same number exists and no
     * confirmation is needed, and false when no such renewal exists.
     */
    public interface ResultCallback {
        public void onResult(boolean continued);
    }

    public enum AgreementType {
        BASE, BUSINESS, VISIT
    }
}
