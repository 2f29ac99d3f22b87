package unnamed;

/**
 * A player that holds a Config and says which commands it supports.
 */
public abstract class ConfigHolder implements Host {
    public Config config;

    public abstract boolean supports(int command);

    public abstract Config getConfig();

    public abstract void setConfig(Config config);
}
