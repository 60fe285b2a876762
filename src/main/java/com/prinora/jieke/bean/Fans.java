/*
 * Mutable fan entry with a numeric user id and nickname, avatar and contribution kept as text.
 */
package com.prinora.jieke.bean;

public class Fans {
    /**
     * An int here, while Fansb.RankingsBean keeps userid as a String, so matching the two needs
     * conversion.
     */
    private int userid;
    private String headimage;
    /**
     * Contribution amount kept as text, so totals need parsing first.
     */
    private String contributecoin;
    private String nickname;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getContributecoin() {
        return contributecoin;
    }

    public void setContributecoin(String contributecoin) {
        this.contributecoin = contributecoin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
