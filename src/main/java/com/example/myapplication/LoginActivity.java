/*
 * Acts as a splash and login screen: 2 seconds after the layout appears, it tries an automatic
 * login with credentials saved in the "LoginPrefs" preferences, and the login button sends typed
 * credentials through the same request method. ejecutarPeticionApi posts the email, password,
 * device ANDROID_ID and local time as JSON on a background thread and reads "status" and "mensaje"
 * from the reply. It then returns to the UI thread, where it either saves the credentials and
 * opens HomeActivity, or shows the message. A failed automatic attempt clears isLoggedIn, so later
 * launches stop retrying. onDestroy cancels the delayed check if it has not yet run.
 */
package com.example.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.SessionChecker;

public class LoginActivity extends AppCompatActivity {

    private EditText emailInput;
    private EditText passwordInput;

    private ProgressBar progressBar;

    /**
     * Bound to the main thread; it runs checkLocalSession once SPLASH_DELAY has passed.
     */
    private Handler handler = new Handler();
    private Runnable checkCredentialsRunnable;
    private static final long SPLASH_DELAY = 2000L;

    /**
     * Passed through ServerOrigin.apply before connecting, so the URL actually opened is whatever
     * that call returns.
     */
    public static final String URL_API_LOGIN = "https://service.example/api/login.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initializeViews();

        SessionChecker sessionChecker = new SessionChecker(this);
        sessionChecker.check();

        checkCredentialsRunnable = () -> checkLocalSession();
        // The runnable is kept in a field so onDestroy can cancel a check that has not started.
        handler.postDelayed(checkCredentialsRunnable, SPLASH_DELAY);
    }

    private void initializeViews() {
        emailInput = findViewById(R.id.email_input);
        passwordInput = findViewById(R.id.password_input);
        // Masks the password from code, whatever input type the layout declares.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        View loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> handleLoginClick(v));

        progressBar = findViewById(R.id.loginProgress);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        TextView textViewVersion = findViewById(R.id.main_version);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            // For example, versionName "1.2" with versionCode 5 shows "Versión 1.2.5"; if the
            // package lookup fails, "Versión 0.0" is shown instead.
            textViewVersion.setText("Versión " + versionName + "." + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            textViewVersion.setText("Versión 0.0");
        }
    }

    private void handleLoginClick(View v) {
        attemptLoginManual();
    }

    /**
     * Static entry points that let outside code trigger the private click and session-check paths.
     */
    public static void onLoginButtonClick(LoginActivity activity, View v) { activity.handleLoginClick(v); }

    public static void runSessionCheck(LoginActivity activity) { activity.checkLocalSession(); }

    private void checkLocalSession() {
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        // Nothing happens unless an earlier success set the flag; a missing key reads as false.
        boolean isLoggedIn = prefs.getBoolean("isLoggedIn", false);

        if (isLoggedIn) {
            // Missing values default to "", so trim() is safe; if either value is blank, the whole
            // preferences file is cleared, android_id included.
            String savedEmail = prefs.getString("userEmail", "").trim();
            String savedPassword = prefs.getString("userPassword", "").trim();

            if (!savedEmail.isEmpty() && !savedPassword.isEmpty()) {
                // The automatic path never calls showProgress(true), but the UI callback still
                // hides the bar.
                ejecutarPeticionApi(savedEmail, savedPassword, true);
            } else {
                prefs.edit().clear().apply();
            }
        }
    }

    private void attemptLoginManual() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Both fields are trimmed first, so input of only spaces counts as empty, and a password
        // with leading or trailing spaces is sent without them.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Por favor complete todos los campos", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(true);
        ejecutarPeticionApi(email, password, false);
    }

    private void ejecutarPeticionApi(String email, String password, boolean esLoginAutomatico) {
        // Read on the main thread before the worker starts; the same value goes into the request
        // and, on success, into the preferences.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // HttpURLConnection blocks, so the call runs off the main thread, and results reach the
        // views only through runOnUiThread below.
        new Thread(() -> {
            boolean success = false;
            String message = "";
            HttpURLConnection conn = null;

            try {
                // Device-local time in the default locale and time zone, formatted as
                // year-month-day hours:minutes:seconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String horaDevice = sdf.format(new Date());

                JSONObject requestBody = new JSONObject();
                requestBody.put("mailCliente", email);
                requestBody.put("passwordCliente", password);
                requestBody.put("android_id", androidId);
                requestBody.put("hora_device", horaDevice);

                URL url = new URL(ServerOrigin.apply(URL_API_LOGIN));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // Connect and read each give up after 8 s, so an unreachable server ends in the
                // catch block about 8 s later.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);

                OutputStream os = conn.getOutputStream();
                os.write(requestBody.toString().getBytes("UTF-8"));
                os.flush();
                os.close();

                // Only 200 counts as a reply; any other code, other 2xx included, becomes a
                // failure message carrying that code.
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        // Lines are joined without separators, which is enough for JSON parsing.
                        response.append(inputLine);
                    }
                    in.close();

                    JSONObject jsonResponse = new JSONObject(response.toString());

                    String status = jsonResponse.optString("status", "");
                    message = jsonResponse.optString("mensaje", "Respuesta no válida.");

                    // Matching ignores case, so "SUCCESS" also passes; a 200 with any other status
                    // fails and shows mensaje, or "Respuesta no válida." if it is absent.
                    if ("success".equalsIgnoreCase(status)) {
                        success = true;
                    }
                } else {
                    message = "El servidor devolvió código HTTP: " + responseCode;
                }

            } catch (Exception e) {
                Log.e("API_LOGIN_ERROR", "Detalle de la falla: ", e);
                // Any exception, including timeouts and JSON parse errors, becomes a message with
                // the exception's class name and text.
                message = "Detalle del error: " + e.getClass().getSimpleName() + " - " + e.getMessage();
            } finally {
                // Runs on every path, whether it succeeds, fails or throws.
                if (conn != null) conn.disconnect();
            }

            // Copies the results into final locals so the UI lambda can capture them.
            final boolean finalSuccess = success;
            final String finalMessage = message;

            runOnUiThread(() -> {
                showProgress(false);
                if (finalSuccess) {
                    SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
                    // Stores the credentials as sent (trimmed), together with the flag, so the
                    // next launch logs in automatically; apply() writes asynchronously.
                    prefs.edit()
                            .putBoolean("isLoggedIn", true)
                            .putString("userEmail", email)
                            .putString("userPassword", password)
                            .putString("android_id", androidId)
                            .apply();

                    startMainActivity();
                } else {
                    // Only automatic attempts reset the flag; a failed manual attempt leaves the
                    // stored preferences unchanged.
                    if (esLoginAutomatico) {
                        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
                        prefs.edit().putBoolean("isLoggedIn", false).apply();
                    }
                    Toast.makeText(LoginActivity.this, finalMessage, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void startMainActivity() {
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task before HomeActivity starts, so pressing back
        // from there does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && checkCredentialsRunnable != null) {
            // Stops a pending automatic login if the activity is destroyed within the 2-second
            // delay.
            handler.removeCallbacks(checkCredentialsRunnable);
        }
    }
}
