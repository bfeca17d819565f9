/*
 * Collects a user's choice of two renewal endorsement items, the hk one and the mo one, each with
 * its category id, name, times code and display name and fee, plus a single service fee, and
 * derives the total and the display text. Nothing is selected until setHkTimes or setMoTimes is
 * called; each call sets its flag to true and there is no way to clear it.
 */
package com.drarinor.chinapost.bean;

import java.io.Serializable;

public class RenewTimesOderBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after the class changes, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -3592374457170751764L;
    private String hkCategory;//港澳二次签注的大陆业务CategoryId
    private String hkName;//港澳二次签注的大陆业务名称
    private String moCategory;//澳门二次签注的业务categoryId
    private String moName;//澳门二次签注的业务Name

    private long hkRenewFee;//港澳二次签注的费用
    private long moRenewFee;//澳门二次签注的费用
    /**
     * Shared by both items: setHkTimes and setMoTimes each overwrite it, so the value from the
     * later call is the one kept and it is counted once in the total.
     */
    private long serviceFee;//服务费

    private boolean isHkSelected = false;//港澳二次签注是否被选择
    private boolean isMoSelected = false;//澳门二次签注是否被选择

    //签注的次数
    private String hkTimes;//港澳签注次数 ：1 or 2 次
    private String hkTimesName;//港澳签注次数 ：一次 or 两次
    private String moTimes;//澳门签注次数 ：1 or 2 次
    private String moTimesName;//澳门签注次数 ：一次

    /**
     * Marks the hk item as selected and stores all its details; the serviceFee given here replaces
     * any value set by setMoTimes.
     */
    public void setHkTimes(String hkCategoryId, String hkName, String hkTimes, String hkTimesName, long hkRenewFee, long serviceFee) {
        this.isHkSelected = true;

        this.hkCategory = hkCategoryId;
        this.hkName = hkName;

        this.hkTimes = hkTimes;
        this.hkTimesName = hkTimesName;

        this.hkRenewFee = hkRenewFee;
        this.serviceFee = serviceFee;
    }

    /**
     * Marks the mo item as selected and stores all its details; the serviceFee given here replaces
     * any value set by setHkTimes.
     */
    public void setMoTimes(String moCategory, String moName, String moTimes, String moTimesName, long moRenewFee, long serviceFee) {
        this.isMoSelected = true;

        this.moCategory = moCategory;
        this.moName = moName;

        this.moTimes = moTimes;
        this.moTimesName = moTimesName;

        this.moRenewFee = moRenewFee;
        this.serviceFee = serviceFee;
    }

    public String getHkCategory() {
        return hkCategory;
    }

    public String getHkName() {
        return hkName;
    }

    public String getMoCategory() {
        return moCategory;
    }

    public String getMoName() {
        return moName;
    }

    public long getHkRenewFee() {
        return hkRenewFee;
    }

    public long getMoRenewFee() {
        return moRenewFee;
    }

    public long getServiceFee() {
        return serviceFee;
    }

    public boolean isHkSelected() {
        return isHkSelected;
    }

    public boolean isMoSelected() {
        return isMoSelected;
    }

    public String getHkTimes() {
        return hkTimes;
    }

    public String getHkTimesName() {
        return hkTimesName;
    }

    public String getMoTimes() {
        return moTimes;
    }

    public String getMoTimesName() {
        return moTimesName;
    }

    /**
     * A fee that was never set stays 0, so selecting only hk with fee 100 and service fee 20 gives
     * 100 + 0 + 20 = 120. The sum is plain long addition.
     */
    public long getTotalFee() {
        long total = hkRenewFee + moRenewFee + serviceFee;
        return total;
    }

    /**
     * For a selected item, returns the name, a full-width comma and the times name; an unselected
     * item gives "", so callers need no null check.
     */
    public String getHkRenewTimesInfo() {
        return isHkSelected ? new StringBuffer().append(hkName).append("，").append(hkTimesName).toString() : "";
    }

    /**
     * Built the same way as the hk text, from moName and moTimesName.
     */
    public String getMoRenewTimesInfo() {
        return isMoSelected ? new StringBuffer().append(moName).append("，").append(moTimesName).toString() : "";
    }


    @Override
    public String toString() {
        return "RenewTimesOderBean [hkCategory=" + hkCategory + ", hkName=" + hkName + ", moCategory=" + moCategory + ", moName=" + moName + ", hkRenewFee=" + hkRenewFee + ", moRenewFee=" + moRenewFee + ", serviceFee=" + serviceFee + ", isHkSelected=" + isHkSelected + ", isMoSelected=" + isMoSelected + ", hkTimes=" + hkTimes + ", hkTimesName=" + hkTimesName + ", moTimes=" + moTimes + ", moTimesName=" + moTimesName + "]";
    }


}
