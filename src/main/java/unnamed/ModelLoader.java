package unnamed;

/**
 * Turns a model into the key and fetcher that load it.
 */
public interface ModelLoader {
    boolean canHandle(Object model);

    LoadData buildLoadData(Object model, int width, int height, LoadOptions options);
}
