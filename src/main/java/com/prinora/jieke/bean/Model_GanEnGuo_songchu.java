package com.prinora.jieke.bean;

import java.util.List;

/**
 * Mirror of Model_GanEnGuo for outgoing records: same code and totals, but each entry names the
 * receiver.
 */
public class Model_GanEnGuo_songchu {
    private String code;
    private int fruitNum;
    private int cashTotal;
    private List<Cash> cashs;

    public String getCode() {
        return code;
    }

    public int getFruitNum() {
        return fruitNum;
    }

    public int getCashTotal() {
        return cashTotal;
    }

    public List<Cash> getCashs() {
        return cashs;
    }

    public static class Cash {
        /**
         * Receiver's nickname; amount and date stay as text like the incoming records.
         */
        private String tonickname;
        private String cashnum;
        private String cashdate;

        public String getTonickname() {
            return tonickname;
        }

        public String getCashnum() {
            return cashnum;
        }

        public String getCashdate() {
            return cashdate;
        }
    }
}
