package com.calvolix.skmittal.incredibleindia;

/**
 * A player's total under "Quizz/Highest": the score in desc, with the player's name and picture.
 */
public class BlogScore {
    private long desc;
    private String userimage;
    private String username;

    public BlogScore() {
    }

    public long getDesc() {
        return desc;
    }

    public void setDesc(long desc) {
        this.desc = desc;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
