package com.dorridex.hdlivewp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorridex.hdlivewp.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * Shared by the tests: the stub server, a main-looper pump, a screen-sized layout that waits for background work
 * (AsyncTask, Glide, the remote config), AsyncTasks held until the test runs them, and the categories as
 * SplashActivity hands them on.
 */
public final class TestSupport {

    public static String server() {
        try {
            return StubServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void pumpUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** From here on, AsyncTasks wait in the returned list until the test runs them. */
    public static List<Runnable> holdAsyncTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /**
     * Runs the held tasks' background work on this thread, their results waiting on the main looper;
     * later tasks run as usual.
     */
    public static void runHeld(List<Runnable> held) {
        ShadowPausedAsyncTask.reset();
        for (Runnable task : held) {
            task.run();
        }
    }

    /** Measures and lays the view out at 1080 x 1920, then runs what that posted on the main looper. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Starts SplashActivity against the stub server and returns the intent it opens MainActivity with. */
    public static Intent splashIntent() {
        server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pumpUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return Shadows.shadowOf(splash).peekNextStartedActivity();
    }
}
