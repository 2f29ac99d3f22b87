package unnamed;

/**
 * Receives the program association sections for one TsExtractor.
 */
public final class PatSectionHandler {
    public final TsExtractor extractor;

    public PatSectionHandler(TsExtractor extractor) {
        this.extractor = extractor;
    }
}
