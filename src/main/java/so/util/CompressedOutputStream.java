/*
 * Writes each write call as its own frame: a four-byte little-endian length header followed by
 * either a gzip body or the raw bytes, the format CompressedInputStream reads back. A single-byte
 * write therefore produces a five-byte raw frame.
 */
package so.util;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedOutputStream extends FilterOutputStream {

	private static final boolean DEBUG = false;
		
		public CompressedOutputStream(OutputStream o) {
			super(o);
		}

		private long totalNdx = 0;
		private long sended = 0;
		/**
		 * Placeholder header written ahead of the gzip data and later overwritten with the real
		 * length.
		 */
		private static final byte[] fictive = {0,0,0,0};
		private byte[] byteArray = new byte[1];

		private synchronized void writeArray(byte[] b, int offset, int count) throws IOException {
			totalNdx += count;
			byte[] myArray;

			// Try compressing only if message longer than 128 bytes
			if (count > 128) {

				ByteArrayOutputStream baos = new ByteArrayOutputStream(count);
				baos.write(fictive);
				GZIPOutputStream zios = new GZIPOutputStream(baos);
				zios.write(b, offset, count);
				zios.close();

				baos.close();
				byte [] compr = baos.toByteArray();
				// Compression is kept only if body plus header is shorter than the input; e.g. 200
				// bytes gzipped to 150 give a 154-byte frame with header 150.
				if (compr.length < count) {
					writeInt(compr, compr.length-4);
					sended += compr.length;
					out.write(compr);
					return;
				}
			}
			myArray = new byte[count+4];
			System.arraycopy(b, offset, myArray, 4, count);
			// A negative length marks a raw frame, e.g. 3 bytes get header -3.
			writeInt(myArray, -count);
			sended += myArray.length;
			out.write(myArray);
			out.flush();
		}

		/**
		 * Stores i little-endian in the first four bytes of by.
		 */
		private void writeInt(byte[] by, int i) throws IOException {
			by[0] = (byte)(i & 0xFF);
			by[1] = (byte)((i & 0xFF00) >> 8);
			by[2] = (byte)((i & 0xFF0000) >> 16);
			by[3] = (byte)((i & 0xFF000000) >> 24);
		}

		public synchronized void write(int b) throws IOException {
			byteArray[0] = (byte)(b & 0xFF);
			writeArray(byteArray, 0, 1);
		}

		public void write(byte[] b) throws IOException {
			writeArray(b, 0, b.length);
		}

		public void write(byte[] b, int off, int len) throws IOException {

			if (b == null) {
				throw new NullPointerException();
			} else if ((off < 0) || (off > b.length) || (len < 0) ||
				((off + len) > b.length) || ((off + len) < 0)) {
				throw new IndexOutOfBoundsException();
			} else if (len == 0) {
				return;
			}
			
			writeArray(b, off, len);
		}

		public void close() throws IOException {
			super.close();
		}

	}
