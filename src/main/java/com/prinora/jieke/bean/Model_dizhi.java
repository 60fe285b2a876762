/*
 * Holds a code, a message and a detail with name, address, phone and date, all as text.
 */
package com.prinora.jieke.bean;

public class Model_dizhi {
    private String code;
    private String msg;
    /**
     * Public as well as behind getDetail, so callers can read or replace it directly.
     */
    public Detail detail;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String name;
        private String exchangeaddress;
        private String phone;
        private String exchangedate;

        public String getName() {
            return name;
        }

        public String getExchangeaddress() {
            return exchangeaddress;
        }

        public String getPhone() {
            return phone;
        }

        public String getExchangedate() {
            return exchangedate;
        }
    }
}
