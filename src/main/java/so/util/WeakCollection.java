/*
 * Holds objects through weak references, so being in this collection does not stop the garbage
 * collector from reclaiming them. Every operation locks a private mutex, and the inherited
 * AbstractCollection operations run through iterator() and size() while holding it. Cleared
 * entries stay in the list, count toward size() and read back as null until add() or a removal
 * drops them.
 */
package so.util;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * this is a weak collection class.
 */
public class WeakCollection extends AbstractCollection {
    /**
     * Private lock that is separate from this object's own monitor, so code that synchronizes on
     * the collection itself does not share it.
     */
    private Object mutex = new Object();
    /**
     * Holds only the WeakReference entries appended by add, in insertion order; get and the
     * iterator address entries by position here.
     */
    private List references = new ArrayList();

    // Basic Behavior

    public boolean add(Object o) {
        // Rejects null and any object equal to a live entry. While scanning, a cleared entry is
        // removed and i is stepped back, so the element that shifted into that slot is still
        // checked. A duplicate returns early and leaves later cleared entries in place.
        synchronized (mutex) {
            if (o == null) return false;
            for (int i = 0; i < references.size(); i++) {
                Object referent = ((WeakReference) references.get(i)).get();
                if (o.equals(referent)) return false;
                else if (referent == null) references.remove(i--);
            }
            references.add(new WeakReference(o));
            return true;
        }
    }

    public Object get(int ndx) {
        synchronized (mutex) {
            Object ret;
            // An out-of-range index throws from the list, and a slot whose referent was collected
            // yields null.
            return (ret = references.get(ndx)) == null ? null : ((WeakReference) ret).get();
        }
    }

    public int size() {
        synchronized (mutex) {
            // Cleared entries are counted too, e.g. three added objects with one collected still
            // gives 3.
            return references.size();
        }
    }


    public Iterator iterator() {
        return new Iterator() {
            int index = 0;
            int lastRet = -1;

            public boolean hasNext() {
                synchronized (mutex) {
                    return index < size();
                }
            }

            public Object next() {
                synchronized (mutex) {
                    try {
                        // Past the end, the caught exception makes next return null instead of
                        // throwing, the same result a cleared referent gives.
                        Object ret = references.get(index);
                        lastRet = index++;
                        return ret == null ? null : ((WeakReference) ret).get();
                    } catch (IndexOutOfBoundsException e) {
                        return null;
                    }
                }
            }

            public void remove() {
                synchronized (mutex) {
                    if (lastRet != -1) {
                        // Removes the entry last returned by next and steps index back, so the
                        // element that shifted into that slot is not skipped.
                        references.remove(lastRet);
                        if (lastRet < index) index--;
                    }
                }
            }
        };
    }

    //
    // from AbstractCollection
    //

    public boolean isEmpty() {
        synchronized (mutex) {
            return super.isEmpty();
        }
    }

    public boolean contains(Object o) {
        synchronized (mutex) {
            return super.contains(o);
        }
    }

    public Object[] toArray() {
        synchronized (mutex) {
            return super.toArray();
        }
    }

    public Object[] toArray(Object[] a) {
        synchronized (mutex) {
            return super.toArray(a);
        }
    }

    public boolean remove(Object o) {
        synchronized (mutex) {
            return super.remove(o);
        }
    }

    public boolean containsAll(Collection coll) {
        synchronized (mutex) {
            return super.containsAll(coll);
        }
    }

    public boolean addAll(Collection coll) {
        synchronized (mutex) {
            return super.addAll(coll);
        }
    }

    public boolean removeAll(Collection coll) {
        synchronized (mutex) {
            return super.removeAll(coll);
        }
    }

    public boolean retainAll(Collection coll) {
        synchronized (mutex) {
            return super.retainAll(coll);
        }
    }

    public void clear() {
        synchronized (mutex) {
            super.clear();
        }
    }
}
