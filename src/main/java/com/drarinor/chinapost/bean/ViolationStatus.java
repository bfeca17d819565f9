/*
 * Handling states of a violation, each with an int code and a description, plus parseType to map a
 * code string to a state. Violation stores one of these values as its status.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.applib.util.NumberUtil;

public class ViolationStatus {
    public enum Type {
        /**
         * Codes are 0, 1 and 2 for the three states, and -1 for DEFAULT; toString returns the
         * description.
         */
        WAIT_HANDLE(0,"待处理"),HAS_HANGDLED(1,"已处理"),HANDLING(2,"处理中"),DEFAULT(-1,"默认");

        private int code;
        private String desc;

        private Type(int code, String desc) {
            this.code = code;
            this.desc = desc;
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
    }
    /**
     * Parses with -1 passed as the fallback, then tests the three real codes. For example "2"
     * gives HANDLING, while "7" and the -1 fallback match nothing and give DEFAULT.
     */
    public static Type parseType(String code) {
        Type type = Type.DEFAULT;
        int codeInt = NumberUtil.parseInt(code, Type.DEFAULT.code());
        if (Type.WAIT_HANDLE.code() == codeInt) {
            type = Type.WAIT_HANDLE;
        } else if (Type.HAS_HANGDLED.code() == codeInt) {
            type = Type.HAS_HANGDLED;
        } else if (Type.HANDLING.code() == codeInt) {
            type = Type.HANDLING;
        }
        return type;
    }
}
