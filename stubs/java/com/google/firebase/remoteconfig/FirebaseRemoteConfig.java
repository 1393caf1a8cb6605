package com.google.firebase.remoteconfig;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config (not served here). The values come from the JSON document at
 * the URL in the system property "remoteconfig.url" (set by stubserver.StubServer), fetched in
 * the background; activate() makes the fetched values current. A missing key, or nothing
 * activated yet, reads "".
 */
public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "remoteconfig.url";
    public static FirebaseRemoteConfig instance;

    public volatile Map<String, String> fetched;
    public volatile Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches the document; the minimum interval is not used since nothing is cached. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, () -> {
            String url = System.getProperty(URL_PROPERTY, "");
            if (url.isEmpty()) {
                throw new IOException("No remote config address in " + URL_PROPERTY);
            }
            JSONObject json = new JSONObject(readUrl(url));
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.optString(key));
            }
            fetched = values;
            return null;
        });
    }

    /** Makes the last fetched values current; true when there were new values to activate. */
    public Task<Boolean> activate() {
        Map<String, String> values = fetched;
        fetched = null;
        if (values == null) {
            return Tasks.forResult(false);
        }
        active = values;
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public static String readUrl(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
