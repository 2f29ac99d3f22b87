/*
 * Exercises the movie path of the TV layout under Robolectric against the logged-in test backend.
 * ExoPlayerManagerMovies hands the same movie player to the detail and full-screen activities, and
 * tearDown releases it after every test. media builds stream URLs on the backend origin. playUntil
 * advances the main looper in 1 ms steps until a condition holds, so ExoPlayer's asynchronous
 * loading and playback can progress inside a test. Saved progress is read back through
 * WatchProgressManager.getAllRawEntries, a map from title to a JSON string with position, duration
 * and url fields.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The movie path: the movies screen, the detail, the movie player, the VPN check and the info-panel player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MoviesTest {
    /**
     * TITLE is the key of the progress store in several tests. For this title the history test
     * expects the genres Drama, Suspenso, though no genre is passed in its intent.
     */
    private static final String TITLE = "El Último Faro";
    /**
     * The stub is kept to build media URLs and to read the request bodies it received on
     * setHistorial.php.
     */
    private BackendStub stub;
    private Context context;

    @Before
    public void setUp() {
        stub = TestBackend.start();
        TestBackend.logIn();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ExoPlayerManagerMovies.releaseMoviePlayer();
    }

    private String media(String name) {
        // For example, media("rio-abajo") gives the origin followed by /media/rio-abajo.wav.
        return stub.origin() + "/media/" + name + ".wav";
    }

    /** Runs the main looper with the clock moving 1 ms a step (the player's clock), at most 10 s. */
    private static void playUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, while each pass moves the looper clock only 1 ms. The
        // 5 ms sleep gives the player's other threads time to deliver between passes.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(5)) {
            // An unmet condition fails the test with an AssertionError instead of looping forever.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    private static View firstCard(RecyclerView row) {
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(0);
        // A null result means the row has not laid out its first card yet, so this helper also
        // serves as a readiness check inside playUntil conditions.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void moviesScreenShowsOneRowPerCategoryAndAPosterOpensTheDetail() throws Exception {
        PeliSeriesNetflixActivity activity = Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.layoutAllCategories);
        // Waiting only for three child rows is not enough, because a row can be added before its
        // items arrive. The condition also requires the first row's first card.
        playUntil(() -> rows.getChildCount() == 3
                && firstCard(rows.getChildAt(0).findViewById(R.id.rvCategoryItems)) != null);

        assertEquals("Acción", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCategoryTitle)).getText().toString());
        assertEquals("Drama", ((TextView) rows.getChildAt(2).findViewById(R.id.tvCategoryTitle)).getText().toString());
        RecyclerView action = rows.getChildAt(0).findViewById(R.id.rvCategoryItems);
        assertEquals(4, action.getAdapter().getItemCount());

        firstCard(action).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniPlayerMovies.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole row as JSON under categorySamplesJson. Decoding it with a
        // TypeToken shows that all four items were passed and that the title and URL extras are
        // those of the first item.
        List<MovieItem> row = new Gson().fromJson(detail.getStringExtra("categorySamplesJson"),
                new TypeToken<List<MovieItem>>() {}.getType());
        assertEquals(row.get(0).getName(), detail.getStringExtra("movieTitle"));
        assertEquals(row.get(0).getUrl(), detail.getStringExtra("movieUrl"));
        assertEquals(4, row.size());
    }

    @Test
    public void rowsThatArriveAfterTheMoviesScreenClosedAreDropped() throws Exception {
        // This test has no assertion: it passes if delivering the held replies to an activity that
        // has already been destroyed throws nothing. try-with-resources closes the HeldBack
        // afterwards.
        try (TestBackend.HeldBack movies = new TestBackend.HeldBack(stub.origin(), "getPeliculas.php")) {
            ActivityController<PeliSeriesNetflixActivity> screen = Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup();
            LinearLayout rows = screen.get().findViewById(R.id.layoutAllCategories);
            TestBackend.waitUntil(() -> rows.getChildCount() == 3); // the three rows' movies are held on their way
            // The screen is destroyed before release, because a late reply is the case under test.
            screen.pause().stop().destroy();
            movies.release(3); // their replies reach the closed screen
        }
    }

    @Test
    public void detailPlaysThePreviewAndOpensARecommendationAndTheFullScreenPlayer() throws Exception {
        // Only names are set. The current title is one of the three samples, and the test expects
        // two recommendations, the first being Noche de Tormenta, so the shown movie is left out.
        List<MovieItem> samples = new ArrayList<>();
        for (String name : Arrays.asList("Río Abajo", "Noche de Tormenta", "Operación Girasol")) {
            MovieItem item = new MovieItem();
            item.setName(name);
            samples.add(item);
        }
        Intent intent = new Intent(context, MiniPlayerMovies.class)
                .putExtra("movieTitle", "Río Abajo").putExtra("movieUrl", media("rio-abajo"))
                .putExtra("categorySamplesJson", new Gson().toJson(samples));
        MiniPlayerMovies activity = Robolectric.buildActivity(MiniPlayerMovies.class, intent).setup().get();

        assertEquals("Título: Río Abajo", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        // The detail has already loaded movieUrl into the shared player by the end of setup.
        assertEquals(media("rio-abajo"), ExoPlayerManagerMovies.getMoviePlayer(activity)
                .getCurrentMediaItem().localConfiguration.uri.toString());
        RecyclerView recommendations = activity.findViewById(R.id.recyclerViewRecommendations);
        playUntil(() -> firstCard(recommendations) != null);
        assertEquals(2, recommendations.getAdapter().getItemCount());

        activity.findViewById(R.id.btnFullScreen).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Río Abajo", player.getStringExtra("movieTitle"));
        assertEquals(media("rio-abajo"), player.getStringExtra("movieUrl"));

        // Opening a recommendation starts a new detail and finishes this one, so recommendations
        // do not stack up screens.
        firstCard(recommendations).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniPlayerMovies.class.getName(), next.getComponent().getClassName());
        assertEquals("Noche de Tormenta", next.getStringExtra("movieTitle"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailSavesItsProgressOnLeavingAfterComingBackFromFullScreen() throws Exception {
        Intent intent = new Intent(context, MiniPlayerMovies.class)
                .putExtra("movieTitle", TITLE).putExtra("movieUrl", media("el-ultimo-faro"));
        ActivityController<MiniPlayerMovies> detail = Robolectric.buildActivity(MiniPlayerMovies.class, intent).setup();
        ExoPlayer player = ExoPlayerManagerMovies.getMoviePlayer(detail.get());
        // Seeking waits for STATE_READY. Pausing first keeps the position at 500, so the value
        // stored later can be checked exactly.
        playUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        player.setPlayWhenReady(false);
        player.seekTo(500);

        detail.get().findViewById(R.id.btnFullScreen).performClick();
        detail.pause().stop(); // the full-screen player goes on from here: nothing saved
        assertNull(WatchProgressManager.getAllRawEntries(context).get(TITLE));
        detail.restart().resume(); // back from full screen
        detail.pause().stop(); // the user leaves the app
        assertEquals(500, JsonParser.parseString(WatchProgressManager.getAllRawEntries(context).get(TITLE))
                .getAsJsonObject().get("position").getAsLong());
    }

    @Test
    public void aClosedPlayerNoLongerFollowsTheSharedPlayer() throws Exception {
        Intent intent = new Intent(context, FullScreenPlayerActivity.class)
                .putExtra("movieTitle", TITLE).putExtra("movieUrl", media("el-ultimo-faro"));
        // The first player is only created, never resumed. Its pause view is captured before
        // destroy so it can still be observed afterwards.
        ActivityController<FullScreenPlayerActivity> first = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).create();
        ExoPlayer player = ExoPlayerManagerMovies.getMoviePlayer(first.get());
        player.setPlayWhenReady(false); // held before it plays
        View firstPause = first.get().findViewById(R.id.imageViewPause);
        first.destroy();
        // The view is forced visible. The assertion below expects it to stay so once the second
        // activity's playback starts, which would fail if the destroyed activity still reacted to
        // the player.
        firstPause.setVisibility(View.VISIBLE);

        Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup();
        // STATE_ENDED is also accepted, because the short stream can finish before an isPlaying
        // check sees it.
        playUntil(() -> player.isPlaying() || player.getPlaybackState() == Player.STATE_ENDED); // it plays
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, firstPause.getVisibility());
    }

    @Test
    public void playerResumesSavesOnBackAndSendsTheHistory() throws Exception {
        // The seeded entry of 1000 of 2000 ms is half watched, so it is kept and playback should
        // resume from it. sent counts the history bodies received so far, so skip(sent) below
        // looks only at requests from this test.
        WatchProgressManager.saveProgress(context, TITLE, 1000, 2000, media("el-ultimo-faro"), "p", "h", "2019", "");
        int sent = stub.received("setHistorial.php").size();
        Intent intent = new Intent(context, FullScreenPlayerActivity.class).putExtra("movieId", "101")
                .putExtra("movieTitle", TITLE).putExtra("movieUrl", media("el-ultimo-faro")).putExtra("movieAnio", "2019");
        // Only create() runs, so the resumed position can be read before playback moves it.
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).create().get();
        ExoPlayer player = ExoPlayerManagerMovies.getMoviePlayer(activity);
        assertEquals(media("el-ultimo-faro"), player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(1000, player.getCurrentPosition()); // resumed from the stored entry
        player.setPlayWhenReady(false); // held there (the 2 s stream would otherwise play to its end at once)
        playUntil(() -> player.getPlaybackState() == Player.STATE_READY); // the stand-in's stream has loaded

        // A true return means the back key was consumed. The entry saved on leaving keeps position
        // 1000, because the player was paused there, along with duration 2000 and the same url.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        JsonObject entry = JsonParser.parseString(WatchProgressManager.getAllRawEntries(context).get(TITLE)).getAsJsonObject();
        assertEquals(1000, entry.get("position").getAsLong());
        assertEquals(2000, entry.get("duration").getAsLong());
        assertEquals(media("el-ultimo-faro"), entry.get("url").getAsString());

        // The history request is sent asynchronously, hence the wait. idCliente is the logged-in
        // email and anio comes from the movieAnio extra.
        TestBackend.waitUntil(() -> stub.received("setHistorial.php").stream().skip(sent).anyMatch(b -> b.contains(TITLE)));
        String body = stub.received("setHistorial.php").stream().skip(sent).filter(b -> b.contains(TITLE)).findFirst().get();
        JsonObject history = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(TestBackend.EMAIL, history.get("idCliente").getAsString());
        assertEquals("2019", history.get("anio").getAsString());
        assertEquals("Drama, Suspenso", history.get("genero").getAsString());
    }

    @Test
    public void progressPast95PercentIsRemoved() throws Exception {
        // A position of 1000 of 2000 is 50%, so the entry is stored. Playing to STATE_ENDED brings
        // the position to the full duration, 2000 of 2000 or 100%, which is past 95%, so leaving
        // removes the entry.
        WatchProgressManager.saveProgress(context, "Cartas a Lucía", 1000, 2000, media("cartas-a-lucia"), "p", "h", "", "");
        Intent intent = new Intent(context, FullScreenPlayerActivity.class)
                .putExtra("movieTitle", "Cartas a Lucía").putExtra("movieUrl", media("cartas-a-lucia"));
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup().get();
        ExoPlayer player = ExoPlayerManagerMovies.getMoviePlayer(activity);

        playUntil(() -> player.getPlaybackState() == Player.STATE_ENDED); // played to the end
        activity.onBackPressed();
        assertNull(WatchProgressManager.getAllRawEntries(context).get("Cartas a Lucía"));
    }

    @Test
    public void aVpnClosesThePlayer() {
        // No extras are given, because only the activity's reaction to connectivity changes is
        // under test.
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network vpn = ShadowNetwork.newInstance(77);
        // The network is registered both as a connected TYPE_VPN NetworkInfo and with
        // TRANSPORT_VPN capabilities, so either way of checking finds a VPN.
        shadowOf(connectivity).addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(vpn, capabilities);

        // The player ends the process (System.exit): refused here, so the test JVM lives on.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other operation through, including removing the
            // manager in the finally block.
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // Every registered network callback is called directly with the VPN capabilities, the
            // same notification Android gives on a network change.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onCapabilitiesChanged(vpn, capabilities);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Reaching fail means no exit was attempted, because an exit would have thrown the
            // SecurityException.
            fail("the player did not exit");
        } catch (SecurityException expected) {
            // The exit status is expected to be 0, and the activity must already be finishing when
            // the exit is attempted.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoPanelPlayerPlaysWithItsExtras() throws Exception {
        Intent intent = new Intent(context, FullscreenPlayerActivityNetflix.class)
                .putExtra("movieName", TITLE).putExtra("movieUrl", media("el-ultimo-faro"))
                .putExtra("movieGenre", "Drama").putExtra("movieSinopsis", "Una farera.");
        // Only create() runs, so that audio tracks can be disabled before start and resume begin
        // playback.
        ActivityController<FullscreenPlayerActivityNetflix> controller =
                Robolectric.buildActivity(FullscreenPlayerActivityNetflix.class, intent).create();
        FullscreenPlayerActivityNetflix activity = controller.get();
        PlayerView playerView = activity.findViewById(R.id.playerViewFullscreen);
        View panel = activity.findViewById(R.id.infoPanelFullscreen);
        // This host has no audio output (its audio track swallows the stream at once): without the
        // audio renderer, playback follows the test's clock, until the audio comes back below.
        Player player = playerView.getPlayer();
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        controller.start().postCreate(null).resume().visible();

        int screenFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with both flags checks that both are set; either one alone would fail.
        assertEquals(screenFlags, activity.getWindow().getAttributes().flags & screenFlags);
        assertEquals(TITLE, ((TextView) activity.findViewById(R.id.textTitleFullscreen)).getText().toString());
        assertEquals("Drama", ((TextView) activity.findViewById(R.id.textGenreFullscreen)).getText().toString());
        playUntil(() -> player.isPlaying() && !player.isLoading());
        assertTrue(playerView.getKeepScreenOn()); // on while it plays, the whole stream loaded
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false).build());
        // With audio enabled again the stream finishes, and the position 2000 equals the stream's
        // 2 s length.
        playUntil(() -> playerView.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        assertEquals(media("el-ultimo-faro"), playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(2000, playerView.getPlayer().getCurrentPosition());

        // After 3 s of looper time the info panel is expected to hide while the player view keeps
        // focus. DPAD_CENTER then shows the panel again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(playerView.hasFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // This player is taken from the PlayerView and released here directly.
        playerView.getPlayer().release();
    }
}
