// Stand-in for com.alibaba.sdk.android.beacon.Beacon of the Alibaba Cloud beacon library (not on Maven Central):
// polls the beacon service for the app's remote configs every loopInterval ms and hands them to the update
// listeners; a failed poll goes to the error listeners. The service's address is the system property
// "beacon.server" (for example the BeaconServer replacement on 127.0.0.1); without it nothing is polled.
package com.alibaba.sdk.android.beacon;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Beacon {
    private final String appKey;
    private final String appSecret;
    private final long loopInterval;
    private final Map<String, String> extras;
    private final List<OnUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final List<OnServiceErrListener> errListeners = new CopyOnWriteArrayList<>();

    private Beacon(Builder b) {
        appKey = b.appKey;
        appSecret = b.appSecret;
        loopInterval = b.loopInterval;
        extras = b.extras == null ? new HashMap<String, String>() : new HashMap<>(b.extras);
    }

    public void addUpdateListener(OnUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void addServiceErrListener(OnServiceErrListener listener) {
        errListeners.add(listener);
    }

    public void start(Context context) {
        final String server = System.getProperty("beacon.server");
        if (server == null || server.isEmpty()) return;
        Thread t = new Thread(() -> {
            do {
                poll(server);
            } while (sleep());
        }, "beacon");
        t.setDaemon(true);
        t.start();
    }

    private boolean sleep() {
        try {
            Thread.sleep(Math.max(loopInterval, 1000L));
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void poll(String server) {
        try {
            StringBuilder query = new StringBuilder("appKey=").append(URLEncoder.encode(appKey, "UTF-8"))
                    .append("&sign=").append(Integer.toHexString((appKey + appSecret).hashCode()));
            for (Map.Entry<String, String> e : extras.entrySet()) {
                query.append("&extra.").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "?" + query).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            JSONObject answer;
            try (InputStream in = conn.getResponseCode() == 200 ? conn.getInputStream() : conn.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                answer = new JSONObject(out.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
            if (!"0".equals(answer.optString("code"))) {
                fail(answer.optString("code"), answer.optString("msg"));
                return;
            }
            JSONArray array = answer.optJSONArray("configs");
            List<Config> configs = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                configs.add(new Config(c.optString("key"), c.optString("value")));
            }
            for (OnUpdateListener l : updateListeners) l.onUpdate(configs);
        } catch (Exception e) {
            fail("-1", e.toString());
        }
    }

    private void fail(String code, String msg) {
        for (OnServiceErrListener l : errListeners) l.onErr(new Error(code, msg));
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private long loopInterval;
        private Map<String, String> extras;

        public Builder appKey(String v) { appKey = v; return this; }
        public Builder appSecret(String v) { appSecret = v; return this; }
        public Builder loopInterval(long v) { loopInterval = v; return this; }
        public Builder extras(Map<String, String> v) { extras = v; return this; }

        public Beacon build() {
            return new Beacon(this);
        }
    }

    public static class Config {
        public final String key;
        public final String value;

        public Config(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class Error {
        public final String errCode;
        public final String errMsg;

        public Error(String errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }

    public interface OnUpdateListener {
        void onUpdate(List<Config> configs);
    }

    public interface OnServiceErrListener {
        void onErr(Error error);
    }
}
