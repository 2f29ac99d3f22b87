/*
 * Routes clicks from many screens through one View.OnClickListener class. The constructor stores a
 * target object and a kind number, and onClick casts the target to the type that kind expects and
 * runs that action. A kind paired with a target of another type fails with a ClassCastException at
 * click time. List-row kinds pass the row's adapter position to the adapter's listener. Other
 * kinds start activities, toggle password masking, rewrite player track-selection settings, start
 * overflow animations or page search results.
 */
package unnamed;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.example.myapplication.EpisodesAdapter;
import com.example.myapplication.FloatingCategoryAdapter;
import com.example.myapplication.FloatingChannelsAdapter;
import com.example.myapplication.LoginActivity;
import com.example.myapplication.MiniPlayerMovies;
import com.example.myapplication.MiniPlayerSeries;
import com.example.myapplication.MovieItem;
import com.example.myapplication.MovieListAdapter;
import com.example.myapplication.PeliSeries;
import com.example.myapplication.PeliSeriesVertical;
import com.example.myapplication.R;
import com.example.myapplication.RecomendadosPagerAdapter;
import com.example.myapplication.SearchActivity;
import com.example.myapplication.SearchActivityVertical;
import com.example.myapplication.SearchItem;
import com.example.myapplication.SeasonListAdapter;
import com.example.myapplication.SeriesItem;
import com.example.myapplication.SeriesVertical;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Object the click acts on; its runtime type must match what the case for kind casts it to.
     */
    public final Object target;
    /**
     * Values 0 to 20 each have their own case; any other value falls to the default branch, which
     * expects a SeriesVertical target.
     */
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Used only by case 9: becomes 1 when the text field is masked at click time, which
        // decides which way the toggle goes.
        int hidden = 0;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ViewStateUpdater viewStateUpdater = (ViewStateUpdater) obj;
                EditText editText = viewStateUpdater.inputField;
                // With no input field the click does nothing; otherwise the text is emptied first
                // and then clearState runs, so the state update sees an empty field.
                if (editText != null) {
                    Editable text = editText.getText();
                    // getText may be null here, so clear is skipped then, but clearState still
                    // runs.
                    if (text != null) {
                        text.clear();
                    }
                    viewStateUpdater.clearState();
                    return;
                }
                return;
            case 1:
                ((AutoCompletePopupController) obj).refresh();
                return;
            case 2:
                EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) obj;
                EpisodesAdapter episodesAdapter = episodeViewHolder.adapter;
                // The listener is checked before the position is read, and a position of -1 (no
                // current row) drops the click silently.
                if (EpisodesAdapter.getListener(episodesAdapter) != null) {
                    int adapterPosition = episodeViewHolder.getAdapterPosition();
                    if (adapterPosition != -1) {
                        EpisodesAdapter.getListener(episodesAdapter).onItemClick(adapterPosition);
                    }
                }
                return;
            case 3:
                FloatingCategoryHolder floatingCategoryHolder = (FloatingCategoryHolder) obj;
                FloatingCategoryAdapter floatingCategoryAdapter = floatingCategoryHolder.adapter;
                int adapterPosition2 = floatingCategoryHolder.getAdapterPosition();
                // Same guard as the episode case, with the position checked first; either failure
                // returns without a call.
                if (adapterPosition2 != -1 && FloatingCategoryAdapter.getListener(floatingCategoryAdapter) != null) {
                    FloatingCategoryAdapter.getListener(floatingCategoryAdapter).onItemClick(adapterPosition2);
                    return;
                }
                return;
            case 4:
                FloatingChannelsHolder floatingChannelsHolder = (FloatingChannelsHolder) obj;
                FloatingChannelsAdapter floatingChannelsAdapter = floatingChannelsHolder.adapter;
                if (FloatingChannelsAdapter.getListener(floatingChannelsAdapter) != null) {
                    int adapterPosition3 = floatingChannelsHolder.getAdapterPosition();
                    if (adapterPosition3 != -1) {
                        FloatingChannelsAdapter.getListener(floatingChannelsAdapter).onItemClick(adapterPosition3);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                LoginActivity.onLoginButtonClick((LoginActivity) obj, view);
                return;
            case 6:
                ((ActionHandler) obj).execute();
                throw null;
            case 7:
                MovieViewHolder movieViewHolder = (MovieViewHolder) obj;
                MovieListAdapter movieListAdapter = movieViewHolder.adapter;
                if (MovieListAdapter.getClickListener(movieListAdapter) != null) {
                    int adapterPosition4 = movieViewHolder.getAdapterPosition();
                    if (adapterPosition4 != -1) {
                        MovieListAdapter.getClickListener(movieListAdapter).onItemClick(adapterPosition4);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ItemHolder itemHolder = (ItemHolder) obj;
                MovieCardAdapter movieCardAdapter = itemHolder.adapter;
                int adapterPosition5 = itemHolder.getAdapterPosition();
                // Only the position is checked here; the listener comes straight from the
                // adapter's clickListener field and is cast to ClickListener.
                if (adapterPosition5 != -1) {
                    ((ClickListener) movieCardAdapter.clickListener).onItemClick(adapterPosition5);
                    return;
                }
                return;
            case 9:
                PasswordFieldHolder passwordFieldHolder = (PasswordFieldHolder) obj;
                TextView textView = passwordFieldHolder.textView;
                if (textView != null) {
                    // The caret end is saved before the transformation method is swapped and
                    // restored afterwards, so toggling leaves the caret where the user had it.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordFieldHolder.textView;
                    // A masked field is unmasked by passing null; any other transformation,
                    // including none, is replaced by password masking. Example: typing with dots
                    // shown, one click shows plain text, a second click masks it again.
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        hidden = 1;
                    }
                    TextView textView3 = passwordFieldHolder.textView;
                    if (hidden != 0) {
                        textView3.setTransformationMethod(null);
                    } else {
                        textView3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, and that value is not
                    // passed to setSelection.
                    if (selectionEnd >= 0) {
                        passwordFieldHolder.textView.setSelection(selectionEnd);
                    }
                    // Runs after the new transformation and caret are in place, so it sees the
                    // toggled state.
                    passwordFieldHolder.updateState();
                    return;
                }
                return;
            case 10:
                PeliSeries.openSearch((PeliSeries) obj, view);
                return;
            case 11:
                PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) obj;
                // Starts the vertical search screen directly, with no extras on the intent.
                peliSeriesVertical.startActivity(new Intent(peliSeriesVertical, SearchActivityVertical.class));
                return;
            case 12:
                Updater updater = (Updater) obj;
                // Each click flips the flag, so two clicks return it to where it started.
                updater.setExpanded(!updater.expanded);
                return;
            // Acts only when a host exists and supports setting track selection parameters. Builds a
            // new Config from the current one, sets it back, relabels entry 1 as auto and closes the
            // dialog.
            case 13:
                Updater updater2 = ((Owner) obj).updater;
                Host host = updater2.host;
                if (host != null && ((ConfigHolder) host).supports(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    Config config = ((ConfigHolder) updater2.host).getConfig();
                    Host host2 = updater2.host;
                    // getClass here only forces a NullPointerException if getConfig returned null,
                    // before a builder is made from it.
                    config.getClass();
                    ConfigBuilder configBuilder = new ConfigBuilder(config);
                    configBuilder.setMode(1);
                    configBuilder.setFlags(1);
                    ((ConfigHolder) host2).setConfig(new Config(configBuilder));
                    updater2.labels.entries[1] = updater2.getResources().getString(R.string.exo_track_selection_auto);
                    updater2.dialog.dismiss();
                    return;
                }
                return;
            case 14:
                RecentHolder recentHolder = (RecentHolder) obj;
                // Row 0 shows the first item and row 1 the second, both anchored at anchorView;
                // any other row, including -1, only dismisses the dialog.
                Updater updater3 = recentHolder.updater;
                int bindingAdapterPosition = recentHolder.getBindingAdapterPosition();
                View view2 = updater3.anchorView;
                if (bindingAdapterPosition == 0) {
                    FirstItem firstItem = updater3.firstItem;
                    // Forces a NullPointerException when anchorView is null, before show runs.
                    view2.getClass();
                    updater3.show(firstItem, view2);
                    return;
                } else if (bindingAdapterPosition == 1) {
                    Owner secondItem = updater3.secondItem;
                    view2.getClass();
                    updater3.show(secondItem, view2);
                    return;
                } else {
                    updater3.dialog.dismiss();
                    return;
                }
            case 15:
                Updater updater4 = ((Owner) obj).updater;
                Host host3 = updater4.host;
                // Same host and command guard as case 13, but this branch writes other builder
                // values, clears the preferred languages, does not relabel any entry and then
                // closes the dialog.
                if (host3 != null && ((ConfigHolder) host3).supports(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    Config config2 = ((ConfigHolder) updater4.host).getConfig();
                    Host host4 = updater4.host;
                    config2.getClass();
                    ConfigBuilder configBuilder2 = new ConfigBuilder(config2);
                    configBuilder2.setMode(3);
                    configBuilder2.ignoredFlags = -3;
                    configBuilder2.setPreferredLanguages(new String[0]);
                    configBuilder2.roleFlags = 0;
                    ((ConfigHolder) host4).setConfig(new Config(configBuilder2));
                    updater4.dialog.dismiss();
                    return;
                }
                return;
            case 16:
                AnimatorController animatorController = (AnimatorController) obj;
                animatorController.reset();
                // reset runs on every click; only the show and hide buttons then start an
                // animation, and any other view id stops after the reset.
                if (view.getId() == R.id.exo_overflow_show) {
                    animatorController.forwardAnim.start();
                    return;
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    animatorController.reverseAnim.start();
                    return;
                } else {
                    return;
                }
            case 17:
                RecomendadosHolder recomendadosHolder = (RecomendadosHolder) obj;
                RecomendadosPagerAdapter recomendadosPagerAdapter = recomendadosHolder.adapter;
                int adapterPosition6 = recomendadosHolder.getAdapterPosition();
                // The clicked recommendation is looked up by position in the adapter's own list
                // and opened in the series screen of the listener's activity, so the listener must
                // be a RecomendadoClickHandler.
                if (adapterPosition6 != -1 && RecomendadosPagerAdapter.getClickListener(recomendadosPagerAdapter) != null) {
                    RecomendadoClickListener recomendadoClickListener = RecomendadosPagerAdapter.getClickListener(recomendadosPagerAdapter);
                    SeriesItem recomendadoItem = RecomendadosPagerAdapter.getRecomendadosList(recomendadosPagerAdapter).get(adapterPosition6);
                    SeriesVertical.openSeries(((RecomendadoClickHandler) recomendadoClickListener).activity, recomendadoItem);
                    return;
                }
                return;
            case 18:
                SearchResultsAdapter searchResultsAdapter = ((LoadMoreViewHolder) obj).adapter;
                if (SearchResultsAdapter.getLoadMoreClickListener(searchResultsAdapter) != null) {
                    SearchActivity searchActivity = ((SearchClickHandler) SearchResultsAdapter.getLoadMoreClickListener(searchResultsAdapter)).activity;
                    // Adds 20 rows to the visible limit, capped at the number of loaded items.
                    // Example: pageSize 40 with 45 items gives 60, capped to 45; further clicks
                    // stay at 45.
                    int newLimit = searchActivity.pageSize + 20;
                    ArrayList arrayList = searchActivity.items;
                    if (newLimit > arrayList.size()) {
                        newLimit = arrayList.size();
                    }
                    searchActivity.pageSize = newLimit;
                    // The adapter gets the new limit and a full data-changed notice so the extra
                    // rows are bound.
                    searchActivity.resultsAdapter.setCurrentLimit(newLimit);
                    searchActivity.resultsAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 19:
                SearchItemViewHolder searchItemHolder = (SearchItemViewHolder) obj;
                SearchResultsAdapter searchResultsAdapter2 = searchItemHolder.adapter;
                if (SearchResultsAdapter.getClickListener(searchResultsAdapter2) != null) {
                    int adapterPosition7 = searchItemHolder.getAdapterPosition();
                    // The position indexes the activity's items list, while the category samples
                    // further down are drawn from resultList.
                    if (adapterPosition7 != -1) {
                        SearchActivity searchActivity2 = ((SearchClickHandler) SearchResultsAdapter.getClickListener(searchResultsAdapter2)).activity;
                        ArrayList arrayList2 = searchActivity2.items;
                        SearchItem searchItem = (SearchItem) arrayList2.get(adapterPosition7);
                        // The type match ignores case, and a null type does not match, so it goes
                        // to the movie branch.
                        if ("SERIE".equalsIgnoreCase(searchItem.getType())) {
                            SeriesItem seriesItem = searchItem.getSeriesItem();
                            // A series item is sent as one JSON extra; a missing one only logs an
                            // error and opens nothing.
                            if (seriesItem != null) {
                                String json = new Gson().toJson(seriesItem);
                                Intent intent = new Intent(searchActivity2, MiniPlayerSeries.class);
                                intent.putExtra("seriesJson", json);
                                searchActivity2.startActivity(intent);
                                return;
                            }
                            Log.e("SearchActivity", "No SeriesItem for " + searchItem.getTitle());
                            return;
                        }
                        // Any type other than SERIE opens the movie player, with each field in its
                        // own extra.
                        Intent intent2 = new Intent(searchActivity2, MiniPlayerMovies.class);
                        intent2.putExtra("movieId", searchItem.getId());
                        intent2.putExtra("movieTitle", searchItem.getTitle());
                        intent2.putExtra("movieUrl", searchItem.getUrl());
                        intent2.putExtra("movieIcon", searchItem.getIcon());
                        intent2.putExtra("movieIconHorizontal", searchItem.getIconHorizontal());
                        intent2.putExtra("movieDescription", searchItem.getDescription());
                        intent2.putExtra("movieAnio", searchItem.getAnio());
                        intent2.putExtra("movieGenero", searchItem.getCategory());
                        // Samples are other PELICULA items of the whole loaded catalogue (not only
                        // the typed matches) with the same category and a different title, both
                        // compared ignoring case. A null category on the clicked item
                        // matches nothing, so the extra becomes "[]". Every candidate's title must
                        // be non-null.
                        ArrayList arrayList3 = new ArrayList();
                        Iterator it = searchActivity2.resultList.iterator();
                        while (it.hasNext()) {
                            SearchItem searchItem2 = (SearchItem) it.next();
                            if ("PELICULA".equalsIgnoreCase(searchItem2.getType()) && searchItem2.getCategory() != null && searchItem2.getCategory().equalsIgnoreCase(searchItem.getCategory()) && !searchItem2.getTitle().equalsIgnoreCase(searchItem.getTitle())) {
                                arrayList3.add(searchItem2);
                            }
                        }
                        // Shuffling before the cut makes the kept samples a random pick. Example:
                        // 25 matches keep 10 random ones; 4 matches keep all 4 in shuffled order.
                        Collections.shuffle(arrayList3);
                        if (arrayList3.size() > 10) {
                            arrayList3 = new ArrayList(arrayList3.subList(0, 10));
                        }
                        ArrayList arrayList4 = new ArrayList();
                        Iterator it2 = arrayList3.iterator();
                        while (it2.hasNext()) {
                            SearchItem searchItem3 = (SearchItem) it2.next();
                            // Each sample is rebuilt as a MovieItem typed PELICULA and the list is
                            // sent as one JSON string under categorySamplesJson.
                            MovieItem movieItem = new MovieItem();
                            movieItem.setType("PELICULA");
                            movieItem.setName(searchItem3.getTitle());
                            movieItem.setUrl(searchItem3.getUrl());
                            movieItem.setIcono(searchItem3.getIcon());
                            movieItem.setIconoHorizontal(searchItem3.getIconHorizontal());
                            movieItem.setDescripcion(searchItem3.getDescription());
                            movieItem.setAnio(searchItem3.getAnio());
                            movieItem.setGenero(searchItem3.getCategory());
                            arrayList4.add(movieItem);
                        }
                        intent2.putExtra("categorySamplesJson", new Gson().toJson(arrayList4));
                        searchActivity2.startActivity(intent2);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                SeasonHolder seasonHolder = (SeasonHolder) obj;
                SeasonListAdapter seasonListAdapter = seasonHolder.adapter;
                int adapterPosition8 = seasonHolder.getAdapterPosition();
                // Requires both a current position and a listener before the season position is
                // passed on.
                if (adapterPosition8 != -1 && SeasonListAdapter.getClickListener(seasonListAdapter) != null) {
                    SeasonListAdapter.getClickListener(seasonListAdapter).onItemClick(adapterPosition8);
                    return;
                }
                return;
            default:
                // Every kind without its own case lands here, so a wrong kind value reaches
                // SeriesVertical with whatever target was stored.
                SeriesVertical.onSearchClicked((SeriesVertical) obj, view);
                return;
        }
    }
}
