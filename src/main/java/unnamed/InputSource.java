package unnamed;

import java.io.InputStream;

/**
 * A buffered stream whose available and reset throw no checked exception.
 */
public abstract class InputSource extends InputStream {
    @Override
    public abstract int available();

    @Override
    public abstract void reset();
}
