/*
 * Holds a code and a list of cash records, each with a name, date and amount as text.
 */
package com.prinora.jieke.bean;

public class Model_queryUserMakeAdCashs {
    private String code;
    /**
     * Spelled java.util.List because the nested class named List hides the usual List within this
     * file.
     */
    private java.util.List<List> list;

    public String getCode() {
        return code;
    }

    public java.util.List<List> getList() {
        return list;
    }

    public static class List {
        private String name;
        private String cashdate;
        private String cashnum;

        public String getName() {
            return name;
        }

        public String getCashdate() {
            return cashdate;
        }

        public String getCashnum() {
            return cashnum;
        }
    }
}
