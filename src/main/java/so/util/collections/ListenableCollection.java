package so.util.collections;

import java.util.Collection;

/**
 * notify changing content events to listeners
 */
public interface ListenableCollection extends Collection {
    /**
     * add new listener
     *
     * @param l listener instance
     */
    void addListener(CollectionListener l);

    /**
     * remove listener
     *
     * @param l listener instance
     */
    void removeListener(CollectionListener l);
}
