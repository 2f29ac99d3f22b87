package unnamed;

/**
 * A period of a timeline; positionInWindowUs is where it starts in its window.
 */
public class TimelinePeriod {
    public long positionInWindowUs;
}
