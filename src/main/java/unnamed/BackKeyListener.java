/*
 * Forwards each key event from a dialog to EpisodeItemVertical.invokeIsBackKey and returns its
 * answer, which tells the dialog whether the key was consumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.example.myapplication.EpisodeItemVertical;

/** Key listener of the live-TV home's logout dialog. */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return EpisodeItemVertical.invokeIsBackKey(dialog, keyCode, event);
    }
}
