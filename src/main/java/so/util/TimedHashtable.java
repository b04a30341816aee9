package so.util;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

/**
 * An extension of Hashtable, which remove element after collectTime
 * from the moment of putting it to the table.
 * 
 * get, containsKey, size, isEmpty, keys, elements and getFirstKey remove zombies first.
 * Note: TimedHashtable.containsValue() does not remove zombies. So don't use this
 * method to decide if next <tt>put(key,value)</tt> will insert a new value.
 */


public class TimedHashtable extends Hashtable {

    private long defaultCollectTime = 1;
    
    private LinkedList queueCollectionDate = new LinkedList();
    private LinkedList queueKeysToRemove = new LinkedList();
    
    private Object lock = new Object();


    /**
     * Constructs a new, empty hashtable with the specified initial 
     * capacity and the specified load factor. 
     *
     * @param      initialCapacity   the initial capacity of the hashtable.
     * @param      loadFactor        the load factor of the hashtable.
     * @exception  IllegalArgumentException  if the initial capacity is less
     *               than zero, or if the load factor is nonpositive.
     */
    public TimedHashtable(int initialCapacity, float loadFactor) {
	super(initialCapacity, loadFactor);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial capacity
     * and default load factor (0.75). 
     *
     * @param     initialCapacity   the initial capacity of the hashtable.
     * @exception IllegalArgumentException if the initial capacity is less
     *              than zero.
     */
    public TimedHashtable(int initialCapacity) {
	super(initialCapacity);
    }

    /**
     * Constructs a new, empty hashtable with a default capacity and load
     * factor (0.75).
     */
    public TimedHashtable() {
	super();
    }

    /**
     * Constructs a new hashtable with the same mappings as the given 
     * Map.  The hashtable is created with a capacity of twice the number of 
     * entries in the given Map or 11 (whichever is greater), and a default 
     * load factor (0.75). 
     *
     * @param t the map whose mappings are to be placed in this map.
     */
    public TimedHashtable(Map t) {
	super(Math.max(2 * t.size(), 11), 0.75f);
	// the queues are only initialized after the super constructor
	putAll(t);
    }
    
    /**
     * Maps the specified <code>key</code> to the specified 
     * <code>value</code> in this hashtable. Remove the previously putted value
     * after <tt>defaultCollectTime</tt> miliseconds.
     *
     * The value can be retrieved by calling the <code>get</code> method 
     * with a key that is equal to the original key. 
     *
     * @param      key     the hashtable key.
     * @param      value   the value.
     * @return     the previous value of the specified key in this hashtable,
     *             or <code>null</code> if it did not have one.
     * @exception  NullPointerException  if the key or value is 
     *               <code>null</code>.
     * @see     Object#equals(Object)
     * @see     Hashtable#get(Object)
     */

    public synchronized Object put(Object key, Object value) {
	return put(key, value, defaultCollectTime);
    }


    /**
     * Maps the specified <code>key</code> to the specified 
     * <code>value</code> in this hashtable. Remove the previously putted value
     * after <code>collectAfter</code> miliseconds.
     *
     * The value can be retrieved by calling the <code>get</code> method 
     * with a key that is equal to the original key. 
     *
     * @param      key     the hashtable key.
     * @param      value   the value.
     * @return     the previous value of the specified key in this hashtable,
     *             or <code>null</code> if it did not have one.
     * @exception  NullPointerException  if the key or value is 
     *               <code>null</code>.
     * @see     Object#equals(Object)
     * @see     Hashtable#get(Object)
     */

    public synchronized Object put(Object key, Object value, long collectAfter) {  
        Object o = super.put(key, value);
	// the key's earlier collect time, if any, no longer holds
	int ndx;
	if ((ndx = queueKeysToRemove.indexOf(key)) >= 0) {
	    queueKeysToRemove.remove(ndx);
	    queueCollectionDate.remove(ndx);
	}
	   
        long l = System.currentTimeMillis() + collectAfter;
	
	int queueSize = queueCollectionDate.size();
	int i =  queueSize;
      
	while (i > 0) {
	    Date d = (Date)queueCollectionDate.get(i-1);
	    if (d.getTime() > l) {
		i -= 1;
	    } else {
		break;
	    }
	}
	if (i == 0) {
	    queueCollectionDate.addFirst(new Date(l));
	    queueKeysToRemove.addFirst(key);
	} else if (i == queueSize) {
	    queueCollectionDate.addLast(new Date(l));
	    queueKeysToRemove.addLast(key);
	} else {
	    queueCollectionDate.add(i, new Date(l));
	    queueKeysToRemove.add(i, key);	    
	}
        return o;
    }
    
    /**
     * Sets the default collect time in miliseconds after which
     * the value will be removed from the hashtable.
     */
    public synchronized void setDefaultCollectTime(long tdefault) {
	defaultCollectTime = tdefault;  
    }

    /**
     * Sets the default collect time in seconds after which
     * the value will be removed from the hashtable.
     */
    public synchronized void setDefaultCollectTimeSeconds(long tdefault) {
	setDefaultCollectTime(tdefault * 1000);  
    }

    /**
     * Sets the default collect time in minuts after which
     * the value will be removed from the hashtable.
     */
    public synchronized void setDefaultCollectTimeMinutes(long tdefault) {
	setDefaultCollectTimeSeconds(tdefault * 60);  
    }

    /**
     * Sets the default collect time in hours after which
     * the value will be removed from the hashtable.
     */
    public synchronized void setDefaultCollectTimeHours(long tdefault) {
	setDefaultCollectTimeMinutes(tdefault * 60);  
    }	
  
    private synchronized void removeZombies() {
	long current = System.currentTimeMillis();
	while (!queueCollectionDate.isEmpty()
	       && current > (((Date)queueCollectionDate.getFirst()).getTime())) {
	    queueCollectionDate.removeFirst();
	    Object o1 = queueKeysToRemove.removeFirst();
	    super.remove(o1);
	}
    }

    /**
     * Returns the value to which the specified key is mapped in this map.
     * Removes zombies from the map before to get the value from it.
     *
     * @param   key   a key in the hashtable.
     * @return  the value to which the key is mapped in this hashtable;
     *          <code>null</code> if the key is not mapped to any value in
     *          this hashtable.
     * @see     Hashtable#put(Object, Object)
     */
    public synchronized Object get(Object key) {
	removeZombies();
	return super.get(key);
    }

    public synchronized boolean containsKey(Object key) {
	removeZombies();
	return super.containsKey(key);
    }

    public synchronized int size() {
	removeZombies();
	return super.size();
    }

    public synchronized boolean isEmpty() {
	removeZombies();
	return super.isEmpty();
    }

    public synchronized Enumeration keys() {
	removeZombies();
	return super.keys();
    }

    public synchronized Enumeration elements() {
	removeZombies();
	return super.elements();
    }

    /**
     * Removes the key (and its corresponding value) from this 
     * hashtable. This method does nothing if the key is not in the hashtable.  
     *
     * @param   key   the key that needs to be removed.
     * @return  the value to which the key had been mapped in this hashtable,
     *          or <code>null</code> if the key did not have a mapping.
     */
    public synchronized Object remove(Object key) {
	Object res;
	if ((res = super.remove(key)) != null) {
	    int ndx;
	    if ((ndx = queueKeysToRemove.indexOf(key)) >= 0) {
		queueKeysToRemove.remove(ndx);
		queueCollectionDate.remove(ndx);
	    }
	}
	return res;
    }



    public synchronized void clear() {
	super.clear();
	queueCollectionDate.clear();
	queueKeysToRemove.clear();
    }

    public synchronized Object getFirstKey() {
	removeZombies();
	if (queueKeysToRemove.isEmpty()) {
	    return null;
	} else {
	    return queueKeysToRemove.getFirst();
	}
    }


}
