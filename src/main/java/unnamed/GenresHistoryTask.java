/*
 * A Runnable whose kind selects the work it does. Only kind 2 does anything: it calls the
 * activity's static step that fetches genres and then sends the watch history, passing the device
 * id and client id given at construction.
 */
package unnamed;

import com.example.myapplication.FullScreenPlayerActivity;

/** Background work of the movie player, chosen by kind: 2 fetches the genres, then sends the watch history. */
public final class GenresHistoryTask implements Runnable {
    public final FullScreenPlayerActivity activity;
    public final String androidId;
    public final String idCliente;
    public final int kind;

    public GenresHistoryTask(FullScreenPlayerActivity activity, String androidId, String idCliente, int kind) {
        this.activity = activity;
        this.androidId = androidId;
        this.idCliente = idCliente;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every kind other than 2 returns without doing anything, so a mistyped kind produces no
        // work and no error.
        switch (this.kind) {
            case 2:
                FullScreenPlayerActivity.runFetchGenresAndSendHistory(this.activity, this.androidId, this.idCliente);
                return;
            default:
                return;
        }
    }
}
