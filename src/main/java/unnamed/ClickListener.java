package unnamed;

/** A click on the item at an adapter position. */
public interface ClickListener {
    void onItemClick(int position);
}
