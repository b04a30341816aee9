/*
 * Contract for a keyed cache entry that data can be uploaded into.
 */
package so.util;

public interface CachePair
{
	
	public void setKey(Object key);
	public Object getKey();
	public void upload(Object data);

};
