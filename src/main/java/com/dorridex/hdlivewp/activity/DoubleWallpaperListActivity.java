package com.dorridex.hdlivewp.activity;

/**
 * The list screen for type 4 (double) categories. Its callers put the same extras as for
 * WallpaperListActivity, and it shows them the same way.
 */
public class DoubleWallpaperListActivity extends WallpaperListActivity {
}
