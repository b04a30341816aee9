/*
 * Collects scheduled tasks of three kinds so that one call can stop them all. Tasks are added
 * through type-specific overloads, and killTasks cancels or stops each one by its type and then
 * empties the group. All methods are synchronized on the group.
 */
package so.util;

import java.util.Timer;
import java.util.Vector;

/**
 * Keeps the tasks scheduled by <code>java.util.Timer</code>, <code>javax.swing.Timer</code>
 * and <code>CordThread</code>.
 * Allows to remove all these tasks in one place.
 */

public class TaskGroup {

    /**
     * Holds only java.util.Timer, javax.swing.Timer and CordThread objects, because only the
     * addTask overloads add to it.
     */
    Vector tasks = new Vector();

    public synchronized void addTask(final Timer task) {
	// The duplicate check runs only when assertions are enabled; otherwise a task can be added
	// twice.
	assert !tasks.contains(task);
	tasks.add(task);
    }

    public synchronized void addTask(final javax.swing.Timer task) {
	assert !tasks.contains(task);
	tasks.add(task);
    }

    public synchronized void addTask(final CordThread task) {
	assert !tasks.contains(task);
	tasks.add(task);
    }

    /**
     * Each task is stopped in the order it was added, and clearing afterwards lets the group be
     * filled again.
     */
    public synchronized void killTasks() {
	for (int i=0; i<tasks.size(); i++) {
	    Object task = tasks.get(i);
	    if (task instanceof Timer) {
                Timer t = (Timer)task;
                t.cancel();
            } else if (task instanceof javax.swing.Timer) {
		javax.swing.Timer t = (javax.swing.Timer)task;
		t.stop();
	    } else if (task instanceof CordThread) {
		((CordThread)task).burst();
	    } else {
		assert false;
	    }
	}
	tasks.clear();
    }



    ////////////////////////////////////////////////////////////////////////

    public abstract static class CordThread extends Thread {

	public CordThread() {
	    super();
	}

	public CordThread(String name) {
	    super(name);
	}

	public CordThread(ThreadGroup group, String name) {
	    super(group, name);
	}
	
	/**
	 * Subclasses decide how the thread stops; killTasks only calls this method.
	 */
	public abstract void burst();
    }
}
