package app.archive.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts bytes handed to write, whether or not the underlying stream has flushed them.
 */
public class CountingOutputStream extends FilterOutputStream {

	private long bytesWritten = 0L;

	public CountingOutputStream(OutputStream out) {
		super(out);
	}

	public long getBytesWritten() {
		return bytesWritten;
	}

	/**
	 * -1 is ignored, matching the input-side counter.
	 */
	protected void addBytesWritten(long c) {
		if (c != -1L) {
			bytesWritten += c;
		}
	}

	/**
	 * Writes the <code>byte (int)</code> to the underlying output stream.
	 * 
	 * @param b the byte to write.
	 * @exception IOException if an I/O error occurs.
	 */
	@Override
	public void write(int b) throws IOException {
		out.write(b);
		// Counted only after the write returns; a thrown IOException leaves the count unchanged.
		addBytesWritten(1);
	}

	/**
	 * Writes <code>b.length</code> bytes to the underlying output stream.
	 * 
	 * @param b the byte array to write.
	 * @exception IOException if an I/O error occurs.
	 */
	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Writes the whole range in one call instead of FilterOutputStream's byte-at-a-time
		// default, then adds len once.
		out.write(b, off, len);
		addBytesWritten(len);
	}
}
