/*
 * Reads the framed stream that CompressedOutputStream writes: each frame starts with a four-byte
 * little-endian length, positive for a gzip body and negative for raw bytes. readRest decodes a
 * header and opens blockIn, a length-limited view of the shared stream, wrapped in GZIPInputStream
 * when compressed. The read methods drain blockIn and open the next frame once it ends. End of
 * input at a header ends the whole stream.
 */
package so.util;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class CompressedInputStream extends FilterInputStream {

		public CompressedInputStream(InputStream in) {
			super(in);
		}

		private InputStream blockIn = null;
		private boolean streamClosed = false;

		private void readRest() throws IOException {
			int buf_len = readInt();
			if (streamClosed) return;

			// The sign carries the encoding: a header of -5 means five raw bytes follow, and 0
			// gives an empty raw block that is skipped.
			final boolean isEncoded = buf_len > 0;
			if (buf_len < 0) buf_len = -buf_len;

			InputStream bin = new BlockInputStream(in, buf_len);
			if (isEncoded)
				blockIn = new GZIPInputStream(bin);
			else
				blockIn = bin;
		}

		private int readByte() throws IOException {
			if (streamClosed) return -1;
			int b = in.read();
			if (b==-1)
				streamClosed = true;
			// On end of input the mask yields 255, but readInt checks streamClosed and returns -1
			// instead.
			return b & 0xFF;
		}

		private int readInt() throws IOException {
			int b1 = readByte();
			int b2 = readByte();
			int b3 = readByte();
			int b4 = readByte();
			if (streamClosed) return -1;
			return b1 | (b2<<8) | (b3<<16) | (b4<<24);
		}

	 	public synchronized int read() throws IOException {

			while(true) {
				if (blockIn == null) {
					readRest();
					if (blockIn == null) return -1;
				}
				int b = -1;
				try {
					b = blockIn.read();
				} catch(EOFException e) {
					blockIn = null;
				}
				if (b != -1) return b;
				// Closing the finished block frees its inflater at once.
				if (blockIn != null) blockIn.close();
				blockIn = null;
			}
		}

		public int read(byte[] b) throws IOException {
			return read(b, 0, b.length);
		}
		
		public synchronized int read(byte[] b, int off, int len)
			throws IOException
		{
			if (b == null) {
				throw new NullPointerException();
		    } else if ((off < 0) || (off > b.length) || (len < 0) ||
				   ((off + len) > b.length) || ((off + len) < 0)) {
				throw new IndexOutOfBoundsException();
			}
			if (len == 0) return 0;

			int count = 0;
			// Keeps filling across frame boundaries until len is met; a short count is returned
			// only at end of input.
			while (len > 0) {
				if (blockIn == null) {
					readRest();
					if (blockIn == null)
						return count == 0 ? -1 : count;
				}

				int _len = -1;
				try {
					_len = blockIn.read(b, off, len);
				} catch(EOFException e) {
					blockIn = null;
				}
				if (_len > 0) {
					off += _len;
					len -= _len;
					count += _len;
				} else if (_len == -1) {
					if (blockIn != null) blockIn.close();
					blockIn = null;
				}
			}
			return count;
		}
		
		/**
		 * Limits reads to size bytes of the shared stream so one frame's reader cannot consume the
		 * next header.
		 */
		private static class BlockInputStream extends FilterInputStream {

			private int size;

			BlockInputStream(InputStream in, int size) {
				super(in);
				this.size = size;
			}

			public synchronized int read() throws IOException {
				if (size <= 0) return -1;
				int b = in.read();
				if (b == -1)
					size = 0;
				else
					--size;
				return b;
			}
			
			public int read(byte[] b) throws IOException {
				return read(b, 0, b.length);
			}
			
			public synchronized int read(byte[] b, int off, int len) throws IOException {
				if (b == null) {
					throw new NullPointerException();
				} else if ((off < 0) || (off > b.length) || (len < 0) ||
					((off + len) > b.length) || ((off + len) < 0)) {
					throw new IndexOutOfBoundsException();
				}
				if (len == 0) return 0;
				if (size <= 0) return -1;
				len = Math.min(size, len);
				len = in.read(b, off, len);
				if (len > 0)
					size -= len;
				else if (len == -1) size = 0;
				return len;
			}
	
			public synchronized int available() throws IOException {
				return size;
			}

			/**
			 * Only zeroes the remaining count and leaves the wrapped stream open, so closing a
			 * finished block keeps the shared stream usable.
			 */
			public synchronized void close() throws IOException {
				size = 0;
			}

			public synchronized long skip(long n) throws IOException {
				n = Math.min(n, size);
				n = in.skip(n);
				if (n > 0) {
					size -= n;
				}
				return n;
			}
		}

	}
