/*
 * Reentrant lock with a writer role and a list of reader threads: enterReader waits while another
 * thread is the writer, and enterWriter waits while any other thread is the writer. The writer
 * counts nested entries and gives up the role when the count returns to zero, waking all waiting
 * threads.
 */
package so.util;

import java.util.LinkedList;

public class Mutex {

	private LinkedList readers = new LinkedList();
	private Thread writer = null;
	private int count = 0;

	public Mutex() {
		this(null);
	}

	public Mutex(Object name) {
	}

	public synchronized void enterReader() {
		Thread current = Thread.currentThread();
		// The writer thread may also enter as a reader without waiting.
		if ((writer == null) || (writer == current)) {
		} else {
			boolean interrupted = false;
			while (writer != null) {
				try {
					wait();
				} catch (InterruptedException ex) {
					interrupted = true;
				}
			}
			// The lock is taken all the same; the interrupt is kept for the caller.
			if (interrupted) current.interrupt();
		}
		readers.addLast(current);
	}

	public synchronized void leaveReader() {
		Thread current = Thread.currentThread();
		// A thread appears once per enterReader call; each leaveReader removes one entry, and a
		// thread with none left throws.
		int index = readers.lastIndexOf(current);
		if (index == -1) {
			throw new RuntimeException("Panic: try to unlock when you have not been lock!");
		}
		readers.remove(index);
		if (readers.isEmpty() && (writer == null)) {
			notifyAll();
		}
	}

	public synchronized void enterWriter() {
		Thread current = Thread.currentThread();
		if (writer != current) {
			if (writer != null) {
				boolean interrupted = false;
				while (writer != null) {
					try {
						wait();
					} catch (InterruptedException ex) {
						interrupted = true;
					}
				}
				// The lock is taken all the same; the interrupt is kept for the caller.
				if (interrupted) current.interrupt();
			}
			writer = current;
		}
		count++;
	}

	public synchronized void leaveWriter() {
		Thread current = Thread.currentThread();
		if (writer != current) {
			throw new RuntimeException("Panic: try to unlock when you have not been lock!");
		}
		if (--count == 0) {
			writer = null;
			notifyAll();
		}
	}
}
