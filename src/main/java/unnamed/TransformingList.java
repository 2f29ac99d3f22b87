package unnamed;

import com.google.common.base.Function;

import java.util.AbstractList;

/**
 * A random-access list view whose elements go through function.
 */
public abstract class TransformingList extends AbstractList {
    public Function function;
}
