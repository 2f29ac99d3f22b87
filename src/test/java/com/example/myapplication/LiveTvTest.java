/*
 * Drives the landscape live-TV home and its channel screens under Robolectric against the test
 * backend. openLiveTvHome runs before each test: it logs in, builds the home activity and waits
 * for the loaded data. The helpers card and homeCard scroll a list and run the main looper so that
 * the card at a position has a view holder before it is clicked. next reads the intent that the
 * click started. The tests check which player each card opens and its globalIndex extra,
 * favourites kept across screens, a malformed channel list, and the grid for one category.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import backend.BackendStub;

import unnamed.CategoryViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LiveTvTest {
    private EpisodeItemVertical home;

    @Before
    public void openLiveTvHome() {
        TestBackend.start();
        TestBackend.logIn();
        home = Robolectric.buildActivity(EpisodeItemVertical.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // The rows and the expiry line load asynchronously, so the wait needs both: three rows in
        // the adapter and non-empty expiry text. Without it the tests would find an empty adapter
        // or null view holders.
        TestBackend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3
                && !((TextView) home.findViewById(R.id.textViewVencimiento)).getText().toString().isEmpty());
    }

    /** The channel card at position in the list (laid out first). */
    private static View card(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        // Scrolling first and then idling the looper lets layout run, so the dereference below has
        // a holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View homeCard(int row, int position) {
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // The row index picks the outer CategoryViewHolder. Its samplesView is the inner
        // horizontal list, where position picks the card.
        return card(((CategoryViewHolder) rows.findViewHolderForAdapterPosition(row)).samplesView, position);
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.channel_name)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheRowsOfTvJsonAndTheExpiryLine() {
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        CategoryViewHolder deportes = (CategoryViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals("Deportes", deportes.titleView.getText().toString());
        assertEquals("Estadio Web", name(homeCard(1, 2)));
        assertEquals("demo@example.com | Vence: 31/12/2099",
                ((TextView) home.findViewById(R.id.textViewVencimiento)).getText().toString());

        // Channels are numbered from 1 over all rows: the 4th channel is the first of Deportes.
        homeCard(1, 0).performClick();
        Intent play = next(home);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(4, play.getIntExtra("globalIndex", -1));

        homeCard(1, 2).performClick();
        Intent web = next(home);
        assertEquals(Player2.class.getName(), web.getComponent().getClassName());
        // A web channel opens Player2 instead of PlayerActivity, and its webUrl is expected to be
        // the backend origin followed by the channel's page path.
        assertEquals(TestBackend.start().origin() + "/media/estadio-web.html", web.getStringExtra("webUrl"));
    }

    @Test
    public void aChannelListThatIsNotAListShowsTheLoadError() throws Exception {
        // The temporary data directory keeps the other two data files unchanged. tv.json becomes a
        // JSON object instead of a list, so only the channel list fails to load.
        Path data = Files.createTempDirectory("tv-data");
        for (String file : new String[] {"catalog.json", "users.json"}) {
            Files.copy(Path.of("stubs/backend/data", file), data.resolve(file));
        }
        Files.writeString(data.resolve("tv.json"), "{\"mensaje\": \"En mantenimiento\"}");
        BackendStub other = BackendStub.start(0, data);
        // Setting backend.origin is how this test points the new activity at the second server
        // instead of the default one.
        System.setProperty("backend.origin", other.origin());
        try {
            Robolectric.buildActivity(EpisodeItemVertical.class).setup();
            TestBackend.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error al cargar datos JSON"));
        } finally {
            other.stop();
            TestBackend.start();
        }
    }

    @Test
    public void longPressAddsAFavouriteThatCanBePlayedAndRemoved() {
        // The long press on the second card of the first row adds it as a favourite. Its expected
        // globalIndex of 2 is that card's place, counted from 1.
        homeCard(0, 1).performLongClick();

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.recycler_view_channels);
        assertEquals(1, list.getAdapter().getItemCount());
        View favourite = card(list, 0);
        assertEquals("Canal Ciudad", name(favourite));
        favourite.performClick();
        assertEquals(2, next(favorites).getIntExtra("globalIndex", -1));

        favourite.performLongClick();
        // A long press on a favourite shows an AlertDialog. Pressing its positive button confirms
        // the removal, and idling lets the adapter update before the count is checked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());

        // A fresh FavoritesActivity shows that the removal was stored, not only dropped from the
        // first screen's adapter.
        FavoritesActivity reopened = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView again = reopened.findViewById(R.id.recycler_view_channels);
        assertEquals(0, again.getAdapter().getItemCount());
    }

    @Test
    public void channelListShowsTheChannelsOfOneCategory() {
        // categoryName limits the grid to one category. The second card there still reports the
        // global number 8 across all rows, not its position 1 in the grid.
        Intent intent = new Intent(home, ChannelListActivity.class).putExtra("categoryName", "Películas");
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        RecyclerView grid = channels.findViewById(R.id.recycler_view_channels);
        assertEquals(2, grid.getAdapter().getItemCount());
        View second = card(grid, 1);
        assertEquals("Cine Familiar", name(second));
        second.performClick();
        assertEquals(8, next(channels).getIntExtra("globalIndex", -1));
    }
}
