/*
 * Holds a code and a list of bill lines, each with a name, date and amount as text.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Model_ZhangDan {
    private String code;
    private List<Details> details;

    public String getCode() {
        return code;
    }

    public List<Details> getDetails() {
        return details;
    }

    /**
     * Inside this file, Details means this nested type, not the bean Details class.
     */
    public static class Details {
        private String name;
        private String detaildate;
        private String num;

        public String getName() {
            return name;
        }

        public String getDetaildate() {
            return detaildate;
        }

        public String getNum() {
            return num;
        }
    }
}
