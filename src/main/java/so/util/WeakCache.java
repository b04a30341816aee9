package so.util;

/**
 * Implements a map whose contents are protected from garbage collection
 * if there are another refefences to the objects containeded in the map.
 * The map can contain a <tt>null</tt> keys and values.
 *
 * @see AbstractCache
 * @see WeakRef
 * @see SoftCache
 */

public class WeakCache extends AbstractCache {

    /**
     * Constructs an empty map with the given initial capacity and the given load factor.
     *
     * @param  initialCapacity the initial capacity of the map.
     * @param  loadFactor      the load factor of the map.
     */
    public WeakCache(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    /**
     * Constructs an empty map with the given initial capacity and
     * the default load factor.
     *
     * @param initialCapacity the initial capacity of the map.
     */
    public WeakCache(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Constructs an empty map with the default initial capacity and
     * the default load factor.
     */
    public WeakCache() {
        super();
    }

    @Override
    protected AbstractRef createReference(Object key, Object value) {
        return new WeakRefImpl(value);
    }

    @Override
    protected AbstractRef createReference(Object key) {
        return new WeakRefImpl();
    }

    //////////////////////////////////////////////////////////////////////////

    private static class WeakRefImpl extends WeakRef {

        WeakRefImpl() {
            super();
        }

        WeakRefImpl(Object value) {
            super(value);
        }

        protected Object reconstitute() {
            // A collected value cannot be restored.
            return null;
        }
    }
}
