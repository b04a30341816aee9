package so.util.collections;

/**
 * notify list listener
 */
public interface ListListener {
    /**
     * notify list has been initialized
     *
     * @param list list instance
     */
    void init(ListenableList list);

    /**
     * notify value has been added
     *
     * @param list  list instance
     * @param index index
     * @param value value that hs been added
     */
    void added(ListenableList list, int index, Object value);

    /**
     * notify value has been set
     *
     * @param list     list instance
     * @param index    index
     * @param newValue new value
     * @param oldValue old value
     */
    void set(ListenableList list, int index, Object newValue, Object oldValue);

    /**
     * notify value has been removed
     *
     * @param list  list instance
     * @param index index
     * @param value value that has been removed
     */
    void removed(ListenableList list, int index, Object value);

    /**
     * notify value has been removed
     *
     * @param list  list instance
     * @param value value that has been removed
     */
    void removed(ListenableList list, Object value);
}
