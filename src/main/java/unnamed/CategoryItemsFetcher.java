package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.Series;
import com.example.myapplication.SeriesItem;
import com.example.myapplication.UnifiedMediaRepository;
import com.google.gson.Gson;

/**
 * Loads one category row (kind 3: the series of a Series category, off the main thread), registers
 * them in UnifiedMediaRepository and sets the row's adapter on the UI thread; the first row that
 * arrives fills the details pane unless the Continuar Viendo row already did.
 */
public final class CategoryItemsFetcher implements Runnable {
    public final Series series;
    public final String androidId;
    public final String categoryId;
    public final String categoryName;
    public final RecyclerView recycler;
    public final int kind;

    public CategoryItemsFetcher(Series series, String androidId, String categoryId, String categoryName, RecyclerView recycler, int kind) {
        this.series = series;
        this.androidId = androidId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.recycler = recycler;
        this.kind = kind;
    }

    @Override
    public void run() {
        String body = Series.httpGet("https://media-catalog.example/api/getSeries.php?android_id=" + androidId + "&idGenero=" + categoryId);
        try {
            Series.SeriesResponseWrapper wrapper = new Gson().fromJson(body, Series.SeriesResponseWrapper.class);
            if (wrapper == null || wrapper.getData() == null) return;
            for (SeriesItem item : wrapper.getData()) {
                if (item.getNombre() != null) UnifiedMediaRepository.allSeriesMap.put(item.getNombre(), item);
            }
            series.runOnUiThread(() -> {
                recycler.setAdapter(series.new NetflixSeriesHorizontalAdapter(wrapper.getData(), categoryName));
                if (!series.detailsShown && !wrapper.getData().isEmpty()) {
                    series.showItemDetails(wrapper.getData().get(0));
                    series.detailsShown = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
