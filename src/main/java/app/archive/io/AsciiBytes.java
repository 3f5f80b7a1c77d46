package app.archive.io;

import org.apache.commons.compress.archivers.ArchiveEntry;

import java.io.UnsupportedEncodingException;

/**
 * Utility functions for dealing with ASCII-encoded data in byte arrays.
 */
public class AsciiBytes {

	private AsciiBytes() {
	}

	/**
	 * Builds a listing line: a type flag ('d' or '-'), the size right-aligned to 7 characters,
	 * then the name. Example: a 42-byte file "a.txt" gives "-      42 a.txt".
	 */
	public static String formatEntry(ArchiveEntry entry) {
		StringBuffer buf = new StringBuffer();
		buf.append((entry.isDirectory()) ? 'd' : '-');
		String size = Long.toString(entry.getSize());
		buf.append(' ');
		// Adds 7 minus the digit count in spaces. Sizes of 7 or more digits get no padding and
		// push the name right.
		for (int j = 7; j > size.length(); j--) {
			buf.append(' ');
		}
		buf.append(size);
		buf.append(' ').append(entry.getName());
		return buf.toString();
	}

	/**
	 * Bytes above 0x7F decode to the replacement character, not to an exception.
	 */
	public static String decodeAscii(byte[] data) {
		try {
			// The checked exception is rethrown unchecked so callers need not declare it.
			return new String(data, "ASCII");
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee); // Should never get here!
		}
	}

	/**
	 * off and len must lie inside data, or the String constructor throws
	 * IndexOutOfBoundsException.
	 */
	public static String decodeAsciiRange(byte[] data, int off, int len) {
		try {
			return new String(data, off, len, "ASCII");
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee); // Should never get here!
		}
	}

	/**
	 * Exact match: the encoded string and the whole array must have equal length.
	 */
	public static boolean matchesAscii(String left, byte[] right) {
		return matchesAsciiRange(left, right, 0, right.length);
	}

	public static boolean matchesAsciiRange(String left, byte[] right, int off, int len) {
		final byte[] leftBytes;
		try {
			// Characters outside ASCII encode as '?', so they can match a literal '?' byte.
			leftBytes = left.getBytes("ASCII");
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee); // Should never get here!
		}
		return regionMatches(leftBytes, 0, leftBytes.length, right, off, len, false);
	}

	/**
	 * Compare the specified range of two byte arrays. This may not be a
	 * meaningful comparison for multibyte characters.
	 * 
	 * @param left The left byte array.
	 * @param off The number of bytes of the left array to skip.
	 * @param len The number of bytes of the left array to compare.
	 * @param right The right byte array.
	 * @param ooff The number of bytes of the right array to skip.
	 * @param llen The number of bytes of the right array to compare.
	 * @return True if the specified ranges match.
	 */
	public static boolean regionMatches(final byte[] left, int off, int len, final byte[] right, int ooff, int llen) {
		return regionMatches(left, off, len, right, ooff, llen, false);
	}

	/**
	 * Compares the first min(len, llen) bytes. Equal lengths then match. Unequal lengths match
	 * only when padd is set and the longer tail is all zeros. Example: {1,2,0,0} against {1,2}
	 * matches with padd and fails without it. Ranges must lie inside their arrays.
	 */
	public static boolean regionMatches(final byte[] left, int off, int len, final byte[] right, int ooff, int llen,
			boolean padd) {

		boolean result = false;
		final int tlen = Math.min(len, llen);

		for (int i = 0; i < tlen; i++) {
			if (left[off + i] != right[ooff + i]) {
				return false;
			}
		}

		/* Lengths are equal, so that's all the comparison needed. */
		if (len == llen) {
			result = true;

		} else if (padd) {

			/*
			 * The regions are unequal lengths, but we want to match the "fuzzy"
			 * way (Zero-pad "shorter" array).
			 */
			if (len > llen) {
				/* Check if ends of left array are all zeros. */
				for (; llen < len; llen++) {
					// llen is reused as the index, starting just past the compared prefix.
					if (left[off + llen] != 0) {
						return false;
					}
				}
				result = true;
			} else {
				/* Check if ends of right array are all zeros. */
				for (; len < llen; len++) {
					if (right[ooff + len] != 0) {
						return false;
					}
				}
				result = true;
			}
		}
		// Still false here when the lengths differ and padd is off.
		return result;
	}

	public static boolean matchesBytes(final byte[] left, final byte[] right) {
		return regionMatches(left, 0, left.length, right, 0, right.length);
	}

	public static boolean matchesBytes(final byte[] left, final byte[] right, boolean padd) {
		return regionMatches(left, 0, left.length, right, 0, right.length, padd);
	}

	public static byte[] toAsciiBytes(String str) {
		try {
			return str.getBytes("ASCII");
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee); // Should never get here!
		}
	}

	/**
	 * Same as regionMatches with padd set, so trailing zero bytes on the longer side are ignored.
	 */
	public static boolean regionMatchesZeroPadded(final byte[] left, int off, int len, final byte[] right, int ooff,
			int llen) {
		return regionMatches(left, off, len, right, ooff, llen, true);
	}
}
