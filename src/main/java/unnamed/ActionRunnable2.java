/*
 * Runs one deferred action, chosen by the integer kind, on the two stored operands, which each
 * branch casts to the types it needs. The branches cover three areas: database token listeners;
 * media playback internals such as serial task chaining, audio analytics events, playlist reloads
 * and reconciling player state; and app screens, such as applying loaded data, toasts and player
 * restarts. Most screen branches only forward both operands to a static helper. Kind 21 builds the
 * vertical browse screen inline. Any kind outside 0 to 28 runs synchronous catalogue HTTP requests
 * and then posts back to the UI thread. A wrong operand type fails only when run casts it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AdultosActivity;
import com.example.myapplication.EpisodeItemVertical;
import com.example.myapplication.FullScreenPlayerActivitySeries;
import com.example.myapplication.HomeActivity;
import com.example.myapplication.MiniPlayerSeries;
import com.example.myapplication.MovieCategoryItem;
import com.example.myapplication.MovieItem;
import com.example.myapplication.PeliSeries;
import com.example.myapplication.PeliSeriesNetflixActivity;
import com.example.myapplication.PeliSeriesVertical;
import com.example.myapplication.Player2;
import com.example.myapplication.SearchActivity;
import com.example.myapplication.SearchItem;
import com.example.myapplication.Series;
import com.example.myapplication.SeriesItem;
import com.example.myapplication.WatchProgressManager;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.internal.InternalTokenResult;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All three fields are final, so posting one instance more than once repeats the same branch with
 * the same operands.
 */
