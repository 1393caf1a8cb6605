package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for Firebase Performance's URL connection wrapper (not served here): opens and returns
 * connections unchanged, recording nothing.
 */
public class FirebasePerfUrlConnection {

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
