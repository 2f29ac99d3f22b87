package unnamed;

/**
 * Completes when count reaches zero, under lock; done is set once it completed or failed.
 */
public abstract class CountdownLatch {
    public final Object lock = new Object();
    public boolean done;
    public int count;

    public abstract void fail(Exception e);

    public abstract void complete();
}
