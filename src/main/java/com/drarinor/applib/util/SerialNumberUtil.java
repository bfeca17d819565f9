/*
 * Builds serial strings from the current epoch millis, followed by optional zero padding and a
 * five-digit rolling counter. The counter is static and shared by all callers. Both counter
 * methods synchronize on the class, so each increment and its formatting happen as one step.
 */
package com.drarinor.applib.util;

/**
 * 序号生成工具类
 *
 */
public class SerialNumberUtil {
    private static int counter = 0;

    //序号在0~99999间循环生成
    private synchronized static int nextCounter() {
        // The first value returned is 1, since the increment comes before the return. Near the top
        // the sequence runs 99998, 99999, 0, 1, because 99999 resets to -1 and is then
        // incremented.
        if (counter == 99999) {
            counter = -1;
        }
        return ++counter;
    }

    private synchronized static String formatCounter() {
        // Left-pads to five digits: 7 becomes "00007", and 12345 is unchanged.
        int counter = nextCounter();
        if (counter < 10) {
            return "0000" + String.valueOf(counter);
        }
        if (counter < 100) {
            return "000" + String.valueOf(counter);
        }
        if (counter < 1000) {
            return "00" + String.valueOf(counter);
        }
        if (counter < 10000) {
            return "0" + String.valueOf(counter);
        }
        return String.valueOf(counter);
    }

    /**
     * 根据指定的长度生成序号，长度应该大于13，共分为3部分组成：
     * 第1~13位（共13位）：毫秒数，通过System.currentTimeMillis()获得。
     * 第14~(length-5) 位：对输出长度的填充。
     * 第(length-4) ~ length 位（共5位）：一个数字序号，从0~99999。
     * 长度不大于13时，返回毫秒数的末尾length位。
     */
    public static String generateSerialNo(int length) {
        String time = String.valueOf(System.currentTimeMillis());
        String counter = formatCounter();
        if (length > 13) {
            //填充第14~(length-5) 位，根据序号的需求长度
            String fillString = "";
            // For lengths 14 to 18, the last length-13 counter digits are kept; for example,
            // length 15 with "00042" gives "42". Above 18, zeros fill the gap, so length 20 puts
            // two zeros between time and counter.
            switch (length - 13) {
                case 1:
                    return time + counter.substring(counter.length() - 1);
                case 2:
                    return time + counter.substring(counter.length() - 2);
                case 3:
                    return time + counter.substring(counter.length() - 3);
                case 4:
                    return time + counter.substring(counter.length() - 4);
                case 5:
                    return time + counter;
                default:
                    for (int i = 0; i < length - 13 - 5; i++) {
                        fillString += "0";
                    }
                    return time + fillString + counter;
            }
        }
        // For lengths up to 13, this keeps the last length digits of the millis string. For
        // example, length 6 keeps its last six digits.
        return time.substring(13 - length);
    }
}
