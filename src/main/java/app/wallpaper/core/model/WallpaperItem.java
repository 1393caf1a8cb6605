/*
 * The string fields start as "" and the ints as 0. An item that is only partly filled, like those
 * WallpaperListActivity.parseWallpapers builds with five fields, therefore never reads null.
 */
package app.wallpaper.core.model;

import java.io.Serializable;

/**
 * One wallpaper as parsed from the server's JSON. title holds "image_title".
 */
public class WallpaperItem implements Serializable {
    public String imageId = "";
    public String type = "";
    public String title = "";
    public String imageSmall = "";
    public String imageUrl = "";
    public String videoUrl = "";
    public String imageTags = "";
    public String colorTags = "";
    public String itemCategory = "";
    public int typeNew;
    public int typeHd;
    public int type4k;
    public int typeMusic;
    public int musicYesNo;
}
