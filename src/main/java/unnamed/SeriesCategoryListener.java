package unnamed;

import com.example.myapplication.SeriesCategory;

/** Receives the category clicked in SeriesCategoryAdapter. */
public interface SeriesCategoryListener {
    void onCategoryClick(SeriesCategory category);
}
