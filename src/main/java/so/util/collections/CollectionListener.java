package so.util.collections;

/**
 * notify collection listenr
 */
public interface CollectionListener {
    /**
     * notify collection has been initialized
     *
     * @param coll collection instance
     */
    void init(ListenableCollection coll);

    /**
     * notify value has been added
     *
     * @param coll  collection instance
     * @param value value that has been added
     */
    void added(ListenableCollection coll, Object value);

    /**
     * notify value has been removed
     *
     * @param coll  collection instance
     * @param value value that has been removed
     */
    void removed(ListenableCollection coll, Object value);
}
