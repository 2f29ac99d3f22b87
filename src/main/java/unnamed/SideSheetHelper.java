package unnamed;

/**
 * Keeps a side sheet settling toward targetState; posted is set while a settle step is posted.
 */
public abstract class SideSheetHelper {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public abstract void post(int targetState);
}
