/*
 * Runs the portrait phone screens against the logged-in test backend: the movie home through
 * detail to player, the continue-watching row, the series home to an episode, and a screen for one
 * category. card scrolls and idles so that a view holder exists. count treats a list without an
 * adapter as empty, so it can be polled before data arrives. title and cards read a category row's
 * heading and its inner list. open checks that a started intent targets the expected activity and
 * then builds that activity from it, which chains the screens. Several tests read the activities'
 * fields and GlobalCache directly.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.GlobalCache;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-port")
public class PhoneTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        TestBackend.start();
        TestBackend.logIn();
    }

    private static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // Returning 0 for a missing adapter lets waitUntil poll count before the list is set up,
        // without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String title(ViewGroup rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.rowTitle)).getText().toString();
    }

    private static RecyclerView cards(ViewGroup rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.rowRecycler);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void moviePhoneHomeOpensAMovieThatPlaysOnTheLibVlcPlayer() {
        PeliSeriesVertical home = Robolectric.buildActivity(PeliSeriesVertical.class).setup().get();
        TestBackend.waitUntil(() -> home.categoriesContainer.getChildCount() == 3);
        assertEquals(3, count(home.recommendedRecycler));
        assertEquals("Acción", title(home.categoriesContainer, 0));

        card(cards(home.categoriesContainer, 1), 0).performClick();
        MiniPlayerMoviesVertical detail = open(MiniPlayerMoviesVertical.class, shadowOf(home).getNextStartedActivity());
        String name = detail.textViewTitle.getText().toString();
        // The detail stores the selected movie as JSON in GlobalCache. The check ties that JSON to
        // the title on screen.
        assertTrue(GlobalCache.selectedMovieJson.contains("\"name\":\"" + name + "\""));

        detail.buttonPlay.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        // The play button passes the detail's movieUrl on as videoUrl.
        assertEquals(detail.movieUrl, play.getStringExtra("videoUrl"));
        ActivityController<ExoPlayerActivity> player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        View titleView = player.get().findViewById(R.id.text_view_title);
        View pauseSign = player.get().findViewById(R.id.image_view_pause);
        assertEquals(View.VISIBLE, titleView.getVisibility());
        // The title is shown when the player opens and is expected to hide after 5 s of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, titleView.getVisibility());

        // The first DPAD_CENTER pauses and shows the pause sign. The second resumes and hides it.
        player.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, pauseSign.getVisibility());
        player.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.GONE, pauseSign.getVisibility());
        player.pause().stop().destroy();
        String saved = WatchProgressManager.getAllRawEntries(context).get(name);
        // The pattern accepts positions from 5000 to 5099 ms, which allows for the 5 s of idling
        // plus a little extra.
        assertTrue(saved, saved.matches(".*\"position\":50\\d\\d,.*")); // paused after 5 s
    }

    @Test
    public void continueWatchingRowSkipsFinishedMoviesAndResumesTheOthers() {
        // 1000 of 10000 is 10% and stays. 9600 of 10000 is 96% and counts as finished, so the
        // continue row holds one card, and the three category rows plus that row make four.
        WatchProgressManager.saveProgress(context, "A medias", 1000, 10000, "http://x/a.wav", "", "", "", "");
        WatchProgressManager.saveProgress(context, "Casi vista", 9600, 10000, "http://x/b.wav", "", "", "", "");
        PeliSeriesVertical home = Robolectric.buildActivity(PeliSeriesVertical.class).setup().get();
        TestBackend.waitUntil(() -> home.categoriesContainer.getChildCount() == 4);
        assertEquals("CONTINUAR VIENDO", title(home.categoriesContainer, 0));
        assertEquals(1, count(cards(home.categoriesContainer, 0)));

        card(cards(home.categoriesContainer, 0), 0).performClick();
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("A medias", resume.getStringExtra("title"));
        // resumePos carries the stored position, 1000, into the player.
        assertEquals(1000, resume.getLongExtra("resumePos", 0));
    }

    @Test
    public void seriesPhoneHomeOpensASeriesWhoseEpisodePlays() {
        SeriesVertical home = Robolectric.buildActivity(SeriesVertical.class).setup().get();
        ViewGroup rows = home.findViewById(R.id.categoriesContainer);
        TestBackend.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("Policiales", title(rows, 0));
        assertEquals(4, count(home.findViewById(R.id.recommendedRecycler))); // the series of both rows is there once

        card(cards(rows, 0), 0).performClick();
        MiniPlayerSeriesVertical detail = open(MiniPlayerSeriesVertical.class, shadowOf(home).getNextStartedActivity());
        // GlobalCache.seriesJson holds the opened series. The season count and the first season's
        // episode count must match the two lists on screen.
        SeriesItem series = new com.google.gson.Gson().fromJson(GlobalCache.seriesJson, SeriesItem.class);
        RecyclerView seasons = detail.findViewById(R.id.recyclerViewSeasons);
        RecyclerView episodes = detail.findViewById(R.id.recyclerViewEpisodes);
        assertEquals(series.getTemporadas().size(), count(seasons));
        assertEquals(series.getTemporadas().get(0).getCapitulos().size(), count(episodes));

        card(episodes, 0).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivitySeries.class.getName(), play.getComponent().getClassName());
        // The first episode is passed as index 0 together with the series name.
        assertEquals(0, play.getIntExtra("currentEpisodeIndex", -1));
        assertEquals(series.getNombre(), play.getStringExtra("seriesTitle"));
    }

    @Test
    public void categoriesScreenShowsTheChosenCategoryAndOpensThePhoneSearch() {
        Intent intent = new Intent(context, PeliSeries.class).putExtra("categoryName", "Comedia");
        PeliSeries screen = Robolectric.buildActivity(PeliSeries.class, intent).setup().get();
        RecyclerView categories = screen.findViewById(R.id.categoriesRecycler);
        RecyclerView movies = screen.findViewById(R.id.moviesRecycler);
        // The category list loads asynchronously. By the time it shows four categories, the
        // Comedia movie list is expected to hold three.
        TestBackend.waitUntil(() -> count(categories) == 4);
        assertEquals(3, count(movies));

        screen.findViewById(R.id.buttonSearch).performClick();
        assertEquals(SearchActivityVertical.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
