/*
 * Passes the tapped dialog and button, together with the live-TV activity it was built with, to
 * that activity's static confirm-logout step. kind is stored but never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.example.myapplication.EpisodeItemVertical;

/** "Sí" in the live-TV home's logout dialog. */
public final class LogoutYesListener implements DialogInterface.OnClickListener {
    public final EpisodeItemVertical activity;
    public final int kind;

    public LogoutYesListener(EpisodeItemVertical activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EpisodeItemVertical.invokeConfirmLogout(activity, dialog, which);
    }
}