public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run: 0 to 28 have their own cases, and any other value, including a
     * negative one, runs the catalogue search.
     */
    public final int kind;

    /**
     * In most kinds first is the object acted on and second is the data handed to it; in kind 17
     * the roles swap, with first supplying the value and second receiving it.
     */
    public final Object first;
    public final Object second;

    /**
     * Argument order is (first, second, kind) and nothing is checked here, so a mismatched operand
     * type only surfaces as a ClassCastException inside run.
     */
    public ActionRunnable2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kinds 0, 7, 9, 11 to 13, 15, 16 and 18 to 20 pass both operands unchanged to a
            // static helper on the named screen, and their behaviour lives there.
            case 0:
                AdultosActivity.applyChannels((AdultosActivity) this.first, (ArrayList) this.second);
                return;
            // Kinds 1 and 2 push a new token string to a database token listener, kind 1 taken
            // from an App Check result and kind 2 from an auth token result.
            case 1:
                ((TokenProvider.TokenChangeListener) this.first).onTokenChange(((AppCheckTokenResult) this.second).getToken());
                return;
            case 2:
                ((TokenProvider.TokenChangeListener) this.first).onTokenChange(((InternalTokenResult) this.second).getToken());
                return;
            case 3:
                // The queued task runs and then the runner is asked for the next one; because
                // runNext sits in finally, a task that throws still lets the queue advance, and
                // its exception leaves run after runNext returns.
                SerialTaskRunner taskRunner = (SerialTaskRunner) this.first;
                Runnable task = (Runnable) this.second;
                try {
                    task.run();
                    return;
                } finally {
                    taskRunner.runNext();
                }
            case 4:
                AudioEventDispatcher audioDispatcher = (AudioEventDispatcher) this.first;
                // Waits until pending counter updates are published
                synchronized ((DecoderStats) this.second) {
                }
                // After that barrier, the audio-disabled event is sent to analytics, stamped with
                // the event time of the period currently being read.
                PlayerComponentListener componentListener = audioDispatcher.listener;
                AnalyticsDispatcher analytics = componentListener.player.analyticsDispatcher;
                analytics.sendEvent(analytics.createEventTime((PeriodId) analytics.periodQueueTracker.readingPeriod), AnalyticsListener.EVENT_AUDIO_DISABLED, new EventInvoker(19));
                return;
            case 5:
                OwnerRef ownerRef = (OwnerRef) this.first;
                AudioTrackInfo trackInfo = (AudioTrackInfo) this.second;
                // The track info goes out through the renderer's dispatcher handler; with no
                // handler set, nothing is posted and the event is dropped.
                AudioEventDispatcher rendererDispatcher = ((AudioCodecRenderer) ownerRef.target).eventDispatcher;
                Handler handler = rendererDispatcher.handler;
                if (handler != null) {
                    handler.post(new AudioEventTask(rendererDispatcher, trackInfo, 2));
                }
                return;
            case 6:
                PlaylistBundle playlistBundle = (PlaylistBundle) this.first;
                Uri playlistUri = (Uri) this.second;
                // The pending flag is cleared before loading, so the bundle no longer reports a
                // queued load once this deferred one starts.
                playlistBundle.loadPending = false;
                playlistBundle.loadPlaylist(playlistUri);
                return;
            case 7:
                EpisodeItemVertical.invokeApplyCategories((EpisodeItemVertical) this.first, (ArrayList) this.second);
                return;
            case 8:
                PlayerImpl playerImpl = (PlayerImpl) this.first;
                PendingPlaybackUpdate update = (PendingPlaybackUpdate) this.second;
                // Each update acknowledges update.size operations, and the new state is applied
                // only when the outstanding count reaches zero; count 3 with size 3 gives 0 and
                // applies, while size 2 leaves 1 and returns.
                int pendingOperationCount = playerImpl.pendingOperationCount - update.size;
                playerImpl.pendingOperationCount = pendingOperationCount;
                boolean maybeNotifyOfPendingDiscontinuity = true;
                // A relative update records its reset id and marks a discontinuity even while
                // operations are still outstanding, so the later update that brings the count to
                // zero reports it.
                if (update.isRelative) {
                    playerImpl.maxPendingResetId = update.maxPendingResetId;
                    maybeNotifyOfPendingDiscontinuity = true;
                    playerImpl.pendingDiscontinuity = true;
                }
                if (pendingOperationCount == 0) {
                    MediaTimeline newTimeline = update.playbackInfo.timeline;
                    // Moving from a non-empty to an empty timeline resets the remembered
                    // discontinuity window to -1 and its position to 0.
                    if (!playerImpl.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        playerImpl.pendingDiscontinuityWindowId = -1;
                        playerImpl.pendingDiscontinuityPositionUs = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        // The new timeline is a composite with one child per media source holder,
                        // in the same order; checkState fails if the counts differ, and each
                        // holder then takes its matching child.
                        List timelines = Arrays.asList(((CompositeTimeline) newTimeline).timelines);
                        Checks.checkState(timelines.size() == playerImpl.mediaSourceHolders.size());
                        for (int holderIndex = 0; holderIndex < timelines.size(); holderIndex++) {
                            ((MediaSourceHolder) playerImpl.mediaSourceHolders.get(holderIndex)).timeline = (MediaTimeline) timelines.get(holderIndex);
                        }
                    }
                    long discontinuityPositionUs = C.TIME_UNSET;
                    if (playerImpl.pendingDiscontinuity) {
                        // If the update lands on the same period at the requested position, no
                        // discontinuity is reported.
                        if (update.playbackInfo.mediaPeriodId.equals(playerImpl.playbackInfo.mediaPeriodId) && update.playbackInfo.contentPositionMs == playerImpl.playbackInfo.requestedContentPositionUs) {
                            maybeNotifyOfPendingDiscontinuity = false;
                        }
                        if (maybeNotifyOfPendingDiscontinuity) {
                            // Ads and empty timelines use the content position as is; otherwise
                            // the period's offset in its window is added, so content 5000 with
                            // offset 2000 gives 7000.
                            if (newTimeline.isEmpty() || update.playbackInfo.mediaPeriodId.isAd()) {
                                discontinuityPositionUs = update.playbackInfo.contentPositionMs;
                            } else {
                                PlaybackSnapshot snapshot = update.playbackInfo;
                                PeriodId periodId = snapshot.mediaPeriodId;
                                long contentPositionMs = snapshot.contentPositionMs;
                                Object periodUid = periodId.periodUid;
                                TimelinePeriod period = playerImpl.period;
                                newTimeline.getPeriod(periodUid, period);
                                discontinuityPositionUs = contentPositionMs + period.positionInWindowUs;
                            }
                        }
                    } else {
                        maybeNotifyOfPendingDiscontinuity = false;
                    }
                    // The flag is cleared before notifying, and the notify call receives the new
                    // playback info, the report decision, the stored reset id and the computed
                    // position.
                    playerImpl.pendingDiscontinuity = false;
                    playerImpl.maybeNotifyOfPendingDiscontinuity(update.playbackInfo, 1, maybeNotifyOfPendingDiscontinuity, playerImpl.maxPendingResetId, discontinuityPositionUs, -1, false);
                    return;
                }
                return;
            case 9:
                FullScreenPlayerActivitySeries.onHistorialLoaded((FullScreenPlayerActivitySeries) this.first, (String) this.second);
                return;
            case 10:
                PlaylistLoader playlistLoader = (PlaylistLoader) this.first;
                RenditionInfo rendition = (RenditionInfo) this.second;
                // The loader reaches the tracker through its listener reference and forces a
                // reload of the bundle keyed by the rendition URL; a bundle must already be
                // registered under that URI, because the lookup result is used directly.
                OwnerRef trackerRef = playlistLoader.trackerRef;
                Uri renditionUri = rendition.url;
                ((PlaylistBundle) ((PlaylistListener) trackerRef.target).tracker.playlistBundles.get(renditionUri)).reload(true);
                return;
            case 11:
                HomeActivity.showHeroInfo((HomeActivity) this.first, (MovieItem) this.second);
                return;
            case 12:
                HomeActivity.displayToast((HomeActivity) this.first, (String) this.second);
                return;
            case 13:
                HomeActivity.onVerticalNavigationReady((HomeActivity) this.first, (RecyclerView) this.second);
                return;
            // Kinds 14, 27 and 28 hand the second operand to a callback on the first: a progress
            // event, a result to present, or a loaded typeface.
            case 14:
                ((ProgressConsumer) this.first).accept((ProgressEvent) this.second);
                return;
            case 15:
                MiniPlayerSeries.applySeasons((MiniPlayerSeries) this.first, (List) this.second);
                return;
            case 16:
                MiniPlayerSeries.loadSeasonsFromServer((MiniPlayerSeries) this.first, (String) this.second);
                return;
            case 17:
                // The supplier is evaluated on whichever thread runs this task, and its value goes
                // straight to the callback.
                Supplier supplier = (Supplier) this.first;
                ((ResultCallback) this.second).onResult(supplier.get());
                return;
            case 18:
                PeliSeries.onCategoriesLoaded((PeliSeries) this.first, (ArrayList) this.second);
                return;
            case 19:
                PeliSeriesNetflixActivity.onCategoriesLoaded((PeliSeriesNetflixActivity) this.first, (PeliSeriesNetflixActivity.CategoryResponseWrapper) this.second);
                return;
            case 20:
                PeliSeriesNetflixActivity.onMovieClicked((PeliSeriesNetflixActivity) this.first, (MovieItem) this.second);
                return;
            case 21:
                PeliSeriesVertical verticalActivity = (PeliSeriesVertical) this.first;
                ArrayList loadedCategories = (ArrayList) this.second;
                // The activity's category list is cleared and refilled in place rather than
                // swapped for the new list.
                ArrayList categoryList = verticalActivity.categoryList;
                categoryList.clear();
                categoryList.addAll(loadedCategories);
                ArrayList recommendedList = verticalActivity.recommendedList;
                MovieCategoryItem recommendedCategory = null;
                // Only the first category whose name matches, ignoring case, feeds the recommended
                // row.
                for (Object category : categoryList) {
                    MovieCategoryItem candidate = (MovieCategoryItem) category;
                    if ("RECOMENDADOS".equalsIgnoreCase(candidate.getName())) {
                        recommendedCategory = candidate;
                        break;
                    }
                }
                if (recommendedCategory != null) {
                    ArrayList samples = new ArrayList<>(recommendedCategory.getSamples());
                    recommendedList.clear();
                    // Only the last ten recommended samples are shown
                    if (samples.size() > 10) {
                        // With 25 samples, indices 15 to 24 are kept; the view is taken from the
                        // local copy, not from the category's own list.
                        recommendedList.addAll(samples.subList(samples.size() - 10, samples.size()));
                    } else {
                        recommendedList.addAll(samples);
                    }
                    MovieAdapter recommendedAdapter = new MovieAdapter(recommendedList, new RecommendedClickListener(verticalActivity), 0);
                    verticalActivity.recommendedRecycler.setAdapter(recommendedAdapter);
                    // A further task is scheduled on the recommended list 20000 ms later, and only
                    // when a recommended category was found.
                    verticalActivity.recommendedRecycler.postDelayed(new DelayedActivityTask(verticalActivity, 15), 20000L);
                }
                // Earlier rows are removed before rows are added again, so repeated runs do not
                // stack duplicate rows.
                verticalActivity.categoriesContainer.removeAllViews();
                ArrayList continueWatching = new ArrayList<>();
                Map<String, String> allRawEntries = WatchProgressManager.getAllRawEntries(verticalActivity);
                if (!allRawEntries.isEmpty()) {
                    for (Map.Entry<String, String> entry : allRawEntries.entrySet()) {
                        // Each stored value is a JSON object and Gson reads its numbers as
                        // doubles, so values go through String.valueOf and parseDouble and are
                        // truncated to whole units; a missing key becomes the text null, and the
                        // NumberFormatException leaves run.
                        Map progress = new Gson().fromJson(entry.getValue(), Map.class);
                        long position = (long) Double.parseDouble(String.valueOf(progress.get("position")));
                        // Entries watched past 95% are treated as finished
                        if (position > (long) Double.parseDouble(String.valueOf(progress.get("duration"))) * 0.95) {
                            continue;
                        }
                        MovieItem resumeItem = new MovieItem();
                        resumeItem.setName((String) MapUtils.titleOf(entry.getKey(), progress));
                        resumeItem.setUrl((String) progress.get("url"));
                        resumeItem.setIcono((String) progress.get("icono"));
                        resumeItem.setIconoHorizontal((String) progress.get("iconoHorizontal"));
                        // Every resumed entry is typed as a movie and carries its saved position.
                        resumeItem.setType("PELICULA");
                        resumeItem.setResumePosition(position);
                        continueWatching.add(resumeItem);
                    }
                }
                if (!continueWatching.isEmpty()) {
                    // The resume row is added before every category row, and only when at least
                    // one entry passed the filter.
                    View resumeRow = verticalActivity.getLayoutInflater().inflate(2131558577, verticalActivity.categoriesContainer, false);
                    ((TextView) resumeRow.findViewById(2131361917)).setText("CONTINUAR VIENDO");
                    RecyclerView resumeRecycler = resumeRow.findViewById(2131362337);
                    resumeRecycler.setLayoutManager(new LinearLayoutManager(verticalActivity, LinearLayoutManager.HORIZONTAL, false));
                    // The click handler gets the same list instance that the adapter displays.
                    resumeRecycler.setAdapter(new MovieAdapter(continueWatching, new ListItemClickHandler(verticalActivity, continueWatching, 10), 1));
                    verticalActivity.categoriesContainer.addView(resumeRow);
                }
                for (Object category : categoryList) {
                    MovieCategoryItem categoryItem = (MovieCategoryItem) category;
                    // The recommended category already has its own list above, so it gets no row
                    // here.
                    if ("RECOMENDADOS".equalsIgnoreCase(categoryItem.getName())) {
                        continue;
                    }
                    View categoryRow = verticalActivity.getLayoutInflater().inflate(2131558577, verticalActivity.categoriesContainer, false);
                    ((TextView) categoryRow.findViewById(2131361917)).setText(categoryItem.getName());
                    RecyclerView categoryRecycler = categoryRow.findViewById(2131362337);
                    categoryRecycler.setLayoutManager(new LinearLayoutManager(verticalActivity, LinearLayoutManager.HORIZONTAL, false));
                    ArrayList shuffledSamples = new ArrayList<>(categoryItem.getSamples());
                    // Shuffling a copy leaves the category's own order untouched, and each rebuild
                    // shows a fresh order.
                    Collections.shuffle(shuffledSamples);
                    // A row holds at most 200000 items; with 250000 samples, the last 50000 after
                    // shuffling are cut, so the dropped ones are random.
                    if (shuffledSamples.size() > 200000) {
                        shuffledSamples.subList(200000, shuffledSamples.size()).clear();
                    }
                    categoryRecycler.setAdapter(new MovieAdapter(shuffledSamples, new CategoryItemClickHandler(verticalActivity, shuffledSamples, categoryItem, 3), 1));
                    // A view inside the row gets a click listener bound to this category.
                    categoryRow.findViewById(2131361906).setOnClickListener(new CategoryClickListener(verticalActivity, categoryItem, 1));
                    verticalActivity.categoriesContainer.addView(categoryRow);
                }
                return;
            case 22:
                PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) this.first;
                String toastMessage = (String) this.second;
                Toast.makeText(peliSeriesVertical, toastMessage, Toast.LENGTH_LONG).show();
                return;
            case 23:
                // Shows the message and then closes the player activity; kind 25 posts this kind
                // after a playback error.
                Player2 player2 = (Player2) this.first;
                String finishMessage = (String) this.second;
                Toast.makeText(player2, finishMessage, Toast.LENGTH_LONG).show();
                player2.finish();
                return;
            case 24:
                Player2Ref player2Ref = (Player2Ref) this.first;
                String newUrl = (String) this.second;
                Player2 targetPlayer = (Player2) player2Ref.target;
                String currentUrl = targetPlayer.currentUrl;
                // The player is rebuilt only when the URL changes; a null current URL counts as
                // changed, and a repeated URL leaves playback alone.
                if (currentUrl == null || !currentUrl.equals(newUrl)) {
                    targetPlayer.currentUrl = newUrl;
                    targetPlayer.initPlayer(newUrl);
                    return;
                }
                return;
            case 25:
                PlayerListener playerListener = (PlayerListener) this.first;
                androidx.media3.common.PlaybackException playbackError = (androidx.media3.common.PlaybackException) this.second;
                Player2 failedPlayer = (Player2) playerListener.target;
                // The message is built and logged here, then handed to kind 23 through
                // runOnUiThread, which shows it and finishes the player.
                String errorText = "Error del reproductor: " + playbackError.getMessage();
                Log.e("Player2", "Error: " + errorText);
                failedPlayer.runOnUiThread(new ActionRunnable2(failedPlayer, errorText, 23));
                return;
            case 26:
                PlayerView playerView = (PlayerView) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                return;
            case 27:
                ((Presenter) this.first).present((ResultData) this.second);
                return;
            case 28:
                ((FontHolder) this.first).onFontLoaded((Typeface) this.second);
                return;
            default:
                // The search index is built with synchronous SearchActivity.httpGet calls made one
                // after another on the thread that runs this task.
                SearchActivity searchActivity = (SearchActivity) this.first;
                String androidId = (String) this.second;
                ArrayList resultList = searchActivity.resultList;
                // The result list is cleared first and filled in place, and the search screen
                // reads it after the final post.
                resultList.clear();
                try {
                    // One request fetches the movie categories, then one request per category
                    // fetches its movies, so 8 categories cost 9 requests.
                    String categoriesJson = SearchActivity.httpGet("https://media-catalog.example/api/getCategorias.php?android_id=" + URLEncoder.encode(androidId, "UTF-8"));
                    if (categoriesJson != null) {
                        PeliSeriesNetflixActivity.CategoryResponseWrapper categoryResponseWrapper = new Gson().fromJson(categoriesJson, PeliSeriesNetflixActivity.CategoryResponseWrapper.class);
                        // A response counts only if it parses, its status equals success ignoring
                        // case and it has data; anything else is skipped without error.
                        if (categoryResponseWrapper != null && "success".equalsIgnoreCase(categoryResponseWrapper.getStatus()) && categoryResponseWrapper.getData() != null) {
                            Iterator categoryIterator = categoryResponseWrapper.getData().iterator();
                            while (categoryIterator.hasNext()) {
                                PeliSeriesNetflixActivity.CategoryApiItem categoryApiItem = (PeliSeriesNetflixActivity.CategoryApiItem) categoryIterator.next();
                                String moviesJson = SearchActivity.httpGet("https://media-catalog.example/api/getPeliculas.php?android_id=" + URLEncoder.encode(androidId, "UTF-8") + "&idGenero=" + URLEncoder.encode(categoryApiItem.getId(), "UTF-8"));
                                if (moviesJson != null) {
                                    PeliSeriesNetflixActivity.MovieResponseWrapper movieResponseWrapper = new Gson().fromJson(moviesJson, PeliSeriesNetflixActivity.MovieResponseWrapper.class);
                                    if (movieResponseWrapper != null && "success".equalsIgnoreCase(movieResponseWrapper.getStatus()) && movieResponseWrapper.getData() != null) {
                                        Iterator movieIterator = movieResponseWrapper.getData().iterator();
                                        while (movieIterator.hasNext()) {
                                            MovieItem movieItem = (MovieItem) movieIterator.next();
                                            // Movies without a name are skipped, which keeps every
                                            // stored title non-null for the duplicate scan below.
                                            if (movieItem != null && !TextUtils.isEmpty(movieItem.getName())) {
                                                SearchItem searchItem = new SearchItem();
                                                searchItem.setType("PELICULA");
                                                searchItem.setTitle(movieItem.getName());
                                                searchItem.setUrl(movieItem.getUrl());
                                                searchItem.setIcon(movieItem.getIcono());
                                                searchItem.setIconHorizontal(movieItem.getIconoHorizontal());
                                                searchItem.setDescription(movieItem.getDescripcion());
                                                searchItem.setAnio(movieItem.getAnio());
                                                searchItem.setCategory(categoryApiItem.getNombre());
                                                searchItem.setId(movieItem.getId());
                                                // Skip movies already listed under the same title
                                                Iterator existingMovieIterator = resultList.iterator();
                                                while (true) {
                                                    if (existingMovieIterator.hasNext()) {
                                                        SearchItem existingMovie = (SearchItem) existingMovieIterator.next();
                                                        // The match also requires the movie type, so a movie
                                                        // and a series with the same title are both kept;
                                                        // each add scans the whole list gathered so far.
                                                        if ("PELICULA".equalsIgnoreCase(existingMovie.getType()) && existingMovie.getTitle().equalsIgnoreCase(searchItem.getTitle())) {
                                                            break;
                                                        }
                                                    } else {
                                                        resultList.add(searchItem);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure here ends only the movie part, and items added before it stay in
                    // the list.
                    Log.e("SearchActivity", "Error cargando películas para búsqueda: " + e.getMessage());
                }
                // Series follow the same pattern in their own try block, with one category request
                // and then one request per category.
                try {
                    String seriesCategoriesJson = SearchActivity.httpGet("https://media-catalog.example/api/getCategoriasSeries.php?android_id=" + URLEncoder.encode(androidId, "UTF-8"));
                    if (seriesCategoriesJson != null) {
                        Series.CategoryResponseWrapper seriesCategoryWrapper = new Gson().fromJson(seriesCategoriesJson, Series.CategoryResponseWrapper.class);
                        if (seriesCategoryWrapper != null && "success".equalsIgnoreCase(seriesCategoryWrapper.getStatus()) && seriesCategoryWrapper.getData() != null) {
                            Iterator seriesCategoryIterator = seriesCategoryWrapper.getData().iterator();
                            while (seriesCategoryIterator.hasNext()) {
                                Series.CategoryApiItem seriesCategory = (Series.CategoryApiItem) seriesCategoryIterator.next();
                                String seriesJson = SearchActivity.httpGet("https://media-catalog.example/api/getSeries.php?android_id=" + URLEncoder.encode(androidId, "UTF-8") + "&idGenero=" + URLEncoder.encode(seriesCategory.getId(), "UTF-8"));
                                if (seriesJson != null) {
                                    Series.SeriesResponseWrapper seriesResponseWrapper = new Gson().fromJson(seriesJson, Series.SeriesResponseWrapper.class);
                                    if (seriesResponseWrapper != null && "success".equalsIgnoreCase(seriesResponseWrapper.getStatus()) && seriesResponseWrapper.getData() != null) {
                                        Iterator seriesIterator = seriesResponseWrapper.getData().iterator();
                                        while (seriesIterator.hasNext()) {
                                            SeriesItem seriesItem = (SeriesItem) seriesIterator.next();
                                            if (seriesItem != null && !TextUtils.isEmpty(seriesItem.getNombre())) {
                                                // The list icon falls back to the horizontal logo
                                                // when the series has no icon of its own.
                                                String icono = TextUtils.isEmpty(seriesItem.getIcono()) ? seriesItem.getLogoHorizontal() : seriesItem.getIcono();
                                                SearchItem seriesSearchItem = new SearchItem();
                                                seriesSearchItem.setType("SERIE");
                                                seriesSearchItem.setTitle(seriesItem.getNombre());
                                                seriesSearchItem.setIcon(icono);
                                                seriesSearchItem.setIconHorizontal(seriesItem.getLogoHorizontal());
                                                seriesSearchItem.setDescription(seriesItem.getDescripcion());
                                                seriesSearchItem.setAnio(seriesItem.getAnio());
                                                seriesSearchItem.setCategory(seriesCategory.getNombre());
                                                // Series carry the whole series item and an empty
                                                // URL, whereas movie entries carry their URL.
                                                seriesSearchItem.setSeriesItem(seriesItem);
                                                seriesSearchItem.setUrl("");
                                                // Skip series already listed under the same title
                                                Iterator existingSeriesIterator = resultList.iterator();
                                                while (true) {
                                                    if (existingSeriesIterator.hasNext()) {
                                                        SearchItem existingSeries = (SearchItem) existingSeriesIterator.next();
                                                        if ("SERIE".equalsIgnoreCase(existingSeries.getType()) && existingSeries.getTitle().equalsIgnoreCase(seriesSearchItem.getTitle())) {
                                                            break;
                                                        }
                                                    } else {
                                                        resultList.add(seriesSearchItem);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    Log.e("SearchActivity", "Excepción crítica en loadSeriesFromApi: " + e2.getMessage(), e2);
                }
                // The UI callback is posted after both parts, even when either part threw an
                // exception, so the screen gets whatever list was gathered, possibly empty.
                searchActivity.runOnUiThread(new ActivityRunnable(searchActivity, 1));
                return;
        }
    }
}
