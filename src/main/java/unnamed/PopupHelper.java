/*
 * Subclasses show or hide their popup whenever setShowing is called.
 */
package unnamed;

public abstract class PopupHelper {
    public abstract void setShowing(boolean showing);
}
