/*
 * Robolectric tests that walk from LoginActivity to HomeActivity against the BackendStub server.
 * They cover the splash with a saved session, the login form, a refused session, logout, the home
 * rows and hero, late replies and reloads, the side menu and double back, and the
 * continue-watching row built from WatchProgressManager. Tests that need a session call
 * TestBackend.logIn first. Tests that need delayed replies wrap a TestBackend.HeldBack proxy in
 * try-with-resources, so the app is pointed back at the shared server afterwards. Started
 * activities are never launched: each test reads the recorded intent and checks its target class
 * and extras.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;

/** J1-J7: from LoginActivity to Home, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartTest {
    /**
     * The shared server; tests read the requests it received and change a user's expiry through
     * it.
     */
    private BackendStub stub;
    /**
     * The application context, whose LoginPrefs are the same preferences the activities read and
     * write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Also resets backend.origin to the shared server before each test.
        stub = TestBackend.start();
    }

    private SharedPreferences loginPrefs() {
        return context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Waits for an activity start that depends on a network reply. peek leaves the intent in place
     * while polling; get then removes it, so a later getNextStartedActivity returns the next
     * start.
     */
    private static Intent waitForStart(android.app.Activity activity) {
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static LinearLayout rows(HomeActivity home) {
        // Its children are the home rows, one per category, in display order.
        return home.findViewById(R.id.layoutAllCategories);
    }

    private static RecyclerView row(HomeActivity home, int index) {
        return rows(home).getChildAt(index).findViewById(R.id.rvCategoryItems);
    }

    @Test
    public void j1_savedCredentialsOpenHomeAfterTheSplash() {
        TestBackend.logIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Versión 1.0.1", ((TextView) login.findViewById(R.id.main_version)).getText().toString());
        // Idling without advancing the clock runs only what is already due, and no activity has
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Two seconds of looper time pass the splash delay; after that, the test polls until Home
        // is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), className(waitForStart(login)));
    }

    @Test
    public void j2_loginWithRightWrongAndEmptyFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.email_input);
        EditText password = login.findViewById(R.id.password_input);
        View button = login.findViewById(R.id.login_button);
        // The password field masks its input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        button.performClick();
        // With both fields empty, the toast appears at once, without waiting for any reply.
        assertEquals("Por favor complete todos los campos", ShadowToast.getTextOfLatestToast());

        email.setText(TestBackend.EMAIL);
        password.setText("otra");
        button.performClick();
        // A wrong password brings the error toast only after the server's reply, and no activity
        // is started.
        TestBackend.waitUntil(() -> "Correo o contraseña incorrectos.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        password.setText(TestBackend.PASSWORD);
        button.performClick();
        // The right password opens Home and saves the flag, email and password in LoginPrefs.
        assertEquals(HomeActivity.class.getName(), className(waitForStart(login)));
        assertTrue(loginPrefs().getBoolean("isLoggedIn", false));
        assertEquals(TestBackend.EMAIL, loginPrefs().getString("userEmail", null));
        assertEquals(TestBackend.PASSWORD, loginPrefs().getString("userPassword", null));
    }

    @Test
    public void j3_aRefusedSessionLogsOutToLogin() {
        TestBackend.logIn();
        // A past expiry date makes the server refuse this user's session.
        stub.setExpiry(TestBackend.EMAIL, "2020-01-31");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Intent next = waitForStart(home);
            assertEquals(LoginActivity.class.getName(), className(next));
            // The login screen opens as a new task that clears the old one, so back cannot return
            // to Home.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
            // The expiry is shown as day/month/year: 2020-01-31 becomes 31/01/2020.
            assertEquals("Su cuenta venció el 31/01/2020.", ShadowToast.getTextOfLatestToast());
            assertFalse(loginPrefs().getBoolean("isLoggedIn", false));
        } finally {
            // A far-future expiry is restored even if an assertion fails, because later tests in
            // the JVM share this server.
            stub.setExpiry(TestBackend.EMAIL, "2099-12-31");
        }
    }

    @Test
    public void j4_logoutDialogClearsTheSessionAndOpensLogin() {
        TestBackend.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Menu option 5 opens a confirmation dialog; its positive button logs out.
        home.findViewById(R.id.layoutMenuOpcion5).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        // Logout empties LoginPrefs completely, not only the isLoggedIn flag.
        assertTrue(loginPrefs().getAll().isEmpty());
    }

    @Test
    public void j5_homeRowsInOrderHeroWithFetchedGenreAndEmptyState() {
        // Without a session, Home shows the empty state and hides the category scroll.
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textEmptyState).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.scrollCategories).getVisibility());

        TestBackend.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Replies arrive concurrently, yet the three rows must appear in the fixed order below.
        TestBackend.waitUntil(() -> rows(home).getChildCount() == 3);
        String[] titles = {"Películas más vistas", "Series más vistas", "Agregados recientemente"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows(home).getChildAt(i).findViewById(R.id.tvCategoryTitle)).getText().toString());
        }
        // The top movie has no genre in the catalogue: the hero asks getGeneroPeli for it. Which
        // card took the focus at start depends on the order of the replies: focus the top movie.
        TestBackend.waitUntil(() -> row(home, 0).getChildCount() > 0);
        row(home, 0).getChildAt(0).requestFocus();
        TextView info = home.findViewById(R.id.textHeroInfo);
        // The hero line joins year, genres, duration and quality with " | ". The genre part is
        // filled in only after the genre reply arrives.
        TestBackend.waitUntil(() -> "2022 | Acción, Suspenso | 1h 52m | HD".equals(info.getText().toString()));
    }

    @Test
    public void j5_rowsThatFollowEmptyRepliesAreShown() throws Exception {
        TestBackend.logIn();
        // A private data directory gives a second server the same users but empty topSeries and
        // newPelis lists, so the shared catalogue stays untouched.
        Path data = Files.createTempDirectory("home-data");
        Files.copy(Path.of("stubs/backend/data/users.json"), data.resolve("users.json"));
        JsonObject catalog = JsonParser.parseString(Files.readString(Path.of("stubs/backend/data/catalog.json"))).getAsJsonObject();
        catalog.add("topSeries", new JsonArray());
        catalog.add("newPelis", new JsonArray());
        Files.writeString(data.resolve("catalog.json"), catalog.toString());
        BackendStub other = BackendStub.start(0, data);
        // Top movies are held back, so the two empty replies arrive first.
        try (TestBackend.HeldBack topMovies = new TestBackend.HeldBack(other.origin(), "getTopPelis.php")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // With only empty replies so far, Home shows the empty state.
            TestBackend.waitUntil(() -> home.findViewById(R.id.textEmptyState).getVisibility() == View.VISIBLE);
            // The top-movies reply arrives last and still adds its row, replacing the empty state
            // with the scroll; the empty state is therefore not final.
            topMovies.release(1);
            assertEquals(1, rows(home).getChildCount());
            assertEquals(View.VISIBLE, home.findViewById(R.id.scrollCategories).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.textEmptyState).getVisibility());
        } finally {
            // The second server is stopped whether or not the assertions pass.
            other.stop();
        }
    }

    @Test
    public void j5_repliesOfTheLoadBeforeAResumeAreDropped() throws Exception {
        TestBackend.logIn();
        // New-movie replies are held, so the first load's reply is still pending when the screen
        // resumes.
        try (TestBackend.HeldBack newMovies = new TestBackend.HeldBack(stub.origin(), "getNewPelis.php")) {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            // Two rows come from the replies that are not held.
            TestBackend.waitUntil(() -> rows(home).getChildCount() == 2);
            controller.pause().resume(); // the rows load again; the first load's reply is still held
            // Releasing the proxy lets both held replies through, the first load's and the
            // reload's, and release(2) waits until both have been answered.
            newMovies.release(2);
            // Three rows, not four: the first load's reply added no duplicate row.
            assertEquals(3, rows(home).getChildCount());
        }
    }

    @Test
    public void j5_aLateGenreLeavesTheHeroOfTheFocusedCard() throws Exception {
        TestBackend.logIn();
        try (TestBackend.HeldBack genres = new TestBackend.HeldBack(stub.origin(), "getGeneroPeli.php")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The test needs all three rows and at least two cards in the first row, so the second
            // card can take focus.
            TestBackend.waitUntil(() -> rows(home).getChildCount() == 3 && row(home, 0).getChildCount() > 1);
            row(home, 0).getChildAt(1).requestFocus(); // the hero asked for the first card's genre, still held
            TextView info = home.findViewById(R.id.textHeroInfo);
            // The text the hero shows for the focused second card, captured while the first card's
            // genre is still held.
            String focused = info.getText().toString();
            genres.release(1);
            // The first card's late genre reply must not replace this text.
            assertEquals(focused, info.getText().toString());
        }
    }

    @Test
    public void j6_sideMenuOpensScreensAndDoubleBackExits() {
        TestBackend.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.waitUntil(() -> rows(home).getChildCount() > 0 && row(home, 0).getChildCount() > 0);
        // Which row took the focus at start depends on the order of the replies: focus the first card.
        row(home, 0).getChildAt(0).requestFocus();
        // DPAD_LEFT from the first card opens the side menu, whose labels then become visible.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(View.VISIBLE, home.findViewById(R.id.textOpcion2).getVisibility());

        // Each menu click records one started activity, which is read back immediately, so the
        // checks match the click order.
        home.findViewById(R.id.layoutMenuOpcion4).performClick();
        assertEquals(SearchActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        home.findViewById(R.id.layoutMenuOpcion3).performClick();
        assertEquals(Series.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        home.findViewById(R.id.layoutMenuOpcion2).performClick();
        assertEquals(PeliSeriesNetflixActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));

        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first BACK press only shows a toast and leaves the activity running.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Presione nuevamente atrás para salir", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second BACK press finishes the activity.
        assertTrue(other.isFinishing());
    }

    @Test
    public void j7_continueWatchingResumesInTheRightPlayerAndLongPressRemoves() {
        // The 9-argument form stores a movie; the 12-argument form stores a series with an episode
        // list and index 2.
        WatchProgressManager.saveProgress(context, "El Último Faro", 60000, 600000, "http://m/faro.wav",
                "http://i/faro.png", "http://i/faro-h.png", "2019", "Drama");
        WatchProgressManager.saveProgress(context, "Distrito Sur", 30000, 600000, "http://m/ds-e3.wav",
                "http://i/ds.png", "http://i/ds-h.png", true, "[{\"name\":\"Capítulo 3\"}]", 2, "2021", "Policial");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With saved progress, row 0 is the continue-watching row.
        RecyclerView cw = row(home, 0);
        TestBackend.waitUntil(() -> cw.getChildCount() == 2);

        Map<String, Intent> started = new HashMap<>();
        // Card order is not asserted, so each intent is keyed by the player class it starts.
        for (int i = 0; i < 2; i++) {
            cw.getChildAt(i).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            started.put(className(intent), intent);
        }
        Intent movie = started.get(FullScreenPlayerActivity.class.getName());
        assertEquals("El Último Faro", movie.getStringExtra("movieTitle"));
        assertEquals("http://m/faro.wav", movie.getStringExtra("movieUrl"));
        Intent series = started.get(FullScreenPlayerActivitySeries.class.getName());
        assertEquals("Distrito Sur", series.getStringExtra("seriesTitle"));
        assertEquals("[{\"name\":\"Capítulo 3\"}]", series.getStringExtra("episodesJson"));
        // The series player receives the stored episode list and index unchanged.
        assertEquals(2, series.getIntExtra("currentEpisodeIndex", -1));

        // A long press removes the card's entry from storage and from the adapter.
        cw.getChildAt(0).performLongClick();
        assertEquals("Eliminado de Continuar Viendo", ShadowToast.getTextOfLatestToast());
        assertEquals(1, WatchProgressManager.getAllRawEntries(context).size());
        assertEquals(1, cw.getAdapter().getItemCount());
    }

    @Test
    public void continueWatchingLeavesOutTitlesSeenPast95Percent() {
        // 96000 of 100000 ms is 96%, above the 95% cut, so it is left out. 95000 is exactly 95%,
        // so it stays.
        WatchProgressManager.saveProgress(context, "Visto", 96000, 100000, "http://m/a.wav", "", "", "", "");
        WatchProgressManager.saveProgress(context, "A medias", 95000, 100000, "http://m/b.wav", "", "", "", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no session, only the continue-watching row is built.
        assertEquals(1, rows(home).getChildCount());
        RecyclerView cw = row(home, 0);
        assertEquals(1, cw.getAdapter().getItemCount());
        // The adapter already holds one item, but its card view exists only after layout, so the
        // test waits for the child.
        TestBackend.waitUntil(() -> cw.getChildCount() == 1);
        cw.getChildAt(0).performClick();
        // The remaining card starts an activity for "A medias".
        assertEquals("A medias", shadowOf(home).getNextStartedActivity().getStringExtra("movieTitle"));
    }
}
