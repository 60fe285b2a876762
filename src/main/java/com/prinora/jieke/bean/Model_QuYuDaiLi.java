/*
 * Holds a code and a list of cash records, each with name, date, amount and the source user's
 * nickname and id.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Model_QuYuDaiLi {
    private String code;
    private List<Cashs> cashs;

    public String getCode() {
        return code;
    }

    public List<Cashs> getCashs() {
        return cashs;
    }

    public static class Cashs {
        private String name;
        /**
         * CamelCase names here, unlike the lowercase cashdate and cashnum in sibling classes, so
         * the names do not line up across them.
         */
        private String cashDate;
        private String cashNum;
        private String fromnickname;
        private String fromuserid;

        public String getName() {
            return name;
        }

        public String getCashDate() {
            return cashDate;
        }

        public String getCashNum() {
            return cashNum;
        }

        public String getFromnickname() {
            return fromnickname;
        }

        public String getFromuserid() {
            return fromuserid;
        }
    }
}
