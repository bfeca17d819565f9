/*
 * Holds one entry of a block list as plain data, with no ORMLite mapping. Only type has a setter;
 * the class exposes no way to set the other fields. The type value, compared with the TYPE_
 * constants, decides which screen the entry leads to, and showBadge decides whether a badge is
 * shown.
 */
package com.talvalio.model.entity;

public class Block {

    /**
     * These are the type values the isNeedGoto methods compare against; no method here checks
     * TYPE_URL.
     */
    public static final String TYPE_MY_ORDER = "myOrder";

    public static final String TYPE_MY_MSG = "myMsg";

    public static final String TYPE_URL = "url";

    private String iconUrl;

    private String leftTitle;

    private String rightTipLogin;

    private String rightTipLogout;

    private String umentEventId;

    private String targetUrl;

    private String type;

    private String logoutHindFlag;

    private String badgeText;

    private String showBadge;

    public void Block() {
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightTipLogin() {
        return rightTipLogin;
    }

    public String getRightTipLogout() {
        return rightTipLogout;
    }


    public String getUmentEventId() {
        return umentEventId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public String getLogoutHindFlag() {
        return logoutHindFlag;
    }

    /**
     * 该Block对应功能是否显示badge 有新消息 or 新订单
     */
    public boolean isShowBadge() {
        // Only the exact lowercase text "true" counts; null, "TRUE" or "1" all return false.
        return "true".equals(showBadge);
    }

    /**
     * 该Block对应功能是否需要跳转到我的消息中心页面
     */
    public boolean isNeedGotoMyMessageCenterActivity() {
        // Both navigation checks put the constant first, so a null type simply gives false for
        // each.
        return TYPE_MY_MSG.equals(type);
    }

    /**
     * 该Block对应功能是否需要跳转到我的订单页面
     */
    public boolean isNeedGotoMyOrderActivity() {
        return TYPE_MY_ORDER.equals(type);
    }

    @Override
    public String toString() {
        return "Block{" +
                ", iconUrl='" + iconUrl + '\'' +
                ", leftTitle='" + leftTitle + '\'' +
                ", rightTipLogin='" + rightTipLogin + '\'' +
                ", rightTipLogout='" + rightTipLogout + '\'' +
                ", umentEventId='" + umentEventId + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", type='" + type + '\'' +
                ", logoutHindFlag='" + logoutHindFlag + '\'' +
                '}';
    }
}
