/*
 * Fixed lookup from two-digit vehicle type codes to type names, built once in a static block. The
 * codes are also kept in a sorted list so that a list position maps to a code and name, and
 * getTypeIndex maps a code back to its position.
 */
package com.drarinor.chinapost.biz.car;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CarTypeDictionary {

    private static ArrayList<String> __keys = new ArrayList<String>();
    private static HashMap<String, String> __map = new HashMap<String, String>();

    static {
        __map.put("01", "大型汽车");
        __map.put("02", "小型型车");
        __map.put("03", "使馆汽车");
        __map.put("04", "领馆汽车");
        __map.put("05", "境外汽车");
        __map.put("06", "外籍汽车");
        __map.put("07", "两三轮摩托车");
        __map.put("08", "轻便摩托车");
        __map.put("09", "使馆摩托车");
        __map.put("10", "领馆摩托车");
        __map.put("11", "境外摩托车");
        __map.put("12", "外籍摩托车 ");
        __map.put("13", "农用运输车");
        __map.put("14", "拖拉机");
        __map.put("15", "挂车");
        __map.put("16", "教练汽车");
        __map.put("17", "教练摩托车");
        __map.put("26", "香港入境车");
        __map.put("27", "澳门入境车");

        // HashMap key order is unspecified, so the keys are sorted. String order matches numeric
        // order because every code has two digits: "01" through "17" take indexes 0 to 16, then
        // "26" is 17 and "27" is 18.
        __keys.addAll(__map.keySet());
        Collections.sort(__keys);
    }

    /**
     * Names come out in sorted code order, so result[i] always pairs with getTypeCodeAt(i).
     */
    public static String[] getTypeNames() {
        int size = __keys.size();
        String[] result = new String[size];

        for (int i = 0; i < size; i++) {
            String key = __keys.get(i);
            String value = __map.get(key);
            result[i] = value;
        }

        return result;
    }

    public static String getTypeNameAt(int index) {
        // An index outside 0 to 18 makes ArrayList throw IndexOutOfBoundsException.
        String key = __keys.get(index);
        return __map.get(key);
    }

    public static String getTypeNameByCode(String code) {
        // Returns null for a code not in the table.
        return __map.get(code);
    }

    public static String getTypeCodeAt(int index) {
        return __keys.get(index);
    }

    public static int getTypeIndex(String code) {
        int length = __keys.size();
        // An unknown or null code falls through to 0, the index of "01", which cannot be told
        // apart from a real match on "01".
        int result = 0;
        for (int i = 0; i < length; i++) {
            if (__keys.get(i).equals(code)) {
                result = i;
                break;
            }
        }
        return result;
    }
}
