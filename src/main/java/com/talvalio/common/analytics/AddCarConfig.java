package com.talvalio.common.analytics;

/**
 * 添加车辆时各输入项的长度
 */
public class AddCarConfig {
    /** 车牌号长度（含省份简称） */
    public static int getCarNumberLength() {
        return 7;
    }

    /** 完整车架号长度 */
    public static int getCarCodeLength() {
        return 17;
    }

    /** 完整发动机号最大长度 */
    public static int getEngineNumberLength() {
        return 20;
    }

    /** 备注长度 */
    public static int getRemarksLength() {
        return 10;
    }

    /** 车牌号（省份简称之后）以字母开头 */
    public static boolean startsWithLetter(String carNumber) {
        return carNumber.length() > 0 && Character.isLetter(carNumber.charAt(0)) && carNumber.charAt(0) < 128;
    }
}
