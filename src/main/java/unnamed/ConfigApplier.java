/*
 * A Consumer that passes the holder's config, read at each call, to every ConfigReceiver it
 * receives.
 */
package unnamed;

public final class ConfigApplier implements Consumer {
    public final ConfigHolder holder;

    public ConfigApplier(ConfigHolder holder) {
        this.holder = holder;
    }

    @Override
    public void invoke(Object obj) {
        ((ConfigReceiver) obj).applyConfig(this.holder.config);
    }
}
