package alretor.andexplorerpro.util;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 codec for UTF-8 text and bytes.
 * TextCodec stores what decodeString returns, trimming a trailing line break from it, and reads it
 * back through encodeString: so decodeString gives the Base64 form of a text (which never ends in a
 * line break) and encodeString the text of a Base64 form, and encodeString(decodeString(s)) is s.
 */
public class ByteStringCodec {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Base64 of the given bytes, without line breaks.
	 */
	public String encodeBytes(byte[] bytes){
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Text of the given Base64 data, read as UTF-8.
	 */
	public String decode(String base64){
		return new String(Base64.getDecoder().decode(base64), UTF8);
	}

	/**
	 * Text of the given Base64 form.
	 */
	public String encodeString(String base64){
		return decode(base64);
	}

	/**
	 * Base64 form of the given text.
	 */
	public String decodeString(String text){
		return encodeBytes(text.getBytes(UTF8));
	}
}
