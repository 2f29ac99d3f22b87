package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.EpisodeItemVertical;

/** Focuses the first card of a channel row once it is laid out. */
public final class ScrollRunnable implements Runnable {
    public final RecyclerView list;
    public final int kind;

    public ScrollRunnable(RecyclerView list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        EpisodeItemVertical.invokeFocusFirstChild(list);
    }
}
