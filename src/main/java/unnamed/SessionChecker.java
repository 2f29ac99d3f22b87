/*
 * check reads the saved credentials on the calling thread, then sends the login request from a new
 * background thread. Only an HTTP 200 reply whose status is not success leads back to the UI
 * thread to log out. Network errors, other status codes and unparsable JSON are only printed, so
 * the session survives them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

import com.example.myapplication.LoginActivity;
import com.example.myapplication.ServerOrigin;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Re-checks the saved session with the server (the same login.php request as the login): if the
 * server refuses it, the session is cleared and LoginActivity opens. With no saved credentials it
 * does nothing; on LoginActivity itself it only shows the message and clears the session.
 */
public class SessionChecker {
    private final Activity activity;

    public SessionChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        SharedPreferences prefs = activity.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        String email = prefs.getString("userEmail", "").trim();
        String password = prefs.getString("userPassword", "").trim();
        // Missing or blank values (empty after trimming) stop the check before any thread starts.
        if (email.isEmpty() || password.isEmpty()) return;
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        new Thread(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("mailCliente", email);
                body.put("passwordCliente", password);
                body.put("android_id", androidId);
                body.put("hora_device", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                HttpURLConnection conn = (HttpURLConnection) new URL(ServerOrigin.apply(LoginActivity.URL_API_LOGIN)).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);
                // Eight-second connect and read limits bound how long the worker thread can wait.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                // Any other status code skips parsing and leaves the session as it is.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(response.toString());
                    // The message is read before the status check so logout has the server's text,
                    // or this fallback when mensaje is absent.
                    String message = json.optString("mensaje", "Sesión invalidada por el servidor.");
                    // The comparison ignores case. A missing status becomes an empty string, which
                    // counts as failure and logs out.
                    if (!"success".equalsIgnoreCase(json.optString("status", ""))) {
                        // The toast, the preference edit and the activity start run on the main
                        // thread through runOnUiThread.
                        activity.runOnUiThread(() -> logOut(prefs, message));
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void logOut(SharedPreferences prefs, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // Clears every LoginPrefs entry, not only the email and password.
        prefs.edit().clear().apply();
        if (activity instanceof LoginActivity) return;
        // CLEAR_TASK together with NEW_TASK drops the whole back stack, so Back cannot return to
        // screens opened under the old session.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
