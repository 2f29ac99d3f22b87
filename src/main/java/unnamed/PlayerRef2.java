package unnamed;

/** The Player2 screen that ActionRunnable2 kind 24 hands a URL to. */
public final class PlayerRef2 {
    public final Object target;

    public PlayerRef2(Object target) {
        this.target = target;
    }
}
