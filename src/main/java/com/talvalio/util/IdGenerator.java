/*
 * Builds numeric serial strings from the current millisecond time and a five-digit rolling counter
 * shared by all callers. The requested length decides how much of each is kept.
 */
package com.talvalio.util;

/**
 * This util class creates serial numbers from the current time and a sequence
 */
public class IdGenerator {
    private static int sequence;

    /**
     * The counter runs from 0 to 99999 and then restarts at 0. The class lock keeps increments
     * distinct across threads.
     */
    private static int nextSequence() {
        synchronized (IdGenerator.class) {
            // when the current sequence number reaches 99999, it wraps around to 0
            if (sequence == 99999) sequence = -1;
            return ++sequence;
        }
    }

    private static String formatSequence() {
        synchronized (IdGenerator.class) {
            int sequence = nextSequence();
            String result = null;
            // seq < 10 -> 0000*, seq < 100 -> 000*
            if (sequence < 10) {
                result = "0000" + String.valueOf(sequence);
            } else if (sequence < 100) {
                result = "000" + String.valueOf(sequence);
            } else if (sequence < 1000) {
                result = "00" + String.valueOf(sequence);
            } else if (sequence < 10000) {
                result = "0" + String.valueOf(sequence);
            } else {
                result = String.valueOf(sequence);
            }
            return result;
        }
    }

    /**
     * Generate a serialNo of specific digits.
     *
     * @param digits - how many digits the serialNo wants
     * @return
     */
    public static String generateSerialNumber(int digits) {
        String millisecondsStr = String.valueOf(System.currentTimeMillis());
        String sequenceStr = formatSequence();
        String workspace;
        // Keeps only the last digits of the millisecond string and leaves out the counter. With 13
        // time digits, a request for 8 keeps the last 8, so calls within the same millisecond
        // match.
        if (digits <= 13) {
            workspace = millisecondsStr.substring((13 - digits));
        } else {
            // For 14 to 17 digits, the tail of the padded counter is appended; a request for 16
            // with counter 42 appends "042".
            switch (digits - 13) {
                case 1:
                    workspace = millisecondsStr + sequenceStr.substring(sequenceStr.length() - 1);
                    break;
                case 2:
                    workspace = millisecondsStr + sequenceStr.substring(sequenceStr.length() - 2);
                    break;
                case 3:
                    workspace = millisecondsStr + sequenceStr.substring(sequenceStr.length() - 3);
                    break;
                case 4:
                    workspace = millisecondsStr + sequenceStr.substring(sequenceStr.length() - 4);
                    break;
                case 5:
                    workspace = millisecondsStr + sequenceStr;
                    break;
                default:
                    // Fill zero
                    String tmp = "";
                    // Above 18 digits, zeros go between time and counter, so 20 gives the time,
                    // then "00", then "00042".
                    for (int i = 0; i < digits - 18; i++) {
                        tmp += "0";
                    }
                    workspace = millisecondsStr + tmp + sequenceStr;
                    break;
            }

        }
        return workspace;

    }
}
