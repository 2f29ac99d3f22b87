/*
 * Robolectric tests that drive the series screens end to end against the BackendStub server that
 * TestBackend starts: the category list, the detail screen with its seasons and episodes, the list
 * adapters' click callbacks, and the full-screen series player. Before each test the server is
 * started or reused, and a logged-in session is saved. Replies come back on background threads, so
 * tests poll with TestBackend.waitUntil or the local playUntil, both of which advance the main
 * looper until a condition holds. Player tests first store a WatchProgressManager entry for the
 * series, then open the player with matching intent extras.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Every test runs in a landscape 960dp by 540dp configuration, and layouts are resolved against
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SeriesTest {
    /**
     * Base URL of the shared BackendStub server, set before each test; season1 builds episode URLs
     * from it, and the stored-progress assertions compare against those URLs.
     */
    private String origin;

    @Before
    public void backend() {
        // TestBackend.start returns the one shared server and also resets the backend.origin
        // property to it, so the app does not stay pointed at a proxy an earlier test opened.
        origin = TestBackend.start().origin();
        // The session is written to LoginPrefs before any activity is built, so every screen built
        // afterwards finds it already saved.
        TestBackend.logIn();
    }

    /**
     * Returns the item view at an adapter position. Scrolling and then idling the main looper
     * makes the RecyclerView lay out and bind that position; without this,
     * findViewHolderForAdapterPosition returns null for rows that are not yet bound.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // Reports 0 while no adapter is attached yet, so wait conditions can be polled safely
        // before the screen has loaded its data.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lets the player run: the main looper's clock goes forward while its playback thread works. */
    private static void playUntil(BooleanSupplier condition) {
        // The 15 s limit is measured in wall-clock time, not looper time, so a player that never
        // reaches the condition fails the test instead of hanging the run.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("player did not get there within 15 s");
            // Each pass moves the looper clock forward 20 ms, then sleeps 5 ms of real time so the
            // playback thread can post its next updates. Idling without advancing the clock would
            // never reach time-based events such as an episode's end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Season 1 of "Distrito Sur" (3 episodes of the stand-in's 2 s tone), as MiniPlayerSeries hands it on. */
    private String season1() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 3; i++) {
            // For i = 2 this appends {"id":"402","numero":"2","titulo":"Capítulo
            // 2","url":"<origin>/media/distrito-sur-t1e2.wav"}. A comma is placed before every
            // element except the first, so the three objects form a valid array.
            json.append(i > 1 ? "," : "").append("{\"id\":\"40").append(i).append("\",\"numero\":\"").append(i)
                    .append("\",\"titulo\":\"Capítulo ").append(i).append("\",\"url\":\"").append(origin)
                    .append("/media/distrito-sur-t1e").append(i).append(".wav\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Opens the series player on the episode at index, after storing a progress entry at
     * storedPosition ms of a 2000 ms duration. The controller is returned so a test can pause the
     * activity later.
     */
    private ActivityController<FullScreenPlayerActivitySeries> openPlayer(String episodes, int index, long storedPosition) {
        // This 12-argument form marks the entry as a series (true) and stores the episode list,
        // index, year and genre. The three empty strings take the URL and image fields.
        WatchProgressManager.saveProgress(RuntimeEnvironment.getApplication(), "Distrito Sur", storedPosition, 2000,
                "", "", "", true, episodes, index, "2021", "Policial");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayerActivitySeries.class)
                .putExtra("seriesTitle", "Distrito Sur").putExtra("episodesJson", episodes).putExtra("currentEpisodeIndex", index);
        // Only create() runs here. The track selection change is made between create and start, so
        // it is already in place before the lifecycle calls that follow.
        ActivityController<FullScreenPlayerActivitySeries> controller = Robolectric.buildActivity(FullScreenPlayerActivitySeries.class, intent).create();
        // This host has no audio output (its audio track swallows a whole episode at once): without
        // the audio renderer, playback follows the test's clock.
        ExoPlayer exoPlayer = FullScreenPlayerActivitySeries.getExoPlayer(controller.get());
        exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        // postCreate(null) passes no saved state, and visible() attaches the window so the
        // player's views are laid out.
        return controller.start().postCreate(null).resume().visible();
    }

    @Test
    public void seriesScreenShowsOneRowPerCategoryAndACardOpensTheDetail() {
        Series series = Robolectric.buildActivity(Series.class).setup().get();
        LinearLayout rows = series.findViewById(R.id.poster_container);
        // The screen fills poster_container from the server's reply. The test waits for two
        // category rows that hold 2 and 3 series, the counts in the BackendStub catalogue.
        TestBackend.waitUntil(() -> rows.getChildCount() == 2
                && count(rows.getChildAt(0).findViewById(R.id.categoryRecycler)) == 2
                && count(rows.getChildAt(1).findViewById(R.id.categoryRecycler)) == 3);
        assertEquals("Policiales", ((TextView) rows.getChildAt(0).findViewById(R.id.categoryTitle)).getText().toString());

        // Clicking the first card of the first row records a start of MiniPlayerSeries.
        // getNextStartedActivity takes that recorded intent instead of the activity being
        // launched.
        row(rows.getChildAt(0).findViewById(R.id.categoryRecycler), 0).performClick();
        Intent next = shadowOf(series).getNextStartedActivity();
        assertEquals(MiniPlayerSeries.class.getName(), next.getComponent().getClassName());
        // The whole series travels as Gson JSON under seriesJson, seasons included, so the picked
        // item must be id 201 with two seasons.
        SeriesItem picked = new Gson().fromJson(next.getStringExtra("seriesJson"), SeriesItem.class);
        assertEquals("201", picked.getId());
        assertEquals(2, picked.getTemporadas().size());
    }

    @Test
    public void detailLoadsSeasonsAndEpisodesAndAnEpisodeOpensThePlayer() {
        // Only the fields the detail screen shows or forwards are set. Seasons and episodes are
        // loaded for id 201 and counted by the wait below.
        SeriesItem series = new SeriesItem();
        series.setId("201");
        series.setNombre("Distrito Sur");
        series.setAnio("2021");
        series.setGenero("Policial");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniPlayerSeries.class)
                .putExtra("seriesJson", new Gson().toJson(series));
        MiniPlayerSeries detail = Robolectric.buildActivity(MiniPlayerSeries.class, intent).setup().get();
        RecyclerView seasons = detail.findViewById(R.id.recyclerViewSeasons);
        RecyclerView episodes = detail.findViewById(R.id.recyclerViewEpisodes);
        TestBackend.waitUntil(() -> count(seasons) == 2 && count(episodes) == 3);

        // The second season's episodes replace the first's; its second episode opens the player.
        row(seasons, 1).performClick();
        // A one-element array lets the lambda hand the captured intent back out to the test.
        Intent[] next = new Intent[1];
        // The click is repeated inside the wait because the second season's episodes load
        // asynchronously. Until they arrive, row 1 still belongs to season 1 and the recorded
        // intent lists t1 episodes, so the loop keeps clicking until episodesJson contains
        // distrito-sur-t2e2.
        TestBackend.waitUntil(() -> {
            row(episodes, 1).performClick();
            next[0] = shadowOf(detail).getNextStartedActivity();
            return next[0].getStringExtra("episodesJson").contains("distrito-sur-t2e2");
        });
        assertEquals(FullScreenPlayerActivitySeries.class.getName(), next[0].getComponent().getClassName());
        // Index 1 is the clicked row. The title, id, year and genre that follow are forwarded from
        // the series item set above.
        assertEquals(1, next[0].getIntExtra("currentEpisodeIndex", -1));
        assertEquals("Distrito Sur", next[0].getStringExtra("seriesTitle"));
        assertEquals("201", next[0].getStringExtra("idSerie"));
        assertEquals("2021", next[0].getStringExtra("seriesAnio"));
        assertEquals("Policial", next[0].getStringExtra("seriesGenero"));
    }

    @Test
    public void seasonsThatArriveAfterTheDetailClosedAreDropped() throws Exception {
        SeriesItem series = new SeriesItem();
        // Only the id is set; the seasons request is made for series 201.
        series.setId("201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniPlayerSeries.class)
                .putExtra("seriesJson", new Gson().toJson(series));
        BackendStub stub = TestBackend.start();
        // The shared server records every request for the whole JVM run, so the test counts the
        // earlier getCapitulos.php requests as a baseline.
        int episodesAsked = stub.received("getCapitulos.php").size();
        // The proxy holds back getTemporadas.php, so the seasons reply cannot arrive until after
        // the screen is destroyed. Closing the proxy points the app back at the shared server.
        try (TestBackend.HeldBack seasons = new TestBackend.HeldBack(stub.origin(), "getTemporadas.php")) {
            // The detail screen is only created and then destroyed at once, never started.
            Robolectric.buildActivity(MiniPlayerSeries.class, intent).create().destroy();
            seasons.release(1); // the seasons' reply reaches the closed screen
            // No episode request followed the late seasons reply, so that reply led to no further
            // loading.
            assertEquals(episodesAsked, stub.received("getCapitulos.php").size());
        }
    }

    @Test
    public void theSeriesListAdaptersHandTheirClicksOn() {
        SeriesItem series = new SeriesItem();
        series.setNombre("Distrito Sur");
        SeriesCategory category = new SeriesCategory();
        category.setNombre("Policiales");
        MovieCategoryItem season = new MovieCategoryItem();
        season.setName("Temporada 1");
        MovieItem episode = new MovieItem();
        episode.setName("Capítulo 1");
        // Every adapter gets the same callback, clicked::add, which records whatever value each
        // click passes on.
        List<Object> clicked = new ArrayList<>();
        clickFirstRow(new SeriesListAdapter(List.of(series), clicked::add));
        clickFirstRow(new SeriesCategoryAdapter(List.of(category), clicked::add));
        clickFirstRow(new SeriesGridAdapter(List.of(season), clicked::add));
        clickFirstRow(new SeriesEpisodeAdapter(new ArrayList<>(List.of(episode)), clicked::add));
        // The first three adapters pass their item, while the episode adapter passes its position,
        // 0. The list also shows that each callback ran exactly once, in order.
        assertEquals(Arrays.asList(series, category, season, 0), clicked);
    }

    private static void clickFirstRow(RecyclerView.Adapter<?> adapter) {
        // The RecyclerView is never attached to a window. An exact 800 by 600 measure and a layout
        // are needed because view holders are created only during layout, and without them the
        // first row cannot be found.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void playerResumesTheStoredEpisodeShowsNextAndAdvancesAtTheEnd() {
        String episodes = season1();
        // Starts at episode 0 with 1500 ms stored out of 2000 ms.
        ActivityController<FullScreenPlayerActivitySeries> controller = openPlayer(episodes, 0, 1500);
        FullScreenPlayerActivitySeries player = controller.get();

        // The stored position is applied once the episode is ready; the next-episode button shows near the end.
        playUntil(() -> FullScreenPlayerActivitySeries.getExoPlayer(player).isPlaying());
        // A position of at least 1500 shows the stored position was applied rather than playback
        // starting from 0.
        assertTrue(FullScreenPlayerActivitySeries.getExoPlayer(player).getCurrentPosition() >= 1500);
        playUntil(() -> FullScreenPlayerActivitySeries.getButtonNextEpisode(player).getVisibility() == View.VISIBLE);

        // At the end the next episode plays.
        playUntil(() -> FullScreenPlayerActivitySeries.getCurrentEpisodeIndex(player) == 1
                && FullScreenPlayerActivitySeries.getExoPlayer(player).isPlaying());
        controller.pause();

        // The stored entry (12-argument form) now names the second episode.
        Map<String, Object> entry = new Gson().fromJson(
                WatchProgressManager.getAllRawEntries(player).get("Distrito Sur"), Map.class);
        assertEquals(1.0, entry.get("currentEpisodeIndex"));
        assertEquals(true, entry.get("isSeries"));
        assertEquals(episodes, entry.get("episodesJson"));
        // The stored URL is now the second episode's, as built by season1 from origin.
        assertEquals(origin + "/media/distrito-sur-t1e2.wav", entry.get("url"));
        assertEquals("Policial", entry.get("genero"));
        // The shared server keeps every request body it received; one setHistorial.php body must
        // name the series.
        assertTrue(TestBackend.start().received("setHistorial.php").stream().anyMatch(b -> b.contains("Distrito Sur")));
    }

    @Test
    public void lastEpisodeShowsNoNextButtonAndItsEndClearsTheProgressAndCloses() {
        // Opens the last of the three episodes (index 2), starting from 0.
        FullScreenPlayerActivitySeries player = openPlayer(season1(), 2, 0).get();

        playUntil(() -> FullScreenPlayerActivitySeries.getExoPlayer(player).isPlaying());
        // One more second of looper time lets the player's UI updates run, so GONE is checked
        // after those updates and not only in the initial state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, FullScreenPlayerActivitySeries.getButtonNextEpisode(player).getVisibility());
        // On the last episode, its end finishes the activity instead of advancing to another.
        playUntil(player::isFinishing);
        // The series' progress entry is removed once the last episode ends.
        assertFalse(WatchProgressManager.getAllRawEntries(player).containsKey("Distrito Sur"));
    }
}
