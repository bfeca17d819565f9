package com.talvalio.common.range;

/**
 * 号牌种类代码：01大型汽车，02小型汽车
 */
public class VehicleTypeNames {
    private static final String[] CODES = {"01", "02"};

    public static String getCodeAt(int index) {
        return CODES[index];
    }

    public static int getIndexOfCode(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                return i;
            }
        }
        return 0;
    }
}
