/*
 * Runs one small deferred action, chosen by an integer kind, against a single target object, so
 * one Runnable type can be posted for many unrelated jobs. The constructor stores kind and target.
 * run() switches on kind, casts target to the type that case expects and acts on it: recreating an
 * activity, counting down a latch, refreshing views, delivering a player message, loading an emoji
 * font, downloading and parsing a movie catalogue, sending lifecycle events or settling a side
 * sheet. A target of the wrong type for its kind fails with ClassCastException. Any throwable,
 * checked ones included, leaves run() unwrapped through rethrow.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;

import androidx.core.provider.FontsContractCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.ui.PlayerView;

import com.example.myapplication.ExoPlayerActivity;
import com.example.myapplication.FullScreenPlayerActivity;
import com.example.myapplication.LoginActivity;
import com.example.myapplication.MiniPlayerMovies;
import com.example.myapplication.MiniPlayerSeries;
import com.example.myapplication.MovieCategoryItem;
import com.example.myapplication.MovieItem;
import com.example.myapplication.PeliSeriesNetflixActivity;
import com.example.myapplication.PeliSeriesVertical;
import com.example.myapplication.Player2;
import com.example.myapplication.Series;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 through 28 each have a case; every other value,
     * negative ones included, falls to the default side-sheet branch.
     */
    public final int kind;
    /**
     * Cast in run() to the type the chosen kind expects; nothing checks that type at construction.
     */
    public final Object target;

    /**
     * Builds a kind 12 task that delivers message; playerImplInternal is accepted but not stored.
     */
    public DispatchRunnable(PlayerImplInternal playerImplInternal, PlayerMessage message) {
        this.kind = 12;
        this.target = message;
    }

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The whole switch sits in one try, so any throwable, checked or not, reaches rethrow and
        // leaves run() as it is.
        try {
            switch (this.kind) {
                // Recreates the activity unless it is already finishing. From P on, recreate() is
                // called directly; below P a reflective relaunch is tried first when the needed
                // hooks exist.
                case 0: {
                    final Activity activity = (Activity) this.target;
                    if (!activity.isFinishing()) {
                        Handler handler = RecreateCompat.mainHandler;
                        Method relaunchMethod = RecreateCompat.relaunchMethod;
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= Build.VERSION_CODES.P) {
                            activity.recreate();
                        } else {
                            // Falls back to a plain recreate() when the reflective path is unavailable or fails
                            if (((sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1) || relaunchMethod != null)
                                    && (RecreateCompat.lifecycleHook != null || RecreateCompat.legacyLifecycleHook != null)) {
                                // Reached only when the SDK is below P and one of the two
                                // lifecycle hooks is set; on O and O_MR1, relaunchMethod must also
                                // be set. For example, on N with lifecycleHook set the path is
                                // taken but ends in recreate(), while on O with no relaunchMethod
                                // it is skipped.
                                try {
                                    // If the token or the receiver field reads null, the block is
                                    // left and the plain recreate() below runs.
                                    final Object token = RecreateCompat.tokenField.get(activity);
                                    if (token != null) {
                                        final Object receiver = RecreateCompat.receiverField.get(activity);
                                        if (receiver != null) {
                                            final Application application = activity.getApplication();
                                            // The listener is registered before the relaunch, so
                                            // it is in place for the lifecycle callbacks that
                                            // recreation triggers; the token is handed to it
                                            // through a runnable posted on the main handler.
                                            final ActivityLifecycleListener activityLifecycleListener = new ActivityLifecycleListener(activity);
                                            application.registerActivityLifecycleCallbacks(activityLifecycleListener);
                                            handler.post(new PostedRunnable(activityLifecycleListener, token, 1, false));
                                            // Only O and O_MR1 call relaunchMethod, passing the
                                            // token and fixed positional arguments; other releases
                                            // below P call recreate() while the listener is still
                                            // registered.
                                            boolean legacyRelaunch = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1;
                                            try {
                                                if (legacyRelaunch) {
                                                    relaunchMethod.invoke(receiver, token, null, null, 0, false, null, null, false, false);
                                                } else {
                                                    activity.recreate();
                                                }
                                            } finally {
                                                // Posted in finally, so the application and listener
                                                // are passed on even when the relaunch throws.
                                                handler.post(new PostedRunnable(application, activityLifecycleListener, 2, false));
                                            }
                                            // Skips the fallback below; without this return the
                                            // activity would be recreated a second time.
                                            return;
                                        }
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                            // Fallback for every case above that did not return, including a
                            // relaunch that threw. That throwable is swallowed by the empty catch,
                            // and the activity is then recreated here.
                            activity.recreate();
                        }
                    }
                    return;
                }
                case 1: {
                    // Decrements under the latch's lock and does nothing once the latch is done.
                    // Reaching exactly 0 completes it; going below 0, as when a latch that is not
                    // done already stood at 0, fails it with IllegalStateException. Example: a
                    // count of 2 completes on the second run.
                    CountdownLatch countdownLatch = (CountdownLatch) this.target;
                    synchronized (countdownLatch.lock) {
                        if (!countdownLatch.done) {
                            countdownLatch.count--;
                            if (countdownLatch.count <= 0) {
                                if (countdownLatch.count < 0) {
                                    countdownLatch.fail(new IllegalStateException());
                                } else {
                                    countdownLatch.complete();
                                }
                            }
                        }
                    }
                    return;
                }
                case 2:
                    ((CarouselLayoutManager) this.target).requestLayout();
                    return;
                case 3:
                    ((ViewStateUpdater) this.target).update(true);
                    return;
                case 4:
                    ((androidx.fragment.app.FragmentActivity) this.target).invalidateMenu();
                    return;
                case 5: {
                    // Runs the pending runnable once and clears it afterwards. If the runnable
                    // throws, the field is not cleared, so a later kind 5 run executes it again.
                    DeferredRunnable deferredRunnable = (DeferredRunnable) this.target;
                    Runnable runnable = deferredRunnable.pendingRunnable;
                    if (runnable != null) {
                        runnable.run();
                        deferredRunnable.pendingRunnable = null;
                        return;
                    }
                    return;
                }
                case 6:
                    ListenerRegistry.dispatch((ListenerRegistry) this.target);
                    return;
                case 7: {
                    // The player-released event is sent first, while listeners is still live;
                    // release() follows it.
                    AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) this.target;
                    analyticsDispatcher.sendEvent(analyticsDispatcher.eventTime(), AnalyticsListener.EVENT_PLAYER_RELEASED, new CounterFunction(19));
                    analyticsDispatcher.listeners.release();
                    return;
                }
                case 8: {
                    // 300000 ms is five minutes. At or above it, the player state is flagged for
                    // refresh and the counter restarts at 0. Example: 299999 does nothing, while
                    // 300000 sets the flag; the flag is never cleared here.
                    PlaybackTimer playbackTimer = (PlaybackTimer) this.target;
                    if (playbackTimer.elapsedMs >= 300000L) {
                        ((PlayerState) playbackTimer.stateRef.value).refreshRequested = true;
                        playbackTimer.elapsedMs = 0L;
                        return;
                    }
                    return;
                }
                case 9:
                    ((PopupHelper) this.target).setShowing(false);
                    return;
                case 10: {
                    AutoCompletePopupController autoCompletePopupController = (AutoCompletePopupController) this.target;
                    // The current popup state is passed to onPopupStateChanged before popupShowing
                    // is overwritten, so during the callback the field still holds the previous
                    // state.
                    boolean popupShowing = autoCompletePopupController.autoCompleteTextView.isPopupShowing();
                    autoCompletePopupController.onPopupStateChanged(popupShowing);
                    autoCompletePopupController.popupShowing = popupShowing;
                    return;
                }
                case 11:
                    ExoPlayerActivity.dispatchHideTitle((ExoPlayerActivity) this.target);
                    return;
                case 12: {
                    // Delivers the message on this thread. markAsProcessed(true) runs in finally,
                    // so the message is marked even when its target throws.
                    PlayerMessage message = (PlayerMessage) this.target;
                    try {
                        synchronized (message) {
                        }
                        try {
                            message.getTarget().handleMessage(message.getType(), message.getPayload());
                        } finally {
                            message.markAsProcessed(true);
                        }
                    } catch (ExoPlaybackException e) {
                        // An ExoPlaybackException is logged and handed to ErrorHandler instead of
                        // leaving run(); any other throwable propagates through rethrow after the
                        // message is marked.
                        PlayerLog.log("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                        ErrorHandler.handle(e);
                    }
                    return;
                }
                // Only starts the id request; its returned result is not used.
                case 13:
                    ((FirebaseInstallations) this.target).getId();
                    return;
                case 14: {
                    // Returns at once when no listener is set. Otherwise it fetches the font,
                    // builds a Typeface and a metadata repository, and reports success or failure
                    // to whichever listener is set at the end. cleanUp() runs after both outcomes.
                    EmojiHolder emojiCompatConfigHolder = (EmojiHolder) this.target;
                    synchronized (emojiCompatConfigHolder.lock) {
                        if (emojiCompatConfigHolder.listener == null) {
                            return;
                        }
                    }
                    try {
                        FontResult fontResult = emojiCompatConfigHolder.fetchFont();
                        int status = fontResult.status;
                        if (status == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                            synchronized (emojiCompatConfigHolder.lock) {
                            }
                        }
                        // Every status other than OK, RESULT_CODE_FONT_UNAVAILABLE included,
                        // throws here and ends in onFailed.
                        if (status != FontsContractCompat.Columns.RESULT_CODE_OK) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                        }
                        EmojiRepo repo;
                        try {
                            // The trace sections are nested. Each catch ends its own section
                            // before rethrowing, and the outer catch ends the outer section, so
                            // begin and end calls stay paired whichever step fails.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            Context context = emojiCompatConfigHolder.context;
                            FontResult[] fonts = new FontResult[]{fontResult};
                            Trace.beginSection("TypefaceCompat.createFromFontInfo");
                            Typeface typeface;
                            try {
                                typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, Typeface.NORMAL);
                            } catch (Throwable th) {
                                Trace.endSection();
                                throw th;
                            }
                            Trace.endSection();
                            MappedByteBuffer buffer = FontFileLoader.load(emojiCompatConfigHolder.context, fontResult.location);
                            // A font file that cannot be loaded, or a null typeface, counts as
                            // failure and is reported through onFailed.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                repo = new EmojiRepo(typeface, EmojiMetadataParser.parse(buffer));
                            } catch (Throwable th) {
                                Trace.endSection();
                                throw th;
                            }
                            Trace.endSection();
                        } catch (Throwable th) {
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                        // The listener is read again under the lock; if it was cleared during
                        // loading, the repository is dropped.
                        synchronized (emojiCompatConfigHolder.lock) {
                            ListenerProvider listenerProvider = emojiCompatConfigHolder.listener;
                            if (listenerProvider != null) {
                                listenerProvider.onLoaded(repo);
                            }
                        }
                        emojiCompatConfigHolder.cleanUp();
                        return;
                    } catch (Throwable th) {
                        // Any failure in fetching, building or parsing lands here, including the
                        // status and file errors thrown above.
                        synchronized (emojiCompatConfigHolder.lock) {
                            ListenerProvider listenerProvider = emojiCompatConfigHolder.listener;
                            if (listenerProvider != null) {
                                listenerProvider.onFailed(th);
                            }
                        }
                        emojiCompatConfigHolder.cleanUp();
                        return;
                    }
                }
                case 15:
                    FullScreenPlayerActivity.runExitAppProcess((FullScreenPlayerActivity) this.target);
                    return;
                case 16:
                    ((ComponentHolder) this.target).refresh();
                    return;
                case 17:
                    LoginActivity.runSessionCheck((LoginActivity) this.target);
                    return;
                case 18:
                    MiniPlayerMovies.bridgeOnCreateFocus((MiniPlayerMovies) this.target);
                    return;
                case 19:
                    MiniPlayerSeries.focusFirstEpisode((MiniPlayerSeries) this.target);
                    return;
                case 20:
                    PeliSeriesNetflixActivity.resetDoubleBackFlag((PeliSeriesNetflixActivity) this.target);
                    return;
                case 21: {
                    // Downloads the movie catalogue and parses it into categories, then hands the
                    // list or an error text to the activity through runOnUiThread: kind 21 carries
                    // the list and kind 22 a message. The network read happens on whatever thread
                    // runs this task.
                    final PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) this.target;
                    String json = null;
                    HttpURLConnection httpURLConnection = null;
                    BufferedReader bufferedReader = null;
                    try {
                        String urlString = "http://203.0.113.10/superadmin/panelpelis/pelis.json";
                        // The address is passed through ServerOrigin.apply before use.
                        URL url = new URL(com.example.myapplication.ServerOrigin.apply(urlString));
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.connect();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // Each line is given a newline again, since readLine() strips line
                        // terminators.
                        while ((line = bufferedReader.readLine()) != null) {
                            sb.append(line);
                            sb.append('\n');
                        }
                        json = sb.toString();
                    } catch (IOException e) {
                        Log.e("PeliSeriesVertical", "loadJson: " + e.getMessage());
                    } finally {
                        // An IOException is logged and leaves json null. The connection and the
                        // reader are released here on success and failure alike.
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // A null json means the download failed, so a message is shown instead of a
                    // list.
                    if (json == null) {
                        peliSeriesVertical.runOnUiThread(new ActionRunnable2(peliSeriesVertical, "No se pudo descargar el JSON", 22));
                        return;
                    }
                    try {
                        // Gson throws on malformed text, which the catch below handles; a null
                        // result, as Gson returns for empty input, gets its own message.
                        JsonArray array = new Gson().fromJson(json, JsonArray.class);
                        if (array == null) {
                            peliSeriesVertical.runOnUiThread(new ActionRunnable2(peliSeriesVertical, "JSON vacío o malformado", 22));
                            return;
                        }
                        ArrayList<MovieCategoryItem> list = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            String description;
                            JsonObject obj = array.get(i).getAsJsonObject();

                            // Entries without name are skipped. An element that is not a JSON
                            // object throws and aborts the whole parse.
                            if (obj.has("name")) {
                                MovieCategoryItem category = new MovieCategoryItem();
                                category.setName(obj.get("name").getAsString());

                                if (obj.has("icono")) {

                                    String icono = obj.get("icono").getAsString();
                                    category.setIcono(icono);
                                }
                                ArrayList<MovieItem> samples = new ArrayList<>();
                                // A category without samples keeps an empty list.
                                if (obj.has("samples")) {
                                    JsonArray samplesArray = obj.getAsJsonArray("samples");
                                    for (int j = 0; j < samplesArray.size(); j++) {
                                        JsonObject sampleObj = samplesArray.get(j).getAsJsonObject();

                                        MovieItem item = new MovieItem();
                                        // name and url are required. If either is missing, get()
                                        // returns null, getAsString() throws, and the whole
                                        // catalogue is reported as an error rather than this item
                                        // being skipped.
                                        String nameSample = sampleObj.get("name").getAsString();
                                        item.setName(nameSample);
                                        String encryptedUrl = sampleObj.get("url").getAsString();
                                        // The stored url is what decryptUrl returns, not the raw
                                        // field value.
                                        String decryptedUrl = PeliSeriesVertical.decryptUrl(encryptedUrl);
                                        item.setUrl(decryptedUrl);
                                        // The remaining fields are optional and left unset when
                                        // absent. Example: {"name":"A","url":"u"} yields an item
                                        // with only name and url set.
                                        if (sampleObj.has("icono")) {

                                            String iconoSample = sampleObj.get("icono").getAsString();
                                            item.setIcono(iconoSample);
                                        }

                                        if (sampleObj.has("iconoHorizontal")) {

                                            String iconoHorizontal = sampleObj.get("iconoHorizontal").getAsString();
                                            item.setIconoHorizontal(iconoHorizontal);
                                        }
                                        if (sampleObj.has("iconpng")) {

                                            String iconPng = sampleObj.get("iconpng").getAsString();
                                            item.setIconpng(iconPng);
                                        }

                                        if (sampleObj.has("type")) {

                                            String typeSample = sampleObj.get("type").getAsString();
                                            item.setType(typeSample);
                                        }
                                        if (sampleObj.has("descripcion")) {

                                            description = sampleObj.get("descripcion").getAsString();
                                            item.setDescripcion(description);
                                        }
                                        if (sampleObj.has("anio")) {
                                            String anio = sampleObj.get("anio").getAsString();
                                            item.setAnio(anio);
                                        }
                                        if (sampleObj.has("genero")) {
                                            String genero = sampleObj.get("genero").getAsString();
                                            item.setGenero(genero);
                                        }

                                        if (sampleObj.has("duracion")) {
                                            String duracion = sampleObj.get("duracion").getAsString();
                                            item.setDuracion(duracion);
                                        }
                                        if (sampleObj.has("edad")) {
                                            String edad = sampleObj.get("edad").getAsString();
                                            item.setEdad(edad);
                                        }

                                        samples.add(item);
                                    }
                                }
                                category.setSamples(samples);
                                list.add(category);
                            }
                        }
                        peliSeriesVertical.runOnUiThread(new ActionRunnable2(peliSeriesVertical, list, 21));
                    } catch (Exception e) {
                        // Any exception from parsing, missing fields included, is logged and shown
                        // as one error message; no partial list is delivered.
                        Log.e("PeliSeriesVertical", "parseMovieCategoriesJson: " + e.getMessage());
                        peliSeriesVertical.runOnUiThread(new ActionRunnable2(peliSeriesVertical, "Error parseando JSON: " + e.getMessage(), 22));
                    }
                    return;
                }
                // Decrements with no lower bound.
                case 22:
                    ((CounterHolder) this.target).count--;
                    return;
                case 23: {
                    Player2 player2 = (Player2) ((PlayerProvider) this.target).player;
                    player2.initPlayer(player2.currentUrl);
                    return;
                }
                case 24:
                    ((Updater) this.target).update();
                    return;
                case 25:
                    ((PlayerView) this.target).invalidate();
                    return;
                case 26: {
                    LifecycleObserverState observerInfo = (LifecycleObserverState) this.target;
                    // Sends ON_PAUSE only when nothing is resumed, and ON_STOP only when nothing
                    // is started and a pause has already been sent, by this run or an earlier one,
                    // so stop never comes before pause. Example: resumedCount 0 with startedCount
                    // 1 gives pause only; a later run with startedCount 0 then sends stop.
                    LifecycleRegistry lifecycleRegistry = observerInfo.registry;
                    if (observerInfo.resumedCount == 0) {
                        observerInfo.pauseSent = true;
                        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    }
                    if (observerInfo.startedCount == 0 && observerInfo.pauseSent) {
                        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        observerInfo.stopSent = true;
                        return;
                    }
                    return;
                }
                case 27:
                    ((ReloadTask) this.target).reload();
                    return;
                case 28: {
                    Series series = (Series) this.target;
                    series.backPressedOnce = false;
                    return;
                }
                default: {
                    // posted is cleared before anything else, so it is already false when post()
                    // is called below. While viewDragHelper keeps settling, the task reposts
                    // toward the same targetState; once settling ends with the state at 2,
                    // targetState is applied.
                    SideSheetHelper sideSheetHelper = (SideSheetHelper) this.target;
                    sideSheetHelper.posted = false;
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetHelper.behavior;
                    ViewDragHelper viewDragHelper = sideSheetBehavior.viewDragHelper;
                    if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                        sideSheetHelper.post(sideSheetHelper.targetState);
                        return;
                    } else if (sideSheetBehavior.getState() == 2) {
                        sideSheetBehavior.setStateInternal(sideSheetHelper.targetState);
                        return;
                    } else {
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast does nothing at runtime, so the original throwable leaves as it is,
        // checked ones included. The method never returns; its RuntimeException return type only
        // lets run() write throw rethrow(...).
        throw (T) thrown;
    }
}
