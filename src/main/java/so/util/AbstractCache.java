package so.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map whose values are held through the AbstractRef wrappers that the subclass creates, so the
 * garbage collector may take them; a collected value reads as what its reference's reconstitute()
 * gives. The map can contain <tt>null</tt> keys and values.
 *
 * @see SoftCache
 * @see WeakCache
 */
public abstract class AbstractCache extends AbstractMap {

    /**
     * Key to AbstractRef.
     */
    private final HashMap map;

    public AbstractCache(int initialCapacity, float loadFactor) {
        map = new HashMap(initialCapacity, loadFactor);
    }

    public AbstractCache(int initialCapacity) {
        map = new HashMap(initialCapacity);
    }

    public AbstractCache() {
        map = new HashMap();
    }

    /**
     * Creates the reference that holds value for key.
     */
    protected abstract AbstractRef createReference(Object key, Object value);

    /**
     * Creates a reference without a value, used for a null value.
     */
    protected abstract AbstractRef createReference(Object key);

    public Object put(Object key, Object value) {
        AbstractRef ref = (value == null) ? createReference(key) : createReference(key, value);
        return valueOf(map.put(key, ref));
    }

    public Object get(Object key) {
        return valueOf(map.get(key));
    }

    public Object remove(Object key) {
        return valueOf(map.remove(key));
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    /**
     * Each entry shows its key with the reference's current value.
     */
    public Set entrySet() {
        return new AbstractSet() {
            public int size() {
                return map.size();
            }

            public Iterator iterator() {
                final Iterator refs = map.entrySet().iterator();
                return new Iterator() {
                    public boolean hasNext() {
                        return refs.hasNext();
                    }

                    public Object next() {
                        Map.Entry e = (Map.Entry) refs.next();
                        return new SimpleEntry(e.getKey(), valueOf(e.getValue()));
                    }

                    public void remove() {
                        refs.remove();
                    }
                };
            }
        };
    }

    private static Object valueOf(Object ref) {
        return (ref == null) ? null : ((AbstractRef) ref).get();
    }
}
