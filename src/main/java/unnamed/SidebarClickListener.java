/*
 * Handles clicks in the Series screen's side menu, one listener per item chosen by kind. Kinds 0
 * to 2 start another screen through open, which brings back an existing instance instead of
 * stacking a new one. Any other kind shows a logout confirmation built from the email saved in
 * LoginPrefs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.myapplication.HomeActivity;
import com.example.myapplication.LoginActivity;
import com.example.myapplication.PeliSeriesNetflixActivity;
import com.example.myapplication.SearchActivity;
import com.example.myapplication.Series;

/**
 * The Series side menu's clicks; kind picks the item: 0 Home, 1 Movies, 2 Search, 3 the logout
 * dialog. Home and Movies finish this screen; Search keeps it below.
 */
public final class SidebarClickListener implements View.OnClickListener {
    public final Series series;
    public final int kind;

    public SidebarClickListener(Series series, int kind) {
        this.series = series;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                open(HomeActivity.class);
                // Finishing after the start takes Series off the back stack, so Back from Home
                // does not return to it.
                series.finish();
                return;
            case 1:
                open(PeliSeriesNetflixActivity.class);
                series.finish();
                return;
            case 2:
                open(SearchActivity.class);
                // No finish here, so Back from Search returns to Series.
                return;
            default:
                // Reached by every kind other than 0 to 2, not only 3.
                SharedPreferences prefs = series.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                String email = prefs.getString("userEmail", "");
                // A missing or empty saved email gives the bare question; otherwise the email is
                // shown above it.
                String mensaje = TextUtils.isEmpty(email)
                        ? "¿Estás seguro que deseas cerrar sesión?"
                        : "Sesión iniciada como:\n" + email + "\n\n¿Estás seguro que deseas cerrar sesión?";
                new AlertDialog.Builder(series).setTitle("Cerrar sesión").setMessage(mensaje)
                        .setPositiveButton("Cerrar sesión", (d, w) -> {
                            // clear() wipes every key in LoginPrefs, not only userEmail.
                            prefs.edit().clear().apply();
                            // NEW_TASK together with CLEAR_TASK drops every activity in the task,
                            // so Back after logout cannot reach a logged-in screen.
                            series.startActivity(new Intent(series, LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            series.finish();
                        })
                        .setNegativeButton("Cancelar", (d, w) -> d.dismiss())
                        .create().show();
        }
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(series, screen);
        // CLEAR_TOP finishes any activities above an existing instance of the screen, and
        // SINGLE_TOP makes that instance receive the intent instead of a new copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        series.startActivity(intent);
    }
}
