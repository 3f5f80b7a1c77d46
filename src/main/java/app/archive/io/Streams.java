/*
 * Copies an input stream to an output stream in chunks until read returns -1, and returns the
 * total number of bytes moved. Neither stream is flushed or closed here.
 */
package app.archive.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helper methods for dealing with streams.
 */
public final class Streams {

	private Streams() {
	}

	public static long copy(InputStream input, OutputStream output) throws IOException {
		return copy(input, output, 8024);
	}

	public static long copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
		byte[] buffer = new byte[bufferSize];
		long count = 0;
		int n = 0;
		// A read that returns 0 writes nothing, and the loop reads again.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
}
