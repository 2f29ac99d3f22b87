package unnamed;

/** Holds the Player2 screen whose current URL DispatchRunnable kind 23 plays again. */
public final class PlayerProvider {
    public final Object player;

    public PlayerProvider(Object player) {
        this.player = player;
    }
}
