/*
 * Pairs a UriKey with the UriDataFetcher for one load; both are fixed at construction.
 */
package unnamed;

public final class LoadData {
    public final UriKey key;
    public final UriDataFetcher fetcher;

    public LoadData(UriKey key, UriDataFetcher fetcher) {
        this.key = key;
        this.fetcher = fetcher;
    }
}
