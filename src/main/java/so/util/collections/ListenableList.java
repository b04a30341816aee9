package so.util.collections;

import java.util.List;

/**
 * notify changing content events to listeners
 */
public interface ListenableList extends List {
    /**
     * add new listener
     *
     * @param l listener instance
     */
    void addListener(ListListener l);

    /**
     * remove listener
     *
     * @param l listener instance
     */
    void removeListener(ListListener l);
}
