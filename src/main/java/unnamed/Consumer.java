package unnamed;

/**
 * An event handed to one listener at a time.
 */
public interface Consumer {
    void invoke(Object listener);
}
