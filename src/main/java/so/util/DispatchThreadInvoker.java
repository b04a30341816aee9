package so.util;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The class helps to run something on event dispatch thread<br>
 * the common problem inside swing:<br>
 * <ul>
 * <li>freezing UI</li>
 * <li>ordering of the job</li>
 * <li>synchronization, reverse lock isn't evitable</li>
 * </ul>
 */
public class DispatchThreadInvoker {

	/**
	 * jobsq and afterq are parallel lists: entry i of afterq is the id whose release frees job i,
	 * so both must always be added to and removed from together.
	 */
	static ArrayList jobsq = new ArrayList();
	static ArrayList afterq = new ArrayList();

	/**
	 * Removes and returns, in queue order, every job waiting on an id equal to id. The index
	 * advances only when nothing was removed, because a removal shifts later entries down. Callers
	 * hold the class lock.
	 */
	private static Enumeration preparePendingJobs(Object id){
		Vector v = new Vector();
		for (int i = 0; i < jobsq.size();) {
			Object after = afterq.get(i);
			Object job = jobsq.get(i);
			if (after.equals(id)) {
				v.add(job);
				afterq.remove(i);
				jobsq.remove(i);
			} else {
				i++;
			}
		}
		return v.elements();
	}

	/**
	 * free all freezed jobs for intentifier id
	 */
	private static synchronized void doUnfreezeJobs(Object id){
		// Jobs are taken out of the queues before any runs, so a job that queues new work under
		// the same id waits for the next release instead of running in this pass.
		Enumeration jobs = preparePendingJobs(id);
		while (jobs.hasMoreElements()) {
			Runnable job = (Runnable)jobs.nextElement();
			// A failing job is printed and skipped so the other released jobs still run.
			try {
				job.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * invokeLater()<br>
	 *
	 * also set the ORIG_ID unique identifier<br>
	 * ORIG_ID must be unique from pending jobs identifiers<br>
	 * next jobs must have same ORIG_ID or must call invokeAfter<br>
	 * otherwise are pending jobs maintened forever<br>
	 */
    public synchronized static void invokeLater(final Runnable run, final Object ORIG_ID){

    	// vynucuje pouziti unikatniho id protoze nejake jine nema vyznam
    	if (ORIG_ID == null)
    		throw new IllegalArgumentException("invokeAfter, incorrect ID arguments");

    	// Waiters on ORIG_ID are released only after run finishes on the dispatch thread; if run
    	// throws, doUnfreezeJobs is not reached and those jobs stay queued.
    	EventQueue.invokeLater(new Runnable (){
    		public void run(){
    			run.run();
    			DispatchThreadInvoker.doUnfreezeJobs(ORIG_ID);
    		}
    	});
    }

    /**
     * invokeAfter()<br>
     *
     * the method may be invoked inside Swing Event Dispatch Thread or in any non swing thread<br>
     *
     * - require unique AFTER_ID intentifier<br>
	 * - run the runnable as soon as possible shortly after run.run() method invoked with
     * ORIG_ID, AFTER_ID is the same unique identifier<br>
	 *
	 * @see DispatchThreadInvoker#invokeAfter(Runnable, Object, Object)
	 */
	public synchronized static void invokeAfter(Runnable run, Object AFTER_ID){
		// vynucuje pouziti unikatniho id protoze nejake jine nema vyznam
		if (AFTER_ID == null)
			throw new IllegalArgumentException("invokeAfter, incorrect ID arguments");

		// The job runs only when some job finishes with an id equal to AFTER_ID (equals, not
		// identity); an id that is never released keeps its jobs forever.
		jobsq.add(run);
		afterq.add(AFTER_ID);
	}

	public synchronized static void invokeAfter(final Runnable run, final Object AFTER_ID, final Object ORIG_ID){
		// The ids must differ by identity. Once released, the wrapped job releases its own ORIG_ID
		// waiters in turn, so calls can be chained.
		if ((AFTER_ID == ORIG_ID) || (AFTER_ID == null) || (ORIG_ID == null))
			throw new IllegalArgumentException("invokeAfter, incorrect ID arguments");

		Runnable real = new Runnable(){
			public void run(){
				run.run();
				DispatchThreadInvoker.doUnfreezeJobs(ORIG_ID);
			}
		};
		invokeAfter(real, AFTER_ID);
	}

	/** Runs the runnable once after the given delay using a swing Timer<br>
	**/
        public synchronized static void invokeAfterMillis(final Runnable run, int millis){
                // The listener stops the timer on its first firing, so run executes once, on the
                // dispatch thread.
                final Timer myTimer = new Timer(millis, null);
                myTimer.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				myTimer.stop();
                                run.run();
			}
                });
                myTimer.start();
        }


