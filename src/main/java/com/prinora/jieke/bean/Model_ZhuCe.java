/*
 * Carries only a code string with a getter.
 */
package com.prinora.jieke.bean;

public class Model_ZhuCe {
    private String code;

    public String getCode() {
        return code;
    }
}
