package app.core.record;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the usage report service and the cloud store. A report is posted to
 * {@code <server_url>/usage}, a cloud favourite (channel 2) to {@code <server_url>/favorites} (the
 * "server_url" key of the "app_set" preferences, e.g. the stand-in server in stubs/) on a
 * background thread; with no server set, nothing is sent.
 */
public class RecordTask {

    public static boolean enabled = true;
    public static boolean done = false;

    private final Context context;
    private final String path;

    // the int names the report channel of the caller: 2 the cloud favourites, others the usage report
    public RecordTask(Context context, int channel) {
        this.context = context;
        this.path = channel == 2 ? "/favorites" : "/usage";
    }

    public void submit(int kind, String text, String userId, String extra) {
        String server = context.getSharedPreferences("app_set", Context.MODE_PRIVATE).getString("server_url", "");
        if (server == null || server.isEmpty()) {
            return;
        }
        String body = "kind=" + kind + "&text=" + encode(text) + "&user=" + encode(userId) + "&extra=" + encode(extra);
        new Thread(() -> post(server + path, body)).start();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    private static void post(String address, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            connection.getResponseCode();
        } catch (Exception e) {
            // a report that cannot be delivered is dropped
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
