/*
 * Wraps a caller's Collection or List so that each change made through the wrapper is reported to
 * the registered listeners. Listeners sit in a WeakCollection, so a listener nothing else
 * references can be collected and then stops getting events. Each mutation locks the listeners
 * object, changes the wrapped object, then calls every live listener before releasing the lock.
 * Reads go straight to the wrapped object, and changes made on it directly are not reported.
 */
package so.util.collections;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import so.util.WeakCollection;

/**
 * factory for collections and lists that notify listeners of content changes
 */
public class ListenableCollections {
    private ListenableCollections() {
    }

    public static ListenableCollection listenableCollection(Collection c) {
        // The wrapper keeps c itself rather than a copy, so both views share the same contents.
        return new ListenableCollectionImpl(c);
    }

    public static ListenableList listenableList(List c) {
        return new ListenableListImpl(c);
    }

    // -- ListenableCollection  --------------------------------------------------------------------------------------

    private static class ListenableCollectionImpl extends AbstractCollection implements ListenableCollection {
        Collection collection;
        /**
         * Listeners are only weakly held, so the caller must keep its own reference for events to
         * continue.
         */
        WeakCollection listeners = new WeakCollection();

        protected ListenableCollectionImpl(Collection c) {
            this.collection = c;
        }

        // -- ListenableCollection  ------------------------------------------------------------------------------------

        public void addListener(CollectionListener l) {
            synchronized (listeners) {
                // init is called only when WeakCollection.add accepts the listener, so registering
                // an equal listener again neither duplicates it nor re-initializes it.
                if (listeners.add(l)) l.init(this);
            }
        }

        public void removeListener(CollectionListener l) {
            synchronized (listeners) {
                listeners.remove(l);
            }
        }

        private void fireAdded(Object o) {
            synchronized (listeners) {
                // Walks the weak list by index and skips entries that come back null because their
                // listener was collected. The lock is held during callbacks, so a listener that
                // changes this collection on the same thread re-enters, while other threads wait.
                for (int i = 0; i < listeners.size(); i++) {
                    CollectionListener l = (CollectionListener) listeners.get(i);
                    if (l != null) l.added(this, o);
                }
            }
        }

        private void fireRemoved(Object o) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    CollectionListener l = (CollectionListener) listeners.get(i);
                    if (l != null) l.removed(this, o);
                }
            }
        }

        // -- Collection  ----------------------------------------------------------------------------------------------

        public boolean add(Object o) {
            synchronized (listeners) {
                // Events fire only when the wrapped collection reports a change, e.g. adding an
                // element a set already holds returns false and notifies nobody.
                if (collection.add(o)) {
                    fireAdded(o);
                    return true;
                } else {
                    return false;
                }
            }
        }

        public boolean contains(Object o) {
            return collection.contains(o);
        }

        public boolean containsAll(Collection c) {
            return collection.containsAll(c);
        }

        public int size() {
            return collection.size();
        }

        public Object[] toArray() {
            return collection.toArray();
        }

        public Object[] toArray(Object[] a) {
            return collection.toArray(a);
        }

        public String toString() {
            return collection.toString();
        }

        public Iterator iterator() {
            // The inherited remove(Object), removeAll, retainAll and clear all use this iterator's
            // remove, which is how they produce removed events. The inherited addAll goes through
            // add.
            Iterator iter = collection.iterator();
            return new ListenableIterator(iter);
        }

        private class ListenableIterator implements Iterator {

            private Iterator iterator;
            /**
             * Value from the latest next, kept for remove to report, since the wrapped iterator's
             * remove does not return what it removed.
             */
            private Object last;

            private ListenableIterator(Iterator iter) {
                iterator = iter;
            }

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public Object next() {
                last = iterator.next();
                return last;
            }

            public void remove() {
                synchronized (listeners) {
                    // The wrapped remove runs first, so if it throws, for example with no prior
                    // next, no event is sent.
                    iterator.remove();
                    fireRemoved(last);
                }
            }
        }
    }

    // -- ListenableList  --------------------------------------------------------------------------------------------

    private static class ListenableListImpl extends AbstractList implements ListenableList {
        List list;
        WeakCollection listeners = new WeakCollection();

        protected ListenableListImpl(List list) {
            this.list = list;
        }

        // -- ListenableList  ------------------------------------------------------------------------------------------

        public void addListener(ListListener l) {
            synchronized (listeners) {
                // As in the collection wrapper, init runs only for a listener that was not already
                // present.
                if (listeners.add(l)) l.init(this);
            }
        }

        public void removeListener(ListListener l) {
            synchronized (listeners) {
                listeners.remove(l);
            }
        }

        private void fireAdded(int index, Object o) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    ListListener l = (ListListener) listeners.get(i);
                    if (l != null) l.added(this, index, o);
                }
            }
        }

        private void fireSet(int index, Object newValue, Object oldValue) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    ListListener l = (ListListener) listeners.get(i);
                    if (l != null) l.set(this, index, newValue, oldValue);
                }
            }
        }

        private void fireRemoved(Object o) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    ListListener l = (ListListener) listeners.get(i);
                    if (l != null) l.removed(this, o);
                }
            }
        }

        private void fireRemoved(int index, Object oldValue) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    ListListener l = (ListListener) listeners.get(i);
                    if (l != null) l.removed(this, index, oldValue);
                }
            }
        }

        // -- List  ----------------------------------------------------------------------------------------------------

        public Object get(int index) {
            // Not guarded by the lock.
            return list.get(index);
        }

        public Object set(int index, Object element) {
            synchronized (listeners) {
                // Sets first, then reports both values: for [a, b], set(1, c) returns b and fires
                // set(1, c, b). An out-of-range index throws before any event.
                Object retval = list.set(index, element);
                fireSet(index, element, retval);
                return retval;
            }
        }

        public void add(int index, Object element) {
            synchronized (listeners) {
                // AbstractList's add(Object) calls this with index size(), so an append also fires
                // added with the new last index.
                list.add(index, element);
                fireAdded(index, element);
            }
        }

        public Object remove(int index) {
            synchronized (listeners) {
                // The inherited iterator remove and remove(Object) route through here, so they
                // report the index as well as the removed value.
                Object retval = list.remove(index);
                fireRemoved(index, retval);
                return retval;
            }
        }

        public int indexOf(Object o) {
            return list.indexOf(o);
        }

        public int lastIndexOf(Object o) {
            return list.lastIndexOf(o);
        }

        // -- Collection  ----------------------------------------------------------------------------------------------

        public boolean contains(Object o) {
            return list.contains(o);
        }

        public boolean containsAll(Collection c) {
            return list.containsAll(c);
        }

        public int size() {
            return list.size();
        }

        public Object[] toArray() {
            return list.toArray();
        }

        public Object[] toArray(Object[] a) {
            return list.toArray(a);
        }

        public String toString() {
            return list.toString();
        }
    }

}
