/*
 * Keeps a MediaTimeline in one public field that callers set and read.
 */
package unnamed;

public class MediaSourceHolder {
    public MediaTimeline timeline;
}
