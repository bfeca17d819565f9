package com.talvalio.model;

import java.util.List;

/**
 * 确认订单页的违章
 */
public class OrderConfirmViolationTemp {

    public String violationId;

    public String fine;

    public String cooperPoundage;

    public String subTotal;

    public String processMsg;

    public List<ViolationInner> violationInners;

    public static class ViolationInner {
        public String textLeft;
        public String textRight;
        /** 左侧文字是否高亮显示 */
        public boolean leftTextHightlight;

        public boolean isLeftTextHightlight() {
            return leftTextHightlight;
        }
    }

}
