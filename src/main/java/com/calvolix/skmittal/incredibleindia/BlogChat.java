package com.calvolix.skmittal.incredibleindia;

/**
 * A chat message under "Chat" or "PersonalChat", or a post in a profile's "Blogs" list.
 */
public class BlogChat {
    private String desc;
    private String image;
    private String userimage;

    public BlogChat() {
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
}
