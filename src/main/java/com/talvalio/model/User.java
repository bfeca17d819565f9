package com.talvalio.model;

import com.drarinor.applib.util.DeviceUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前用户（本地只存一条）
 */
@DatabaseTable(tableName = "User")
public class User {

    @DatabaseField private String accountId;

    @DatabaseField private String phone;

    @DatabaseField private String password;

    @DatabaseField private String name;

    @DatabaseField private String sex;

    @DatabaseField private String birthday;

    @DatabaseField private String location;

    @DatabaseField private String image;

    @DatabaseField private String comment;

    @DatabaseField private String hasPassword;

    @DatabaseField private String couponTip;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getCouponTip() {
        return couponTip;
    }

    public void setCouponTip(String couponTip) {
        this.couponTip = couponTip;
    }

    /** 设备标识：本机的 ANDROID_ID */
    public String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }
}
