/*
 * Kind chooses the work: a short toast, or a blocking category fetch. The fetch parses the JSON
 * reply with Gson and never touches views itself. On success it posts SeriesPopulateTask; on any
 * failure it posts a new kind 0 runnable with a message back to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.example.myapplication.Series;
import com.example.myapplication.SeriesPopulateTask;
import com.google.gson.Gson;

/**
 * Series' runnables; kind 0 toasts the text, kind 1 (off the main thread) loads the series
 * categories for the android_id in text and hands them to SeriesPopulateTask on the UI thread.
 */
public final class SeriesActionRunnable implements Runnable {
    public final Series series;
    public final String text;
    public final int kind;

    public SeriesActionRunnable(Series series, String text, int kind) {
        this.series = series;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            Toast.makeText(series, text, Toast.LENGTH_SHORT).show();
            return;
        }
        // This is a blocking network call, so kind 1 must stay off the main thread.
        String body = Series.httpGet("https://media-catalog.example/api/getCategoriasSeries.php?android_id=" + text);
        try {
            Series.CategoryResponseWrapper wrapper = new Gson().fromJson(body, Series.CategoryResponseWrapper.class);
            // Success needs three things: a parsed wrapper, a status exactly equal to "success",
            // and non-null data. Anything else falls through to the error toast.
            if (wrapper != null && "success".equals(wrapper.getStatus()) && wrapper.getData() != null) {
                series.runOnUiThread(new SeriesPopulateTask(series, wrapper));
                return;
            }
            // The server's mensaje is preferred, and the fixed text is used only when the wrapper
            // or mensaje is null.
            String mensaje = wrapper != null && wrapper.getMensaje() != null ? wrapper.getMensaje() : "Error al obtener categorías";
            series.runOnUiThread(new SeriesActionRunnable(series, mensaje, 0));
        } catch (Exception e) {
            // Any exception from parsing or posting becomes a generic toast instead of escaping
            // the worker thread.
            series.runOnUiThread(new SeriesActionRunnable(series, "Error al procesar las categorías", 0));
        }
    }
}
