package so.util;

/**
 * Implements a map whose contents are protected from garbage collection unless there
 * is demand to the memory.  Can be used for the cache of (<i>key, value</i>) pairs.
 * The map can contain a <tt>null</tt> keys and values.
 *
 * @see AbstractCache
 * @see SoftRef
 * @see WeakCache
 */

public class SoftCache extends AbstractCache {

    /**
     * Constructs an empty map with the given initial capacity and the given load factor.
     *
     * @param  initialCapacity the initial capacity of the map.
     * @param  loadFactor      the load factor of the map.
     */
    public SoftCache(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    /**
     * Constructs an empty map with the given initial capacity and
     * the default load factor.
     *
     * @param initialCapacity the initial capacity of the map.
     */
    public SoftCache(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Constructs an empty map with the default initial capacity and
     * the default load factor.
     */
    public SoftCache() {
        super();
    }

    @Override
    protected AbstractRef createReference(Object key, Object value) {
        return new SoftRefImpl(value);
    }

    @Override
    protected AbstractRef createReference(Object key) {
        return new SoftRefImpl();
    }

    //////////////////////////////////////////////////////////////////////////

    private static class SoftRefImpl extends SoftRef {

        SoftRefImpl() {
            super();
        }

        SoftRefImpl(Object value) {
            super(value);
        }

        protected Object reconstitute() {
            // A collected value cannot be restored.
            return null;
        }
    }
}
