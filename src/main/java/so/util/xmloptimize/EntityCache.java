/*
 * Caches the full contents of named resources, streams, readers or URLs as byte or char arrays,
 * held through soft references so the garbage collector may reclaim them under memory pressure.
 * Each public static method goes through the single instance to getItem, which finds or creates
 * the Item for a name. The Item then returns its cached array or reloads it through loadSoftRef
 * and the stream-to-array helpers. The caller gets a fresh stream or reader over that array.
 */
package so.util.xmloptimize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.TreeMap;

public class EntityCache {
	/**
	 * The one shared cache; every public static method delegates to it.
	 */
	private static final EntityCache instance = new EntityCache();
	
	private TreeMap cache = new TreeMap();
	
	
	/** This class is not intended to be instantiated.
	 */
	private EntityCache() {
	}

	/**
	 * Synchronized so that concurrent first requests for one name share a single Item; entries are
	 * never removed from the map, only their contents can be reclaimed.
	 */
	private synchronized Item getItem(String resourceName) {
		Item item = (Item)cache.get(resourceName);
		if (item == null) {
			item = new Item(resourceName);
			cache.put(resourceName, item);
		}
		return item;
	}
	
	private byte[] getResource(String resourceName) {
		Item item = getItem(resourceName);
		return item.get();
	}
	
	/**
	 * The name alone is the key, so the given stream is read only when no contents are held for
	 * that name; on a hit it is neither read nor closed.
	 */
	private byte[] getResource(String resourceName, InputStream resource) {
		Item item = getItem(resourceName);
		return item.get(resource);
	}
	
	private char[] getResource(String resourceName, Reader resource) {
		Item item = getItem(resourceName);
		return item.get(resource);
	}
	
	/**
	 * A URL is keyed by its string form, in the same map as plain resource names.
	 */
	private byte[] getResource(URL url) {
		String resourceName = url.toString();
		Item item = getItem(resourceName);
		return item.get(url);
	}
	
	/**
	 * Each call wraps the cached array in a new stream, so callers get independent read positions
	 * over one shared array.
	 */
	public static InputStream getResourceInputStream(String resourceName) {
		return new ByteArrayInputStream(instance.getResource(resourceName));
	}
	
	public static InputStream getResourceInputStream(String resourceName, InputStream resource) {
		return new ByteArrayInputStream(instance.getResource(resourceName,resource));
	}
	
	public static Reader getResourceInputStream(String resourceName, Reader resource) {
		return new CharArrayReader(instance.getResource(resourceName,resource));
	}
	
	public static InputStream getResourceInputStream(URL url) {
		return new ByteArrayInputStream(instance.getResource(url));
	}
	
	private static class Item {
		private String resourceName;
		private SoftReference ref;
		
		Item(String resourceName) {
			this.resourceName = resourceName;
		}
		
		/**
		 * Reloads when the contents were never loaded or the collector has cleared the soft
		 * reference; locking on the Item makes concurrent requests for one name load only once.
		 */
		synchronized byte[] get() {
			if (ref == null || ref.get() == null) {
				ref = loadSoftRef(resourceName);
			}
			return (byte[])ref.get();
		}
		
		synchronized byte[] get(InputStream resource) {
			if (ref == null || ref.get() == null) {
				ref = loadSoftRef(resource);
			}
			return (byte[])ref.get();
		}
		
		synchronized char[] get(Reader resource) {
			if (ref == null || ref.get() == null) {
				ref = loadSoftRef(resource);
			}
			return (char[])ref.get();
		}
		
		synchronized byte[] get(URL url) {
			if (ref == null || ref.get() == null) {
				ref = loadSoftRef(url);
			}
			return (byte[])ref.get();
		}
	}

	
	/**
	 * Resolved with Class.getResourceAsStream, so a name starting with a slash is taken from the
	 * classpath root.
	 */
	private static SoftReference loadSoftRef(String resourceName) {
		// Relative names are looked up in this class's package.
		InputStream stream = EntityCache.class.getResourceAsStream(resourceName);
		byte[] dtdByteArr = stream2ByteArray(stream);
		return new SoftReference(dtdByteArr);
	}

	private static SoftReference loadSoftRef(InputStream resource) {
		byte[] dtdByteArr = stream2ByteArray(resource);
		return new SoftReference(dtdByteArr);
	}

	private static SoftReference loadSoftRef(Reader resource) {
		char[] dtdCharArr = stream2CharArray(resource);
		return new SoftReference(dtdCharArr);
	}
	
	private static SoftReference loadSoftRef(URL url) {
		byte[] dtdByteArr = stream2ByteArray(url);		
		return new SoftReference(dtdByteArr);
	}
	
	/**
	 * Reads in 255-byte chunks until read reports end of stream, then closes the stream, also
	 * after a failed read. On IOException it prints the trace and returns null.
	 */
	private static byte[] stream2ByteArray(InputStream stream) {
		byte[] buffer = new byte[255];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			try {
				int len = stream.read(buffer);
				// read returns -1 at end of stream; with a 255-byte buffer it does not return 0.
				while (len > 0) {
					out.write(buffer, 0, len);
					out.flush();
					len = stream.read(buffer);
				}
				// The buffer variable is reused to hold the result; for a 600-byte stream the
				// chunks are 255, 255 and 90, giving a 600-byte array.
				buffer = out.toByteArray();
				out.close();
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return buffer;
	}
	
	/**
	 * Opens the URL and reads it as stream2ByteArray(InputStream) does.
	 */
	private static byte[] stream2ByteArray(URL url) {
		try {
			return stream2ByteArray(url.openStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static char[] stream2CharArray(Reader reader) {
		char[] buffer = new char[255];
		CharArrayWriter out = new CharArrayWriter();
		try {
			try {
				int len = reader.read(buffer);
				// Same chunked loop as stream2ByteArray, over chars instead of bytes.
				while (len > 0) {
					out.write(buffer, 0, len);
					out.flush();
					len = reader.read(buffer);
				}
				buffer = out.toCharArray();
				out.close();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return buffer;
	}
}
