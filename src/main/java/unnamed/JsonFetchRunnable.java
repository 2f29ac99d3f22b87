/*
 * A Runnable carrying the live-TV activity and two strings. Kind 0 hands them to the activity's
 * JSON fetch-and-parse step; any other kind hands them to its server session check.
 */
package unnamed;

import com.example.myapplication.EpisodeItemVertical;

/** Background work of the live-TV home: 0 loads the channel JSON, 1 re-checks the session. */
public final class JsonFetchRunnable implements Runnable {
    public final EpisodeItemVertical activity;
    public final String first;
    public final String second;
    public final int kind;

    public JsonFetchRunnable(EpisodeItemVertical activity, String first, String second, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only 0 is tested, so every non-zero kind, not just 1, runs the session check.
        if (kind == 0) {
            EpisodeItemVertical.invokeFetchAndParseJson(activity, first, second);
        } else {
            EpisodeItemVertical.invokeCheckSessionWithServer(activity, first, second);
        }
    }
}
