package app.ui;

import android.net.Uri;

import com.dorridex.hdlivewp.borderlight.BorderSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the border image BorderlightWallpaperService draws (filesDir/pixelkraftborder.png).
 */
public class WallpaperSetter {

    /**
     * Copies the image at uri (file:// or content://) through a temporary file, so a failed copy
     * leaves the previous image in place, then raises hasnewimage so a running engine reloads it.
     */
    public void setWallpaper(Uri uri, BorderSettingsActivity activity) throws IOException {
        File target = new File(activity.getFilesDir(), "pixelkraftborder.png");
        File temp = new File(activity.getFilesDir(), "pixelkraftborder.png.tmp");
        try (InputStream input = activity.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
        if (!temp.renameTo(target)) {
            throw new IOException("Could not write " + target);
        }
        activity.prefs.edit().putBoolean("com.dorridex.hdlivewp.hasnewimage", true).apply();
    }
}
