/*
 * Kind selects the step: 3 applies a delivered episode list for seasonIndex, and any other kind
 * loads seasonId's episodes from the server. The three-argument constructor always yields kind 0
 * with no episodes. The four-argument one leaves seasonId null, so any kind other than 3 from it
 * would load with a null seasonId.
 */
package unnamed;

import com.example.myapplication.MiniPlayerSeries;

import java.util.List;

/**
 * MiniPlayerSeries' episode steps: the load of one season's episodes (off the main thread), and
 * kind 3, applying the episodes that arrived (on the main thread).
 */
public final class SeriesRunnable implements Runnable {
    public final MiniPlayerSeries series;
    public final String seasonId;
    public final int seasonIndex;
    public final int kind;
    public final List episodes;

    public SeriesRunnable(MiniPlayerSeries series, String seasonId, int seasonIndex) {
        this(series, seasonId, seasonIndex, 0, null);
    }

    public SeriesRunnable(MiniPlayerSeries series, int seasonIndex, int kind, List episodes) {
        this(series, null, seasonIndex, kind, episodes);
    }

    private SeriesRunnable(MiniPlayerSeries series, String seasonId, int seasonIndex, int kind, List episodes) {
        this.series = series;
        this.seasonId = seasonId;
        this.seasonIndex = seasonIndex;
        this.kind = kind;
        this.episodes = episodes;
    }

    @Override
    public void run() {
        // Only kind 3 reads episodes; every other kind ignores it.
        if (kind == 3) {
            MiniPlayerSeries.applyEpisodes(series, seasonIndex, episodes);
        } else {
            MiniPlayerSeries.loadEpisodesFromServer(series, seasonId, seasonIndex);
        }
    }
}
