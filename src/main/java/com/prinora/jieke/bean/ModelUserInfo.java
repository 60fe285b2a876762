/*
 * Pairs a result code with a nested user whose numeric id defaults to 0 when absent.
 */
package com.prinora.jieke.bean;

public class ModelUserInfo {
    private String code;
    private User user;

    public String getCode() {
        return code;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private int id;

        public int getId() {
            return id;
        }
    }
}
