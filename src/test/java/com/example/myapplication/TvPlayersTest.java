/*
 * Robolectric tests, on a landscape 960x540 dp screen, that drive the live-TV home screen, its two
 * players, the adult PIN dialog and the adult grid against a local HTTP backend. Each test first
 * starts the backend and logs in, builds the home or grid activity, and waits until its list holds
 * the expected number of entries. A click on an entry yields the started Intent, which is then
 * used to build the player activity. firstRequest then waits until the backend has logged a
 * request for a media file. This shows the player fetched that file and lets the test check the
 * request's headers.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import backend.BackendStub;

import com.sun.net.httpserver.Headers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CategoryViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvPlayersTest {
    private BackendStub stub;

    @Before
    public void startBackend() {
        stub = TestBackend.start();
        TestBackend.logIn();
    }

    private static EpisodeItemVertical liveHome() {
        EpisodeItemVertical home = Robolectric.buildActivity(EpisodeItemVertical.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously, so view holders are null until the adapter exists and holds
        // all three rows.
        TestBackend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        return home;
    }

    /** The item at position in the list, laid out first. */
    private static View item(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lays out the position; an unlaid item has no
        // view holder, and .itemView would throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent clickChannel(EpisodeItemVertical home, int row, int position) {
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // row picks a CategoryViewHolder in the outer list and position picks an entry in its
        // inner samplesView; for example, (2, 0) is the first channel of the third row.
        item(((CategoryViewHolder) rows.findViewHolderForAdapterPosition(row)).samplesView, position).performClick();
        // Consumes the intent, so each call gives the next started activity, or null when the
        // click started none.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private Headers firstRequest(String file) {
        // receivedHeaders returns a fresh copy, so every poll sees requests that arrived since the
        // last one.
        TestBackend.waitUntil(() -> !stub.receivedHeaders(file).isEmpty());
        return stub.receivedHeaders(file).get(0);
    }

    @Test
    public void playerActivityPlaysTheChannelWithItsHeadersAndItsPanelsSwitchChannel() {
        Intent intent = clickChannel(liveHome(), 2, 0);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("DemoPlayer/1.0", firstRequest("cine-clasico.wav").getFirst("User-Agent"));

        // The key press has to come before the lookups below, because the floating lists are read
        // only after it.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        RecyclerView categories = player.findViewById(R.id.floatingCategories);
        assertEquals(3, categories.getAdapter().getItemCount());
        item(categories, 1).performClick();
        RecyclerView channels = player.findViewById(R.id.floatingChannels);
        View first = item(channels, 0);
        // The channel list's item view is itself the TextView, hence the cast.
        assertEquals("Deportes Uno", ((TextView) first).getText().toString());
        first.performClick();
        assertEquals(View.GONE, player.findViewById(R.id.floatingPanel).getVisibility());
        // The channel switch is proven by the new player request, and the panel must be GONE by
        // then.
        assertEquals("DemoPlayer/1.0", firstRequest("deportes-uno.m3u8").getFirst("User-Agent"));
    }

    @Test
    public void player2PlaysTheWebUrlWithHeaders2AndClosesOnAPlayerError() {
        Intent intent = clickChannel(liveHome(), 1, 2);
        Player2 player2 = Robolectric.buildActivity(Player2.class, intent).setup().get();
        Headers request = firstRequest("estadio-web.html");
        assertEquals("DemoWeb/1.0", request.getFirst("User-Agent"));
        assertEquals(stub.origin() + "/", request.getFirst("Referer"));
        // The stand-in's page is no stream: the error shows a toast and closes the screen (the
        // clock moves on meanwhile, so the player's timed work runs).
        TestBackend.waitUntil(() -> {
            // idle() alone would not run delayed tasks; advancing the clock 100 ms per poll does,
            // until the activity finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return player2.isFinishing();
        });
        // Only the prefix is fixed; the rest carries the error's own text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error del reproductor: "));
    }

    private static void enterPin(EpisodeItemVertical home, String pin) {
        home.findViewById(R.id.imageViewPlusIcon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the toast or the started activity appear before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adultPinRefusesAWrongOneAndOpensTheSectionWithTheRightOne() {
        EpisodeItemVertical home = liveHome();
        enterPin(home, "1234");
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        // The wrong PIN must start nothing, which also leaves the queue empty for the next check.
        assertNull(next(home));
        enterPin(home, "6996");
        assertEquals(AdultosActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void adultGridHoldsEverySampleAndItsPlayerPlaysOnlyHls() {
        AdultosActivity adultos = Robolectric.buildActivity(AdultosActivity.class).setup().get();
        RecyclerView grid = adultos.findViewById(R.id.RecyclerViewAdultos);
        TestBackend.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Held for the click at the end of the test.
        View last = item(grid, 3);
        assertEquals("Canal B2", ((TextView) last.findViewById(R.id.channel_name)).getText().toString());

        item(grid, 0).performClick();
        Intent hls = next(adultos);
        assertEquals(AdultPlayerActivity.class.getName(), hls.getComponent().getClassName());
        Robolectric.buildActivity(AdultPlayerActivity.class, hls).setup();
        // The playlist is read and its segment requested.
        firstRequest("canal-a1.m3u8");
        // The backend's playlist names its single segment after the playlist, so canal-a1.m3u8
        // leads to canal-a1-0.wav.
        firstRequest("canal-a1-0.wav");

        last.performClick();
        Robolectric.buildActivity(AdultPlayerActivity.class, next(adultos)).setup();
        assertEquals("URL no es HLS (.m3u8)", ShadowToast.getTextOfLatestToast());
    }
}
