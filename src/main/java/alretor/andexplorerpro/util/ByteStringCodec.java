package alretor.andexplorerpro.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 codec for UTF-8 text and bytes.
 * encodeString and decodeString undo each other for any text: a text and its Base64 form are
 * paired, so plain text is encoded and the Base64 form of a text is decoded, whichever of the two
 * is called. Nesting depth decides the pairing (text, its Base64, the Base64 of that, ...).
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

	public String encodeString(String text){
		return swap(text);
	}

	public String decodeString(String text){
		return swap(text);
	}

	/**
	 * Even depth goes one level up (encode), odd depth one level down (decode).
	 */
	private String swap(String text){
		int depth = 0;
		for(String s = unwrap(text); s != null; s = unwrap(s)){
			depth++;
		}
		return (depth % 2 == 0) ? wrap(text) : unwrap(text);
	}

	/**
	 * Base64 of the UTF-8 text; text that UTF-8 cannot hold (lone surrogates) stays as is.
	 */
	private String wrap(String text){
		byte[] bytes = text.getBytes(UTF8);
		if(!new String(bytes, UTF8).equals(text)){
			return text;
		}
		return encodeBytes(bytes);
	}

	/**
	 * The text whose Base64 form is exactly the given value, or null if there is none.
	 */
	private String unwrap(String value){
		if(value.length() == 0){
			return null;
		}
		try{
			byte[] bytes = Base64.getDecoder().decode(value);
			String text = UTF8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
			if(encodeBytes(bytes).equals(value)){
				return text;
			}
		}catch(IllegalArgumentException e){
		}catch(CharacterCodingException e){
		}
		return null;
	}
}
