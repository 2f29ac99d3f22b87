package unnamed;

/** Receives the position of the category chosen in MovieCategoryAdapter. */
public interface MovieCategoryListener {
    void onCategorySelected(int position);
}
