/*
 * Factory that LazyPool calls for a new object when its pool is empty.
 */
package so.util;

public interface LazyObjectCreator {

	public Object create();
}
