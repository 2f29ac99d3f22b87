package unnamed;

/**
 * A timeline made of one child timeline per media source.
 */
public abstract class CompositeTimeline extends MediaTimeline {
    public MediaTimeline[] timelines;
}
