/*
 * Runs Runnable tasks on a static pool of reusable worker threads. startThread takes an idle
 * worker, or creates one, and hands it the task through setTask. The worker wakes in getTask, runs
 * the task, and then asks backToPool whether to wait for another task or end. The idle list and
 * the live count share the threads list as their lock.
 */
package so.util;

import java.util.LinkedList;

/**
 * A pool of worker threads which run the tasks passed to
 * <tt>ThreadPool.startThread</tt>.
 */

public class ThreadPool {

    private static final int MIN = 5;
    private static final int MAX = 10;
    private static final int LIVE = 100;

    /**
     * Numbers the thread names.
     */
    private static long count = 0;

    private static ThreadPool pool = new ThreadPool();
    private static ThreadGroup group = null;

    private static String getLogLevel() {
	return System.getProperty("so.thread.logLevel");
    }
    /**
     * Read once when the class loads, from the so.thread.logLevel system property.
     */
    static int logLevel = DebugOutput.parseLevel(getLogLevel());

    private LinkedList threads = new LinkedList();
    private int liveThread = 0;

    static {
	try {
	    // If creating the group is denied, group stays null and workers join the creating thread's
	    // group.
	    group = new ThreadGroup("SOSrvPool");
	} catch (SecurityException e) {
	    e.printStackTrace();
	}
    }

    private ThreadPool() {
    }

    private ThreadImpl get(int priority) {
	ThreadImpl rval = null;
	synchronized (threads) {
	    // An empty idle list creates a new worker, so the pool has no limit on how many threads
	    // run at once.
	    if (threads.isEmpty()) {
		rval = new ThreadImpl();
	    } else {
		rval = (ThreadImpl) threads.removeFirst();
	    }
	}
	return rval;
    }

    void incLive() {
	synchronized (threads) {
	    liveThread++;
	}
    }

    void decLive() {
	synchronized (threads) {
	    liveThread--;
	}
    }

    boolean backToPool(ThreadImpl thread) {
	synchronized (threads) {
	    // A worker is not kept when more than MAX are idle, or when more than MIN are idle while
	    // more than LIVE threads are alive. For example, with 6 idle and 101 live it returns false
	    // and that thread ends.
	    if (threads.size() > MAX || (threads.size() > MIN && liveThread > LIVE)) {
		return false;
	    }
	    threads.addLast(thread);
	}
	return true;
    }


    public static void startThread(int priority, Runnable task) {
	if (task == null) {
	    throw new IllegalArgumentException("task argument is null");
	}

	ThreadImpl t = pool.get(priority);
	t.setTask(task, priority);
	if (logLevel >= DebugOutput.VERBOSE) {
	    DebugOutput.print("ThreadPool.info threads=" + pool.threads.size() + " live=" + pool.liveThread);
	}
    }



    /////////////////////////////////////////////////////////////////////
    ///// Nested class

    private static class ThreadImpl extends Thread {

	private Runnable task;
	private int priority;

	ThreadImpl() {
	    // The thread starts inside its constructor. It then waits in getTask until setTask is
	    // called, so starting before the task is set is fine.
	    super(group, "SO Thread " + (++count));
	    setPriority(9);
	    if (logLevel >= DebugOutput.VERBOSE) {
		DebugOutput.print("ThreadPool.create new thread " + toString());
	    }
	    start();
	}

	synchronized void setTask(Runnable task, int priority) {
	    this.task = task;
	    this.priority = priority;
	    // Wakes the worker waiting in getTask. Both methods lock the worker itself.
	    notify();
	}

	private synchronized Runnable getTask() {
	    // An idle worker waits at priority 9 whatever priority its last task used.
	    if (getPriority() != 9) {
		try {
		    setPriority(9);
		} catch(SecurityException e) {
		    e.printStackTrace();
		} catch(IllegalArgumentException e) {
		    e.printStackTrace();
		}
	    }
	    while (task == null) {
		try {
		    wait();
		} catch (InterruptedException e) {
		    // A pooled thread stays in the pool, so it keeps waiting for its task.
		    e.printStackTrace();
		}
	    }
	    Runnable rval = task;
	    // Clearing the task makes the next getTask call wait for a new task rather than run this
	    // one again.
	    task = null;
	    if (priority != getPriority()) {
		try {
		    setPriority(priority);
		} catch(SecurityException e) {
		    e.printStackTrace();
		} catch(IllegalArgumentException e) {
		    e.printStackTrace();
		}
	    }
	    return rval;
	}

	private void runTask(Runnable task) {
	    try {
		if (logLevel >= DebugOutput.VERBOSE) {
		    DebugOutput.print("ThreadPool: run task " + task);
		}
		task.run();
	    } catch (Throwable e) {
		e.printStackTrace();
	    }
	    if (logLevel >= DebugOutput.VERBOSE) {
		DebugOutput.print("ThreadPool: finish task " + task);
	    }
	}

	private boolean backToPool() {
	    return pool.backToPool(this);
	}

	public void run() {
	    // The live count covers every worker between start and exit, idle or busy, and backToPool
	    // reads it.
	    pool.incLive();
	    boolean live = true;
	    while (live) {
		Runnable task = getTask();
		if (task == null) {
		    break;
		}
		if (task != null) {
		    runTask(task);
		    // A false result ends the loop, so this thread finishes and is never handed out again.
		    live = backToPool();
		}
	    }
	    pool.decLive();
	}
    }
}
