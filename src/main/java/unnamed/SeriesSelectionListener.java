package unnamed;

import com.example.myapplication.MiniPlayerSeries;
import com.example.myapplication.SeasonListAdapter;

/** MiniPlayerSeries' list clicks; kind 0 a season (loads its episodes), kind 1 an episode (opens the player). */
public final class SeriesSelectionListener implements SeasonListAdapter.ClickListener, EpisodeListener {
    public final MiniPlayerSeries series;
    public final int kind;

    public SeriesSelectionListener(MiniPlayerSeries series, int kind) {
        this.series = series;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        if (kind == 0) {
            MiniPlayerSeries.fetchEpisodesForSeason(series, position);
        } else {
            MiniPlayerSeries.openFullScreenPlayer(series, position);
        }
    }
}
