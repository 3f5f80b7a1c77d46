package alretor.transfer.client.filechooser;

import java.text.DecimalFormat;

/**
 * Formats a byte count with the largest unit that keeps the value at 1 or more.
 */
public class ByteSizeFormatter {

	private final String[] labels;
	private final DecimalFormat format;

	public ByteSizeFormatter(String b, String kb, String mb, String gb, DecimalFormat format) {
		this.labels = new String[] { b, kb, mb, gb };
		this.format = format;
	}

	public String format(long size) {
		double value = size;
		int unit = 0;
		// The last label caps the unit, so terabytes still print in GB and negative sizes stay in
		// bytes. Example: 1536 gives 1.5 in KB.
		while (value >= 1024 && unit < labels.length - 1) {
			value /= 1024;
			unit++;
		}
		return format.format(value) + " " + labels[unit];
	}
}
