package com.hi.screenlock.util;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//HTTP requests to the app's servers
public final class NetUtils {
    /** The address the app's server URLs are written with. */
    public static final String DEFAULT_SERVER = "203.0.113.10";

    /**
     * The server setting: the system property screenlock.server (host:port), by default the
     * code's own address.
     */
    public static String getServer() {
        return System.getProperty("screenlock.server", DEFAULT_SERVER);
    }

    /** Points a URL on the code's server address at the server setting. */
    public static String toServerUrl(String url) {
        String prefix = "://" + DEFAULT_SERVER;
        int index = url.indexOf(prefix);
        if (index < 0) return url;
        int end = index + prefix.length();
        if (end < url.length() && url.charAt(end) != '/' && url.charAt(end) != ':' && url.charAt(end) != '?') return url;
        return url.substring(0, index + 3) + getServer() + url.substring(end);
    }

    /**
     * A plain GET that returns the body as UTF-8 text. The bundle's entries, if any, are sent as
     * request headers. A reply other than 200 throws an IOException.
     */
    public static String httpGet(String url, Bundle bundle) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(toServerUrl(url)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                connection.setRequestProperty(key, String.valueOf(bundle.get(key)));
            }
        }
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
