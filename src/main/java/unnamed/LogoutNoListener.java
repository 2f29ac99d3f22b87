/*
 * Forwards the dialog and the tapped button to the activity's static dismiss step. It holds no
 * activity, and kind is only stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.example.myapplication.EpisodeItemVertical;

/** "No" in the live-TV home's logout dialog. */
public final class LogoutNoListener implements DialogInterface.OnClickListener {
    public final int kind;

    public LogoutNoListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EpisodeItemVertical.invokeDismissLogoutDialog(dialog, which);
    }
}
