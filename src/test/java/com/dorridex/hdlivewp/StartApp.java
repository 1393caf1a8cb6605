package com.dorridex.hdlivewp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.dorridex.hdlivewp.activity.MainActivity;
import com.dorridex.hdlivewp.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric against the stub server: SplashActivity until it opens
 * MainActivity, then MainActivity and its drawer. Prints the texts each screen shows and saves a
 * picture of it under target/screens/. Not part of `mvn test` (the name does not end in Test):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + TestSupport.server());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);

        TestSupport.pumpUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(main);
        show("main", main);

        main.drawerLayout.openDrawer(GravityCompat.START, false);
        settle(main);
        show("main_drawer", main);
    }

    /** Lays the screen out and gives the images (Glide, background threads) a second to arrive. */
    public static void settle(Activity activity) {
        TestSupport.layout(activity);
        long end = System.currentTimeMillis() + 1000;
        TestSupport.pumpUntil(() -> System.currentTimeMillis() > end);
    }

    public static void show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        TestSupport.layout(decor);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
