/*
 * Tests the landscape search screen. openSearch logs in, opens it and waits until its items list
 * is non-empty, that is, until the catalogue has loaded. row scrolls and idles so that a view
 * holder exists. type sets the input text and idles so the filtered list reaches the adapter. Some
 * tests change resultList directly and call showResults to redraw.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SearchTest {
    private SearchActivity activity;
    private RecyclerView list;

    @Before
    public void openSearch() {
        TestBackend.start();
        TestBackend.logIn();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(R.id.searchResults);
        // The wait is on the activity's items field, which fills once both movies and series have
        // arrived.
        TestBackend.waitUntil(() -> !activity.items.isEmpty());
    }

    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.searchInput)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent openRow0() {
        row(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void catalogueLoadsEveryMovieAndSeriesOnce() {
        // 9 movies (some in two categories) and 4 series, the first category's movies first.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("Carrera en la Sierra", ((TextView) row(0).findViewById(R.id.searchResultTitle)).getText().toString());
    }

    @Test
    public void typingNarrowsTheResultsByTitleIgnoringCase() {
        // Upper-case input still matches titles with lower-case letters, which shows that matching
        // ignores case.
        type("CART");
        assertEquals(2, list.getAdapter().getItemCount()); // El Cartero Despistado, Cartas a Lucía
    }

    @Test
    public void loadMoreShowsTwentyMoreUpToTheTotal() {
        // The stand-in holds 13 titles: the loaded list four times over gives 52 results.
        for (int i = 0; i < 2; i++) activity.resultList.addAll(new ArrayList<>(activity.resultList));
        activity.showResults();
        assertEquals(21, list.getAdapter().getItemCount()); // 20 results and the "MAS" row
        // Index 20 is the row after the first 20 results. The cast works only because that row is
        // a bare TextView.
        TextView more = (TextView) row(20);
        assertEquals("MAS", more.getText().toString());
        more.performClick();
        // One click adds 20 more: 40 results plus the MAS row gives 41.
        assertEquals(41, list.getAdapter().getItemCount());
        // Row 40 is now MAS. The remaining 52 - 40 = 12 all fit, so no MAS row follows and the
        // count is 52.
        row(40).performClick();
        assertEquals(52, list.getAdapter().getItemCount());
    }

    @Test
    public void movieResultOpensMiniPlayerMoviesWithItsExtras() {
        // Lower-case faro matches El Último Faro, the only row left.
        type("faro");
        Intent next = openRow0();
        assertEquals(MiniPlayerMovies.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("movieId"));
        assertEquals("El Último Faro", next.getStringExtra("movieTitle"));
        assertTrue(next.getStringExtra("movieUrl").endsWith("/media/el-ultimo-faro.wav"));
        assertEquals("Drama", next.getStringExtra("movieGenero"));
        // The catalogue's other Drama movie, though the typed text hides it.
        assertTrue(next.getStringExtra("categorySamplesJson").contains("Cartas a Lucía"));
    }

    @Test
    public void seriesResultOpensMiniPlayerSeriesWithSeriesJson() {
        type("distrito");
        Intent next = openRow0();
        assertEquals(MiniPlayerSeries.class.getName(), next.getComponent().getClassName());
        // A series result carries the whole series as JSON, here decoded to check its name and its
        // two seasons.
        SeriesItem series = new Gson().fromJson(next.getStringExtra("seriesJson"), SeriesItem.class);
        assertEquals("Distrito Sur", series.getNombre());
        assertEquals(2, series.getTemporadas().size());
    }
}
