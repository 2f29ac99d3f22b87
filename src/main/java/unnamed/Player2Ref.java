package unnamed;

/** The Player2 screen that ActionRunnable2 kind 24 hands a URL to. */
public final class Player2Ref {
    public final Object target;

    public Player2Ref(Object target) {
        this.target = target;
    }
}
