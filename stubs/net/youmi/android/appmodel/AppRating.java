// Stand-in for the Youmi SDK's app model: an app's rating; plain fields that AppModelJson reads and writes; not the real SDK.
package net.youmi.android.appmodel;

public class AppRating {
    private String comment;
    private long score;
    private long votes;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getVotes() {
        return votes;
    }

    public void setVotes(long votes) {
        this.votes = votes;
    }
}
