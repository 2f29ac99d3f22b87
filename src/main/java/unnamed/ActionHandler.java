package unnamed;

/**
 * An action whose execute never returns normally.
 */
public interface ActionHandler {
    void execute();
}
