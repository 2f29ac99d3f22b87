package unnamed;

/**
 * The reader of PID 0, the program association table. It does not parse the sections: no program
 * readers are added from it.
 */
public final class PatReader implements PayloadReader {
    public final PatSectionHandler handler;

    public PatReader(PatSectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void consume(int flags, ParsableByteArray data) {
        data.setPosition(data.limit);
    }

    @Override
    public void onSeek() {
    }
}
