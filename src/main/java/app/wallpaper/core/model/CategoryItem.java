package app.wallpaper.core.model;

import java.io.Serializable;

/**
 * One category of the server's list. wallpaperList holds the category's wallpapers JSON array as a
 * string; categoryBackground is a drawable id.
 */
public class CategoryItem implements Serializable {
    public String categoryName = "";
    public int categoryType;
    public String categoryDescription = "";
    public String itemCount = "";
    public String wallpaperList = "";
    public int categoryBackground;
}
