/*
 * SQLite helper for hd_wallpapers.db, version 1, whose two tables share one column list.
 * Favourites are written from core model WallpaperItem objects, while both tables are read back as
 * app.wallpaper.live.model.WallpaperItem, with each column copied into the matching field. Every
 * method gets the database through getWritableDatabase or getReadableDatabase and runs one
 * statement. contains and readAll close their cursors in finally blocks, while getLibraryCursor
 * hands an open cursor to the caller. No method here inserts into the library table.
 */
package app.wallpaper.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.wallpaper.core.model.WallpaperItem;

import java.util.ArrayList;

/**
 * The user's favourites and the user's library (user_library_wallpaper), one table each with the
 * same columns. hd_image_id is the key of both, so a wallpaper is stored at most once per table.
 */
public class FavoriteStore extends SQLiteOpenHelper {
    public static final String FAVORITES = "favorite_wallpaper";
    public static final String LIBRARY = "user_library_wallpaper";
    /**
     * Appended after the table name in onCreate, so a change here alters both tables, but only in
     * databases created after it, because onCreate runs once per database file.
     */
    public static final String COLUMNS = "(hd_image_id TEXT PRIMARY KEY, hd_image_type TEXT, hd_image_title TEXT,"
            + " hd_image_new INTEGER, hd_image_hd INTEGER, hd_image_4k INTEGER, hd_image_type_music INTEGER,"
            + " hd_image_music_yes_no INTEGER, hd_image_small TEXT, hd_image_url TEXT, hd_image_video_url TEXT,"
            + " hd_image_tags TEXT, hd_image_color_tags TEXT, hd_image_category_name TEXT)";

    public FavoriteStore(Context context) {
        super(context, "hd_wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + FAVORITES + " " + COLUMNS);
        db.execSQL("CREATE TABLE " + LIBRARY + " " + COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A wallpaper already stored is replaced by the new copy.
     */
    public void addFavorite(WallpaperItem item) {
        ContentValues values = new ContentValues();
        values.put("hd_image_id", item.imageId);
        values.put("hd_image_type", item.type);
        values.put("hd_image_title", item.title);
        values.put("hd_image_new", item.typeNew);
        values.put("hd_image_hd", item.typeHd);
        values.put("hd_image_4k", item.type4k);
        values.put("hd_image_type_music", item.typeMusic);
        values.put("hd_image_music_yes_no", item.musicYesNo);
        values.put("hd_image_small", item.imageSmall);
        values.put("hd_image_url", item.imageUrl);
        values.put("hd_image_video_url", item.videoUrl);
        values.put("hd_image_tags", item.imageTags);
        values.put("hd_image_color_tags", item.colorTags);
        values.put("hd_image_category_name", item.itemCategory);
        // CONFLICT_REPLACE deletes the row with the same hd_image_id and inserts the new one. A
        // favourite added again therefore gets a new rowid and moves to the end of readAll's
        // order.
        getWritableDatabase().insertWithOnConflict(FAVORITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String imageId) {
        // Deleting an id that is not stored changes nothing; the id is passed as a bound argument,
        // not as part of the SQL text.
        getWritableDatabase().delete(FAVORITES, "hd_image_id = ?", new String[]{imageId});
    }

    public boolean isFavorite(String id) {
        return contains(FAVORITES, id);
    }

    public boolean isInLibrary(String id) {
        return contains(LIBRARY, id);
    }

    public void removeFromLibrary(String id) {
        getWritableDatabase().delete(LIBRARY, "hd_image_id = ?", new String[]{id});
    }

    /**
     * All library rows; the caller closes the cursor.
     */
    public Cursor getLibraryCursor() {
        return getReadableDatabase().query(LIBRARY, null, null, null, null, null, null);
    }

    /**
     * Copies every favourite row into a new list; an empty table gives an empty list.
     */
    public ArrayList<app.wallpaper.live.model.WallpaperItem> getFavorites() {
        return readAll(FAVORITES);
    }

    public ArrayList<app.wallpaper.live.model.WallpaperItem> getLibraryWallpapers() {
        return readAll(LIBRARY);
    }

    public boolean contains(String table, String id) {
        // Fetches all columns only to count matches, and the key allows at most one.
        Cursor cursor = getReadableDatabase().query(table, null, "hd_image_id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Rows in insertion order. A NULL text column reads as "".
     */
    public ArrayList<app.wallpaper.live.model.WallpaperItem> readAll(String table) {
        ArrayList<app.wallpaper.live.model.WallpaperItem> list = new ArrayList<>();
        // Ordering by "rowid" works because these are ordinary rowid tables, even with a TEXT
        // primary key.
        Cursor c = getReadableDatabase().query(table, null, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                app.wallpaper.live.model.WallpaperItem item = new app.wallpaper.live.model.WallpaperItem();
                item.id = text(c, "hd_image_id");
                item.type = text(c, "hd_image_type");
                item.title = text(c, "hd_image_title");
                // Integer columns use getInt, which gives 0 for NULL in SQLite cursors, while text
                // columns go through text().
                item.isNew = c.getInt(c.getColumnIndex("hd_image_new"));
                item.hd = c.getInt(c.getColumnIndex("hd_image_hd"));
                item.fourK = c.getInt(c.getColumnIndex("hd_image_4k"));
                item.musicType = c.getInt(c.getColumnIndex("hd_image_type_music"));
                item.hasMusic = c.getInt(c.getColumnIndex("hd_image_music_yes_no"));
                item.smallImageUrl = text(c, "hd_image_small");
                item.imageUrl = text(c, "hd_image_url");
                item.videoUrl = text(c, "hd_image_video_url");
                item.tags = text(c, "hd_image_tags");
                item.colorTags = text(c, "hd_image_color_tags");
                item.categoryName = text(c, "hd_image_category_name");
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static String text(Cursor c, String column) {
        // Looks the column up by name on every call; NULL becomes "", so callers never get null
        // text.
        String value = c.getString(c.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
