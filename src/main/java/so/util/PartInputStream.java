/*
 * Reads one length-prefixed block in the format PartOutputStream writes: the constructor reads a
 * 4-byte big-endian count, and the stream then yields at most that many bytes of the underlying
 * stream, so several blocks can follow one another on it.
 */
package so.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PartInputStream extends InputStream {

	private InputStream in;
	private int len;
	private boolean closed = false;

	public PartInputStream(InputStream in) throws IOException {
		this.in = in;
		DataInputStream dis = null;
		if (in instanceof DataInputStream) {
			dis = (DataInputStream) in;
		} else {
			// DataInputStream does not buffer, so only the four count bytes are taken from in.
			dis = new DataInputStream(in);
		}
		len = dis.readInt();
	}

	public synchronized int available() throws IOException {
		int val;
		val = in.available();
		// A negative count reads as an empty block.
		if (len < 0) {
			val = 0;
		} else {
			val = Math.min(val, len);
		}
		return val;
	}

	public synchronized long skip(long n) throws IOException {
		long real = 0L;
		if (len > 0) {
			n = Math.min(n, len);
			real = in.skip(n);
			if (real > 0) {
				len -= real;
			}
		}
		return real;
	}

	public void reset() throws IOException {
		super.reset();
	}

	public synchronized void close() throws IOException {
		if (!closed) {
			// The underlying stream stays open; the rest of the block is skipped so the next block
			// can be read. Where skip moves no further, read tells whether the stream has ended.
			while (len > 0) {
				if (skip(len) == 0 && read() == -1) {
					break;
				}
			}
			closed = true;
		}
	}

	/**
	 * mark and reset fall back to InputStream, whose mark does nothing and whose reset throws.
	 */
	public void mark(int readlimit) {
		super.mark(readlimit);
	}

	public boolean markSupported() {
		return false;
	}

	public synchronized int read(byte b[], int off, int len) throws IOException {
		if (this.len <= 0) {
			return -1;
		} else {
			// Requests are cut to the bytes left in the block, so with 3 left a 10-byte read gets
			// at most 3.
			len = Math.min(len, this.len);
		}
		if (b == null) {
			throw new NullPointerException();
		} else if (off < 0 || off > b.length || len < 0
				|| off + len > b.length || off + len < 0) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return 0;
		}
		len = in.read(b, off, len);
		if (len > 0) {
			this.len -= len;
		}
		return len;
	}

	public synchronized int read() throws IOException {
		int b;
		if (len <= 0) {
			return -1;
		} else {
			b=in.read();
			if (b >= 0) {
				len--;
			}
		}
		return b;
	}
}
