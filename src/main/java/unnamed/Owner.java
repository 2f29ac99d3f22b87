package unnamed;

/**
 * A settings list of an Updater.
 */
public class Owner {
    public Updater updater;
}