	/**
	 * synchronized version of invokeAfterMillis<br>
	 * with after_id intentifier<br>
	 */
        public synchronized static void invokeAfterObjectIDAndMillis(final Runnable run, final Object after_id, int millis){
                // When the delay ends the job is only queued under after_id; it runs at the next
                // release of that id, not when the timer fires.
                Runnable real = new Runnable(){
                        public void run(){
                                invokeAfter(run, after_id);
                        }
                };
                invokeAfterMillis(real, millis);
        }


	/**
	 * The method runs Runnable object immediately if the method is invoked from swing those thread<Br>
	 * otherwise it adds the runnable object to swing code invokeLater
	 */
	public synchronized static void clientInvokeLaterIfNeeded(Runnable run){
		// Runs inline on the dispatch thread or while holding the AWT tree lock; otherwise it is
		// queued without waiting.
		if ((SwingUtilities.isEventDispatchThread()) || isLockedOnTreeLock())
			run.run();
		else
			SwingUtilities.invokeLater(run);
	}


	/**
	 * common variables inside the class - should reduce runtime creations of the Runnable objects<br>
	 */
    private static Runnable currentRunnable = null;
    /**
     * One shared wrapper; invokeAndWait sets currentRunnable under the commonRunnable lock, so
     * only one caller uses it at a time.
     */
    private static Runnable commonRunnable = new Runnable(){
            public void run(){
                    try {
                            // Errors are printed and replaced by a RuntimeException;
                            // RuntimeExceptions from the job pass unchanged.
                            currentRunnable.run();
                    } catch (Error r){
/**
 * errors are printed and rethrown wrapped in a RuntimeException
*/
                    	r.printStackTrace();
                        throw new RuntimeException("InvokeAndWait handler for errors, workarround for SUN bug ID: 4403712 and 6225372 (see the dumpstack above)");
                    }
            }
    };

	/**
	 * The method runs Runnable object immediately if the method is invoked from swing thread<br>
	 * other wise it adds the runnable object to swing code invokeAndWait
	 */
	public static void clientInvokeAndWaitIfNeeded(Runnable run) throws InterruptedException, InvocationTargetException{
		// Running inline avoids SwingUtilities.invokeAndWait on the dispatch thread, which throws
		// an Error, and avoids waiting for that thread while holding the tree lock.
		if ((SwingUtilities.isEventDispatchThread()) || isLockedOnTreeLock())
			run.run();
		else
			invokeAndWait(run);
	}


	/**
	 * only one call can run at a time<br>
	 */
    public static void invokeAndWait(Runnable run) throws InterruptedException, InvocationTargetException{
        // Callers queue on this lock so currentRunnable is not replaced while another call is
        // still waiting.
        synchronized (commonRunnable){
                try {
                        currentRunnable = run;
                        SwingUtilities.invokeAndWait(commonRunnable);
                }
                finally {
                        // Cleared in finally so a finished or failed call keeps no reference to
                        // its job.
                        currentRunnable = null;
                }
        }
    }


	/**
	 * Deadlock test: true if the current thread holds the AWT tree lock<br>
	 */
	private static Object treeLock = null;
	private static boolean isLockedOnTreeLock(){
		// The tree lock is fetched once from a throwaway Component and cached.
		if (treeLock == null)
			treeLock = new Component(){}.getTreeLock();
		try {
			// notify() throws IllegalMonitorStateException unless the caller owns the monitor, so
			// success means the tree lock is held; it may also wake one waiter.
			treeLock.notify();
			return true;
		} catch (IllegalMonitorStateException e){
			return false;
		}
	}
}
