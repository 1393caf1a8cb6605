/*
 * AutoChangeWallpaperActivity fills this field by field from the categories JSON, and
 * MyWallpaperZoneActivity.toFavoriteItem copies it into the core model. Strings default to "" and
 * ints to 0.
 */
package app.wallpaper.live.model;

import java.io.Serializable;

/**
 * One wallpaper as stored by FavoriteStore (favourites and the user's library).
 */
public class WallpaperItem implements Serializable {
    public String id = "";
    public String type = "";
    public String title = "";
    public String smallImageUrl = "";
    public String imageUrl = "";
    public String videoUrl = "";
    public String tags = "";
    public String colorTags = "";
    public String categoryName = "";
    public int isNew;
    public int hd;
    public int fourK;
    public int musicType;
    public int hasMusic;
    public int categoryFlag;
}
