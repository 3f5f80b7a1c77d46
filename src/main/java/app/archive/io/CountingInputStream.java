/*
 * Passes reads through to a wrapped stream and keeps a running total of bytes returned by the read
 * methods. End-of-stream results of -1 add nothing to the total.
 */
package app.archive.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {

	private long bytesRead = 0L;

	public CountingInputStream(InputStream input) {
		super(input);
	}

	public long getBytesRead() {
		return bytesRead;
	}

	protected final void addBytesRead(long c) {
		if (c != -1L) {
			bytesRead += c;
		}
	}

	@Override
	public int read() throws IOException {
		int c = in.read();
		if (c >= 0) {
			addBytesRead(1);
		}
		return c;
	}

	@Override
	public int read(byte[] b) throws IOException {
		// This delegates to the three-argument read so each byte is counted once.
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int c = in.read(b, off, len);
		if (c >= 0) {
			addBytesRead(c);
		}
		return c;
	}
}
