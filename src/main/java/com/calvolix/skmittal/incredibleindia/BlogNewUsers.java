package com.calvolix.skmittal.incredibleindia;

/**
 * A user row: an entry under "New_Users" or a like under "Likes".
 */
public class BlogNewUsers {
    private String userimage;
    private String username;

    public BlogNewUsers() {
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
