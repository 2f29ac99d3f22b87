/*
 * Holds one floating category list row: it keeps the owning adapter and the title text view, and
 * attaches click, focus-change and key listeners, each built from this holder and an integer.
 */
package unnamed;

import com.example.myapplication.FloatingCategoryAdapter;

public final class FloatingCategoryHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final FloatingCategoryAdapter adapter;
    public final android.widget.TextView titleView;
    public FloatingCategoryHolder(FloatingCategoryAdapter adapter, android.view.View view) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(2131362528);
        view.setOnClickListener(new ClickDispatcher(this, 3));
        view.setOnFocusChangeListener(new FocusChangeListener(this, 2));
        view.setOnKeyListener(new RecyclerKeyListener(this, 1));
    }
}
