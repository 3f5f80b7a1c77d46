/*
 * Wraps a ByteStringCodec to encode and decode text. Encoded output loses one trailing CRLF, and
 * decoding null or empty input gives an empty string. parseLong falls back to -1, and toUrl
 * returns a URL only when the string passes both URL and URI parsing, and null otherwise.
 */
package alretor.andexplorerpro.util;

import java.net.URI;
import java.net.URL;

public class TextCodec {

	private static final String TAG=TextCodec.class.getName();
	private ByteStringCodec codec=null;
	
	public TextCodec(){
		super();
		codec=new ByteStringCodec();
	}
	
	
	/**
	 * Encode text string.
	 */
	public String encodeText(String str){
		return encodeTrimmed(str);
	}

	protected String encodeTrimmed(byte[] str){
		String s=codec.encodeBytes(str);
		// Only a single trailing CRLF is cut, so output ending in two keeps one.
		if(s.endsWith("\r\n")){
			s=s.substring(0,s.length()-2);
		}
		return s;
	}

	/**
	 * Decode text string.
	 */
	public String decodeText(String str){
		return decodeOrEmpty(str);
	}
	
	
	protected String encodeTrimmed(String str){
		String s=codec.encodeString(str);
		if(s.endsWith("\r\n")){
			s=s.substring(0,s.length()-2);
		}
		return s;
	}
	
	
	/**
	 * Null and zero-length input both return "" without calling the codec.
	 */
	protected String decodeOrEmpty(String str){
		if(str!=null && str.length()>0){
			return codec.decode(str);
		}
		return "";
	}
	
	
	/**
	 * Parse long value from string, -1 when missing or invalid.
	 */
	public long parseLong(String attribute){
		long value=-1;
		if(attribute != null){
			try{
				value = Long.parseLong(attribute);
			}catch(NumberFormatException ex){
			}
		}
		return value;
	}

	/**
	 * Convert string to URL object, null when invalid.
	 */
	public URL toUrl(String scriptURL){
		URL url=null;
		if(scriptURL != null && scriptURL.length()>0){
			try{
				url=new URL(scriptURL);
				// Validate URL
				URI.create(scriptURL);
			}catch (Exception e) {
				url=null;
				DebugLog.error(TAG,e.getMessage(),e);
			}
		}
		return url;
	}
}
