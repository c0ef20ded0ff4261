package com.calvolix.skmittal.incredibleindia;

/**
 * One feed item as the lists map it: a post under "Blog", a comment or reply under
 * "Blog_Comment", a follower entry under "New_Users", or a video under "Manik".
 */
public class Blog {
    private String desc;
    private String image;
    private String userimage;
    private String username;
    private String title;

    public Blog() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
