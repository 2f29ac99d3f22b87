/*
 * Copies every field of a Config so that setMode, setFlags and setPreferredLanguages can overwrite
 * three of them in a chain, and the result is passed back to the Config constructor. ignoredFlags
 * and roleFlags keep their copied values.
 */
package unnamed;

/**
 * Starts from a copy of a Config; the setters change the copy only.
 */
public final class ConfigBuilder {
    public int mode;
    public int flags;
    public int ignoredFlags;
    public int roleFlags;
    public String[] preferredLanguages;

    public ConfigBuilder(Config config) {
        this.mode = config.mode;
        this.flags = config.flags;
        this.ignoredFlags = config.ignoredFlags;
        this.roleFlags = config.roleFlags;
        // The array is shared with the source Config, so setPreferredLanguages replaces the
        // reference instead of editing those elements.
        this.preferredLanguages = config.preferredLanguages;
    }

    public ConfigBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ConfigBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public ConfigBuilder setPreferredLanguages(String[] languages) {
        this.preferredLanguages = languages;
        return this;
    }
}
