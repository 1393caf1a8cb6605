/*
 * Plays a saved video on the wallpaper surface through one MediaPlayer per engine.
 * onSurfaceCreated builds and prepares a new player and publishes it in the static
 * MusicPlayerHolder. onPrepared starts it only if the engine is visible by then, and
 * onVisibilityChanged then starts or pauses it. The prepared flag makes visibility changes before
 * preparation only record the state. Losing the surface or destroying the engine releases the
 * player and clears the static reference if it still points at it.
 */
package com.dorridex.hdlivewp.utils;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.wallpaper.AppConstants;

/**
 * Video wallpaper: plays the file path or URL saved under LAST_SELECTED_BORDER_WALLPAPER onto the
 * wallpaper surface, looping, with sound while LAST_SELECTED_BORDER_WALLPAPER_MUSIC is 1 and the
 * settings page's music switch (music_status) is not "NO". The
 * newest engine's player is MusicPlayerHolder.mediaPlayer, which InterstitialListener pauses and
 * starts again around an ad.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveEngine();
    }

    /**
     * The static reference is shared across engines, and the most recent onSurfaceCreated wins.
     */
    public static class MusicPlayerHolder {
        public static MediaPlayer mediaPlayer;

        /**
         * Does nothing when no player is published or it is not playing. isPlaying can throw
         * IllegalStateException on a player in the error state, hence the catch.
         */
        public static void pausePlayback() {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LiveEngine extends Engine {
        public MediaPlayer mediaPlayer;
        public SharedPreferences prefs;
        /**
         * False until onPrepared fires and reset by releasePlayer. It keeps start and pause off a
         * player that is not ready.
         */
        public boolean prepared;
        public boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A surface can be created again for the same engine, and this drops the player bound
            // to the old surface.
            releasePlayer();
            String path = prefs.getString(AppConstants.lastSelectedBorderWallpaper, "");
            Log.e("Live_Wallpaper", path + "_");
            try {
                mediaPlayer = new MediaPlayer();
                // Set before prepare, so decoded video frames go to the wallpaper surface.
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                applyVolume();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        // If the wallpaper is hidden when preparation ends, the player stays
                        // prepared but idle, and the next onVisibilityChanged(true) starts it.
                        if (visible) {
                            mp.start();
                        }
                    }
                });
                // Published before preparation finishes. pausePlayback only pauses a player that
                // is actually playing.
                MusicPlayerHolder.mediaPlayer = mediaPlayer;
                // Prepared off the main thread, as a URL may take a while.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // Leaves mediaPlayer null, so later visibility changes return early.
                releasePlayer();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            releasePlayer();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            releasePlayer();
        }

        /**
         * Plays while visible and pauses while hidden. The music setting is read again each time
         * the wallpaper shows.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            // Stored even when returning early, so onPrepared knows whether to start.
            this.visible = visible;
            if (mediaPlayer == null || !prepared) {
                return;
            }
            try {
                if (visible) {
                    // Re-reads both settings each time the wallpaper shows, so a change takes
                    // effect on the next show.
                    applyVolume();
                    mediaPlayer.start();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void applyVolume() {
            // Music 1 with music_status unset or "YES" gives 1. music_status "NO" or music 0 gives
            // 0, muting both channels.
            float volume = prefs.getInt(AppConstants.lastSelectedBorderWallpaperMusic, 0) == 1
                    && !prefs.getString("music_status", "").equals("NO") ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }

        public void releasePlayer() {
            if (mediaPlayer != null) {
                // Cleared only when it is this engine's player, so releasing an older engine does
                // not drop a newer engine's player.
                if (MusicPlayerHolder.mediaPlayer == mediaPlayer) {
                    MusicPlayerHolder.mediaPlayer = null;
                }
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer = null;
            }
            prepared = false;
        }
    }
}
