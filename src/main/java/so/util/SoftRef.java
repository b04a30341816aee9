package so.util;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * A reference wrapper which can be freed by the garbage collector if there is demand for available memory.
 *
 * @see ContentRef
 */

public abstract class SoftRef extends AbstractRef {

    /**
     * Creates a new empty reference wrapper.
     */
    public SoftRef() {
    }

    /**
     * Creates a reference wrapper which contains the specified value.
     *
     * @param value the value (object) to wrap into the reference.
     */
    public SoftRef(Object value) {
        super(value);
    }

    /**
     * Creates a soft reference which contains the specified object.
     *
     * @param value the value (object) to wrap into the reference.
     * @return a created reference.
     */
    protected Reference createTypeReference(Object value) {
        return new SoftReference(value);
    }
}
