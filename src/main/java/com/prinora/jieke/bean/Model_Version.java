/*
 * Wraps an os object describing a release: download URL, update log, version name and an int
 * version code.
 */
package com.prinora.jieke.bean;

public class Model_Version {
    private Os os;

    public Os getOs() {
        return os;
    }

    /**
     * Unlike most nested types here, this one has setters, so its values can also be set in code.
     */
    public static class Os {
        private String downloadurl;
        private String updatelog;
        private String versionname;
        /**
         * An int, so it can be compared numerically, unlike the String versioncode in BanBen.
         */
        private int versioncode;

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getUpdatelog() {
            return updatelog;
        }

        public void setUpdatelog(String updatelog) {
            this.updatelog = updatelog;
        }

        public String getVersionname() {
            return versionname;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }

        public int getVersioncode() {
            return versioncode;
        }

        public void setVersioncode(int versioncode) {
            this.versioncode = versioncode;
        }
    }
}
