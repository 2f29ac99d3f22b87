/*
 * Receives either the loaded emoji metadata or the failure that stopped it.
 */
package unnamed;

public interface ListenerProvider {
    void onLoaded(EmojiRepo repo);

    void onFailed(Throwable throwable);
}
