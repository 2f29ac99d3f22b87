package unnamed;

/** A movie card adapter as its holders' click glue (ClickDispatcher kind 8) reaches it. */
public class MovieCardAdapter {
    public Object clickListener;
}
