package unnamed;

import android.view.View;

/** SeriesGridAdapter's card click (kind 3); it is given neither the card nor a listener, so it does nothing. */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;

    public ItemClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
