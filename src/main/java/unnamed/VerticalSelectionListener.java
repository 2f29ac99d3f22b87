/*
 * One listener class serves both lists of MiniPlayerSeriesVertical. The kind fixed at construction
 * decides which static activity method receives the clicked position: selecting a season or
 * opening an episode's player.
 */
package unnamed;

import com.example.myapplication.MiniPlayerSeriesVertical;
import com.example.myapplication.SeasonListAdapter;

/** MiniPlayerSeriesVertical's list clicks; kind 0 a season (shows its episodes), kind 1 an episode (opens the player). */
public final class VerticalSelectionListener implements SeasonListAdapter.ClickListener, EpisodeListener {
    public final MiniPlayerSeriesVertical activity;
    public final int kind;

    public VerticalSelectionListener(MiniPlayerSeriesVertical activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        if (kind == 0) {
            MiniPlayerSeriesVertical.selectSeason(activity, position);
        } else {
            MiniPlayerSeriesVertical.openEpisodePlayer(activity, position);
        }
    }
}
