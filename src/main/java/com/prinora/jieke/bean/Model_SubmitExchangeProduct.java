/*
 * Result of submitting an exchange order: a code, a postage amount and an order number, all as
 * text.
 */
package com.prinora.jieke.bean;

public class Model_SubmitExchangeProduct {
    private String code;
    private String postage;
    private String orderNo;

    public String getCode() {
        return code;
    }

    public String getPostage() {
        return postage;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
