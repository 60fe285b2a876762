/*
 * Wraps an os object holding only a version code as text, so comparing it with a number needs
 * parsing first.
 */
package com.prinora.jieke.bean;

public class BanBen {
    private Os os;

    public Os getOs() {
        return os;
    }

    public static class Os {
        private String versioncode;

        public String getVersioncode() {
            return versioncode;
        }
    }
}
