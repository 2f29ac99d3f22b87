/*
 * Extends ExtractorInput with peeking or skipping a whole requested length.
 */
package unnamed;

public interface DefaultExtractorInput extends ExtractorInput {
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput);

    void skipFully(int length);
}
