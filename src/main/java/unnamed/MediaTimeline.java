package unnamed;

public abstract class MediaTimeline {
    public abstract boolean isEmpty();

    /**
     * Fills period with the period of that uid and returns it.
     */
    public abstract TimelinePeriod getPeriod(Object periodUid, TimelinePeriod period);
}
