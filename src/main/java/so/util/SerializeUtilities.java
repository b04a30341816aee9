/*
 * Converts objects to and from GZIP-compressed Java serialization bytes. The byte-array save wraps
 * a buffer in a GZIP stream and hands it to the stream save, and the byte-array load unwraps GZIP
 * and hands it to the stream load. Both stream methods close the stream they are given.
 */
package so.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SerializeUtilities {
    
    private SerializeUtilities() {
    }

    public static byte[] save(Object obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(baos);
        save(obj, out);
        out.close();
        // The buffer is read only after the GZIP stream is closed, because closing writes the GZIP
        // trailer that load needs.
        return baos.toByteArray();
    }

    public static void save(Object obj, OutputStream out) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(obj);
        oos.flush();
        // Closing the object stream also closes the caller's stream, so nothing more can be
        // written to it.
        oos.close();
    }

    public static Object load(byte[] buf) throws IOException, ClassNotFoundException {
        // Null or empty input gives null without reading anything. Any other input must be GZIP
        // data, or an IOException is thrown.
        if (buf == null || buf.length <= 0) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        GZIPInputStream in = new GZIPInputStream(bais);
        return load(in);
    }

    public static Object load(InputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(in);
        // One object is read, and any bytes after it are dropped when the stream closes.
        Object retval = ois.readObject();
        ois.close();
        return retval;
    }
}
