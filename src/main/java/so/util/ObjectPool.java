/*
 * Base for pools whose subclasses create, validate and expire objects, keyed by identity and
 * stamped with the time they entered their current state. The constructor starts a low-priority
 * thread that creates objects until initialCapacity are idle and then calls initialized. checkOut
 * hands out an idle object that is not expired and passes validate, or creates a new one, and
 * checkIn puts it back among the idle ones if invalidate returns true.
 */
package so.util;

import java.util.IdentityHashMap;
import java.util.Iterator;

public abstract class ObjectPool implements Runnable {

    private int initialCapacity = 0;
    private long expirationTime;
    /**
     * Both maps hold a Long time in milliseconds: locked from checkout, unlocked from add or
     * checkIn.
     */
    private IdentityHashMap locked, unlocked;
    private boolean autoFill = false;
    private Thread thread;

    protected abstract Object create();

    protected abstract boolean validate(Object o);

    protected abstract boolean invalidate(Object o);

    protected abstract void expire(Object o);

    protected abstract void initialized();

    public ObjectPool(int initialCapacity) {
        this(initialCapacity, 0);
    }

    public ObjectPool(int initialCapacity, long expirationTime) {
        super();
        this.initialCapacity = initialCapacity;
        this.expirationTime = expirationTime;
        locked = new IdentityHashMap(initialCapacity);
        unlocked = new IdentityHashMap(initialCapacity);
        start();
    }

    public void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    private synchronized void start() {

        if (thread != null) {
            return;
        }

        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private synchronized boolean needsFilling() {

        boolean condition = (getUnlockedSize() < initialCapacity);

        if (!condition) {
            // Clearing thread lets start launch a new filler later, which autoFill does when
            // checkOut leaves too few idle objects.
            thread = null;
        }

        return condition;

    }

    public final void run() {
        while (needsFilling()) {
            add(create());
        }

        initialized();
    }

    protected final synchronized Object checkOut() {

        long now = System.currentTimeMillis();

        try {

            if (unlocked.size() > 0) {

                Iterator e = unlocked.keySet().iterator();

                while (e.hasNext()) {


                    Object o = e.next();

                    // An object idle longer than expirationTime is dropped, e.g. with 60000 an
                    // object checked in at 1000 and examined at 62000 expires; 0 turns expiry off.
                    if ((expirationTime > 0 && now - ((Long) unlocked.get(o)).longValue() > expirationTime)) {
                        e.remove();
                        expire(o);
                        o = null;

                    } else {

                        if (validate(o)) {

                            // Removing through the map instead of the iterator works here only
                            // because the method returns at once.
                            unlocked.remove(o);
                            locked.put(o, new Long(now));
                            return (o);

                        } else {

                            e.remove();
                            expire(o);
                            o = null;

                        }

                    }

                }
            }

            // no objects available, create a new one

            Object o = create();
            locked.put(o, new Long(now));
            return (o);

        } finally {
            if (autoFill && getUnlockedSize() < initialCapacity) {
                start();
            }
        }
    }


    protected final synchronized void checkIn(Object o) {

        Object exists = locked.remove(o);

        // Objects not currently checked out are ignored, so a second checkIn of the same object
        // does nothing.
        if (exists != null) {

            if (invalidate(o)) {
                unlocked.put(o, new Long(System.currentTimeMillis()));
            } else {
                expire(o);

            }
        }
    }


    protected final synchronized void add(Object o) {
        unlocked.put(o, new Long(System.currentTimeMillis()));
    }

    protected Iterator unlocked() {
        return unlocked.keySet().iterator();
    }

    public int getLockedSize() {
        return locked.size();
    }

    public int getUnlockedSize() {
        return unlocked.size();
    }

    public boolean isLocked(Object obj) {
        return locked.containsKey(obj);
    }
}
