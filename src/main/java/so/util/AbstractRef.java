package so.util;

import java.lang.ref.Reference;

/**
 * Caches a value behind a Reference built by the subclass; get() calls reconstitute() when the
 * slot is empty or the referent is gone.
 */
public abstract class AbstractRef {
	protected abstract Object reconstitute();
	protected abstract Reference createTypeReference(Object otherRef);

	/**
	 * Creates object reference, without value.
	 * @see AbstractRef#AbstractRef(Object)
	 */
	public AbstractRef() {}


	/** Creates reference to object.
		@param value object to reference.
		@see AbstractRef#AbstractRef()
	 */
	public AbstractRef(Object value) {
		setValue(value);
	}


	private Reference ref = null;

	public synchronized Object check()
	// Returns a value if it is currently in cache.
	// Never creates a new cached information.
	{
		Reference r = ref;
		return ((r == null) ? null : r.get());
	}

	public synchronized Object get()
	{
		Object o = check();
		if (o == null) {
			o = reconstitute();
			setValue(o);
		}
		return o;
	}

	public synchronized void flush()
	{
		Reference r = ref;
		if (r != null) r.clear();
		ref = null;
	}

	public synchronized void setValue(Object value)
	{
		// The old reference is cleared first, so other holders of it stop returning the replaced
		// value.
		flush();
		ref = createTypeReference(value);
	}
}
