/*
 * Holds one mutable, untyped reading period reference with no logic.
 */
package unnamed;

public class PeriodQueueTracker {
    public Object readingPeriod;
}
