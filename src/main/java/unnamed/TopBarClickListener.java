/*
 * Forwards each top-bar click on the EpisodeItemVertical screen to the activity's static handler
 * picked by kind, passing the clicked view along. One listener instance exists per icon, fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import com.example.myapplication.EpisodeItemVertical;

/** The live-TV home's top bar: 0 app icon, 1 favourites, 2 adult, 3 refresh, 4 power. */
public final class TopBarClickListener implements View.OnClickListener {
    public final EpisodeItemVertical activity;
    public final int kind;

    public TopBarClickListener(EpisodeItemVertical activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                EpisodeItemVertical.invokeOnAppIconClick(activity, view);
                return;
            case 1:
                EpisodeItemVertical.invokeOnFavoritesClick(activity, view);
                return;
            case 2:
                EpisodeItemVertical.invokeOnAdultosClick(activity, view);
                return;
            case 3:
                EpisodeItemVertical.invokeOnRefreshClick(activity, view);
                return;
            // Every kind outside 0 to 3 reaches the power handler, not only 4.
            default:
                EpisodeItemVertical.invokeOnPowerClick(activity, view);
        }
    }
}
