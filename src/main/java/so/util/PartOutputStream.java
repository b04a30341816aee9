/*
 * Writes one length-prefixed block: every write goes to a memory buffer, and close sends the
 * buffer size as a 4-byte big-endian int followed by the bytes, so three bytes become the count 3
 * and then those bytes. The underlying stream is neither flushed nor closed.
 */
package so.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PartOutputStream extends OutputStream {

	private DataOutputStream out;
	private boolean closed = false;
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();

	public PartOutputStream(OutputStream out) throws IOException {
		if (!(out instanceof DataOutputStream)) {
			out = new DataOutputStream(out);
		}
		this.out = (DataOutputStream) out;
	}

	public synchronized void close() throws IOException {
		if (!closed) {
			baos.flush();
			int len = baos.size();
			out.writeInt(len);
			baos.writeTo(out);
			baos.close();
			baos = null;
			closed = true;
			out = null;
		}
	}

	/**
	 * Nothing can be sent before close knows the length.
	 */
	public void flush() throws IOException {
	}

	public synchronized void write(byte b[]) throws IOException {
		if (closed) {
			throw new IOException("The stream has been closed yet!");
		}
		baos.write(b);
	}

	public synchronized void write(int b) throws IOException {
		if (closed) {
			throw new IOException("The stream has been closed yet!");
		}
		baos.write(b);
	}

	public synchronized void write(byte b[], int off, int len) throws IOException {
		if (closed) {
			throw new IOException("The stream has been closed yet!");
		}
		baos.write(b, off, len);
	}
}
