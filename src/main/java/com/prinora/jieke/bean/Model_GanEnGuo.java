package com.prinora.jieke.bean;

import java.util.List;

/**
 * Result of a query giving a code, fruit and cash totals as ints, and a list of incoming cash
 * records.
 */
public class Model_GanEnGuo {
    private String code;
    private int fruitNum;
    /**
     * An int, so it reads 0 when not filled in.
     */
    private int cashTotal;
    private List<Cashs> cashs;

    public String getCode() {
        return code;
    }

    public int getFruitNum() {
        return fruitNum;
    }

    public int getCashTotal() {
        return cashTotal;
    }

    public List<Cashs> getCashs() {
        return cashs;
    }

    public static class Cashs {
        /**
         * Names the sender, while Model_GanEnGuo_songchu.Cash names the receiver in tonickname.
         */
        private String fromnickname;
        private String cashnum;
        private String cashdate;

        public String getFromnickname() {
            return fromnickname;
        }

        public String getCashnum() {
            return cashnum;
        }

        public String getCashdate() {
            return cashdate;
        }
    }
}
