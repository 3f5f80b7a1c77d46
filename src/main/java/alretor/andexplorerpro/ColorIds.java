/*
 * Six solid colour constants, all sharing the prefix 0x7f05; their values do not follow the
 * alphabetical order of the names.
 */
package alretor.andexplorerpro;

public final class ColorIds {
	public static final int solid_black = 0x7f050005;
	public static final int solid_blue = 0x7f050001;
	public static final int solid_green = 0x7f050002;
	public static final int solid_red = 0x7f050000;
	public static final int solid_white = 0x7f050004;
	public static final int solid_yellow = 0x7f050003;
}
