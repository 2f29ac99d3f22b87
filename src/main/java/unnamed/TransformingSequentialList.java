package unnamed;

import com.google.common.base.Function;

import java.util.AbstractSequentialList;

/**
 * A sequential list view whose elements go through function.
 */
public abstract class TransformingSequentialList extends AbstractSequentialList {
    public Function function;
}
