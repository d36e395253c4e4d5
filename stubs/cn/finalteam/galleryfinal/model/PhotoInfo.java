/*
 * Stand-in for the GalleryFinal library (cn.finalteam.galleryfinal), which no package registry serves.
 * Here it is one picked image: the path of a local file holding it.
 */
package cn.finalteam.galleryfinal.model;

/**
 * 所选图片
 */
public class PhotoInfo {

    private final String mPhotoPath;

    public PhotoInfo(String photoPath) {
        mPhotoPath = photoPath;
    }

    /** 图片文件的路径 */
    public String getPhotoPath() {
        return mPhotoPath;
    }
}
