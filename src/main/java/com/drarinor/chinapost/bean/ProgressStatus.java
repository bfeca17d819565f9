/*
 * Serializable record of where an application stands: a ProgressType stage, a title and info text,
 * and two flags saying whether a refund or a fresh application is allowed. ProgressType ties
 * numeric codes 1 to 9 to the stages and -1 to DEFAULT, and convertProgress2EnumByString turns a
 * code string from elsewhere into one of them.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.applib.util.NumberUtil;

import java.io.Serializable;

public class ProgressStatus implements Serializable {
    /**
     * These fields have no initialisers, so progressType, title and info are null and both flags
     * false until set.
     */
    ProgressType progressType;
    String title;
    String info;
    //是否可以退款
    boolean canRefund;
    //是否可以重新申请
    boolean canReset;

    public ProgressType getProgressType() {
        return progressType;
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public boolean isCanReset() {
        return canReset;
    }

    public void setCanReset(boolean canReset) {
        this.canReset = canReset;
    }

    @Override
    public String toString() {
        // progressType is printed through its toString, so the stage description appears here, not
        // the constant name.
        return "ProgressStatus [progressType=" + progressType + ", title="
                + title + ", info=" + info + ", canRefund=" + canRefund
                + ", canReset=" + canReset + "]";
    }

    /**
     * Each stage holds an int code and a description; toString returns the description, and
     * codeStr gives the code as text.
     */
    public enum ProgressType {
        //预约申请、预约申请成功、预约申请失败、上门收件中、派单失败、发往出入境、出入境办理中、制证成功、制证失败
        APPOINTMANE_APPLICATION(1,"预约申请"),APPOINTMANE_APPLICATION_SUCCESS(2,"预约申请成功"),APPOINTMANE_APPLICATION_FAIL(3,"预约申请失败")
        ,SENDING_ORDER(4,"上门收件中"),SEND_ORDER_FAIL(5,"派单失败"),REFUND_APPLICATION(6,"发往出入境")
        ,REFUND_HANDLING(7,"出入境办理中"),MAKE_CARD_SUCCESS(8,"制证成功"),MAKE_CARD_FAIL(9,"制证失败")
        ,DEFAULT(-1,"默认");

        private int code;
        private String desc;

        private ProgressType(int code,String desc){
            this.code=code;
            this.desc=desc;
        }

        public int code() {
            return code;
        }

        public String codeStr() {
            return String.valueOf(code);
        }

        @Override
        public String toString(){
            return this.desc;
        }

        /**
         * Parses the string with -1 (DEFAULT's code) passed as the fallback, then compares it with
         * each stage code in turn. For example "5" becomes 5 and gives SEND_ORDER_FAIL, while "12"
         * matches no branch and stays DEFAULT. A fallback -1 also matches no branch, so DEFAULT is
         * returned.
         */
        public static ProgressType convertProgress2EnumByString(String progressCode) {
            ProgressType orderStatus = DEFAULT;
            int progress = NumberUtil.parseInt(progressCode, DEFAULT.code());

            if (progress == ProgressType.APPOINTMANE_APPLICATION.code()) {
                orderStatus = APPOINTMANE_APPLICATION;
            } else if (progress == ProgressType.APPOINTMANE_APPLICATION_SUCCESS.code()) {
                orderStatus = APPOINTMANE_APPLICATION_SUCCESS;
            }else if (progress == ProgressType.APPOINTMANE_APPLICATION_FAIL.code()) {
                orderStatus = APPOINTMANE_APPLICATION_FAIL;
            }else if (progress == ProgressType.SENDING_ORDER.code()) {
                orderStatus = SENDING_ORDER;
            }else if (progress == ProgressType.SEND_ORDER_FAIL.code()) {
                orderStatus = SEND_ORDER_FAIL;
            }else if (progress == ProgressType.REFUND_APPLICATION.code()) {
                orderStatus = REFUND_APPLICATION;
            }else if (progress == ProgressType.REFUND_HANDLING.code()) {
                orderStatus = REFUND_HANDLING;
            }else if (progress == ProgressType.MAKE_CARD_SUCCESS.code()) {
                orderStatus = MAKE_CARD_SUCCESS;
            }else if (progress == ProgressType.MAKE_CARD_FAIL.code()) {
                orderStatus = MAKE_CARD_FAIL;
            }
            return orderStatus;
        }
    }
}
