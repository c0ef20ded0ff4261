package com.calvolix.skmittal.incredibleindia;

/**
 * An entry under "All_Image_Uploads_Database": two lines of text and the picture's URL.
 */
public class ImageUploadInfo {
    private String imageName;
    private String imageName2;
    private String imageURL;

    public ImageUploadInfo() {
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageName2() {
        return imageName2;
    }

    public String getImageURL() {
        return imageURL;
    }
}
