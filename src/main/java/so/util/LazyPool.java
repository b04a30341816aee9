/*
 * Recycles objects its callers have dropped: get hands out a pooled or new object tracked by a
 * PhantomReference, and once the garbage collector enqueues that reference, pumpQueue reads the
 * referent by reflection and puts the object back, keeping at most len pooled. A shared daemon
 * observer thread pumps every registered pool in blocking mode, while get drains the queue without
 * blocking. A flag guarded by the ref set lets one thread pump a pool at a time.
 */
package so.util;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Object Pool using the PhantomReferences and ReferenceQueue to pump replicative
 * create/destroy back to object pool
 */
public class LazyPool {

	private final List pool = Collections.synchronizedList(new ArrayList());
	private final ReferenceQueue queue = new ReferenceQueue();
	/**
	 * Holds each PhantomReference strongly; a reference object that is itself unreachable is not
	 * enqueued, so its object could not come back.
	 */
	private final Set ref = Collections.synchronizedSet(new HashSet());
	private LazyObjectCreator creator;
	private int len;
	private boolean pumpEntered = false;
	private static Field fReferent;

	static {
		try {
			// PhantomReference.get always returns null, so the referent is read from this
			// Reference field instead.
			fReferent = Reference.class.getDeclaredField("referent");
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		}
	}

	public LazyPool(LazyObjectCreator creator, int len) {
		this.creator = creator;
		this.len = len;
		startObserver();
	}

	private Object createObject() {
		return creator.create();
	}

	private boolean enterPump() {
		synchronized (ref) {
			if (pumpEntered) {
				return false;
			} else {
				pumpEntered = true;
			}
		}
		return true;
	}

	private void leavePump() {
		synchronized (ref) {
			pumpEntered = false;
		}
	}

	/**
	 * In blocking mode one reference is taken, waiting up to 100 ms, and an object that does not
	 * fit is dropped; in non-blocking mode the queue is drained and the first object that does not
	 * fit is returned to the caller instead.
	 */
	Object pumpQueue(boolean blocked) {
		// Any caller, the observer too, gives up while another thread is pumping.
		if (!enterPump()) {
			return null;
		}
		Object rval = null;
		Reference r = null;
		do {
			if (blocked) {
				try {
					r = queue.remove(100);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (InterruptedException ex) {
				}
			} else {
				r = queue.poll();
			}
			if (r != null) {
				ref.remove(r);
				Object o = null;
				try {
					fReferent.setAccessible(true);
					o = fReferent.get(r);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				} catch (RuntimeException ex) {
					// Java 9 and later refuse access unless java.lang.ref is opened; the object is
					// then not recovered.
				}
				if (o != null) {
					if (pool.size() < len) {
						pool.add(o);
					} else {
						if (!blocked && (rval == null)) {
							rval = o;
						}
					}
				}
			}
		} while ((r != null) && !blocked);
		leavePump();
		return rval;
	}

	/**
	 * Takes the most recently pooled object first.
	 */
	private Object getFromPool() {
		Object obj = pumpQueue(false);
		if (obj == null) {
			synchronized (pool) {
				if (!pool.isEmpty()) {
					obj = pool.remove(pool.size() - 1);
				}
			}
		}
		return obj;
	}

	public synchronized Object get() {
		Object rval = getFromPool();
		if (rval == null) {
			rval = createObject();
		}
		// Every handed-out object, new or reused, gets a fresh reference, so it can return again
		// after each drop.
		final PhantomReference r = new PhantomReference(rval, queue);
		ref.add(r);
		return rval;
	}

	private void startObserver() {
		Observer.getInstance().addObjPool(this);
	}

	/**
	 * The constructor already registers the pool, so this adds a second entry that the observer
	 * visits each round; registered pools stay reachable until unregistered.
	 */
	public static void registerLazyPool(LazyPool pool) {
		Observer.getInstance().addObjPool(pool);
	}
	
	public static void unregisterLazyPool(LazyPool pool) {
		Observer.getInstance().removeObjPool(pool);
	}

	/**
	 * One daemon thread serves all pools. It starts on first getInstance, never ends, and visits
	 * the pools in turn, blocking up to 100 ms on each.
	 */
	private static class Observer extends Thread {

		private static Observer instance;
		private List pools = new ArrayList();

		Observer() {
			super("LazyPool Observer");
			setDaemon(true);
			start();
		}

		public void run() {
			int index = 0;
			while (true) {
				final LazyPool pool = getObjPool(index);
				if (pool == null) {
					if (index > 0) {
						index = 0;
						continue;
					} else {
						synchronized (pools) {
							while (pools.isEmpty()) {
								try {
									pools.wait();
								} catch (InterruptedException ex) {
								}
							}
							continue;
						}
					}
				}
				pool.pumpQueue(true);
				index++;
			}
		}

		LazyPool getObjPool(int index) {
			synchronized (pools) {
				if (index < pools.size()) {
					return (LazyPool) pools.get(index);
				}
			}
			return null;
		}

		void addObjPool(LazyPool pool) {
			synchronized (pools) {
				pools.add(pool);
				pools.notifyAll();
				pools.notify();
			}
		}
		
		void removeObjPool(LazyPool pool) {
			synchronized (pools) {
				pools.remove(pool);
				pools.notifyAll();
				pools.notify();
			}
		}

		static synchronized Observer getInstance() {
			if (instance == null) {
				instance = new Observer();
			}
			return instance;
		}
	}
}
