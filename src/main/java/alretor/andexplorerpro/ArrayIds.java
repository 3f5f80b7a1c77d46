package alretor.andexplorerpro;

/**
 * Array resource ID constants. The values must match the generated resource table, and the
 * fields are not in numeric order.
 */
public final class ArrayIds {

	public static final int tips_array=0x7f040000;
	public static final int search_location=0x7f040002;
	public static final int search_mimetype=0x7f040003;
	public static final int zip_encoding=0x7f040001;
	public static final int compress_format=0x7f040004;
	public static final int compress_level=0x7f040005;
	public static final int compress_encryption=0x7f040006;
	public static final int view_layout=0x7f040007;
	public static final int font_scale=0x7f040008;
}
