/*
 * Holds the five track selection values, copied field by field from a ConfigBuilder. The languages
 * array is the builder's own reference, not a copy.
 */
package unnamed;

/**
 * Immutable track selection settings, built by a ConfigBuilder.
 */
public class Config {
    public final int mode;
    public final int flags;
    public final int ignoredFlags;
    public final int roleFlags;
    public final String[] preferredLanguages;

    public Config(ConfigBuilder builder) {
        this.mode = builder.mode;
        this.flags = builder.flags;
        this.ignoredFlags = builder.ignoredFlags;
        this.roleFlags = builder.roleFlags;
        this.preferredLanguages = builder.preferredLanguages;
    }
}
