package com.calvolix.skmittal.incredibleindia;

/**
 * A video entry under "You": its description and its thumbnail image.
 */
public class BlogYoutube {
    private String desc;
    private String image;

    public BlogYoutube() {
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
}
