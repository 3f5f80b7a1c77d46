package alretor.andexplorerpro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 codec for UTF-8 text and bytes: decode(encodeString(s)) is s.
 */
public class ByteStringCodec {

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
		// Input that is not valid Base64 throws IllegalArgumentException; bytes that are not valid
		// UTF-8 become replacement characters.
		return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	/**
	 * Base64 form of the given text.
	 */
	public String encodeString(String text){
		return encodeBytes(text.getBytes(StandardCharsets.UTF_8));
	}
}
