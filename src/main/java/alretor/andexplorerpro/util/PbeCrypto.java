package alretor.andexplorerpro.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption helper. Algorithm, salt, iteration count and password come from
 * AppConfig properties when present, otherwise from the field defaults.
 */
public class PbeCrypto {
	
	private static final String TAG=PbeCrypto.class.getName();

	/**
	 * Used by decryptString to turn decrypted bytes into text; ISO-8859-1 maps each byte to
	 * exactly one char.
	 */
	public static String charset="ISO-8859-1";
	// Password from the "pbe.pwd" property; none is built in
	private static char[] defaultPassword=null;
	
	//8-byte Salt
	private byte[] salt = new byte[]{
	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
	};

	//Iteration count
	private int iterationCount = 20;
	
	//PBE algorithm
	private String algorithm="PBEWithMD5AndDES";
	
	// PBE parameter specification
	private PBEParameterSpec paramSpec=null;
	
	// Key factory
	private SecretKeyFactory keyFactory=null;

	/**
	 * A null config keeps every default. The properties must be read before the parameter spec and
	 * key factory are built, because both are fixed here for the life of the instance.
	 */
	public PbeCrypto(AppConfig config){
		super();
		
		if(config != null){
			String pbealg=config.getProperty("pbe.alg");
			if(pbealg != null){
				this.algorithm=pbealg;
			}
			
			String salt = config.getProperty("pbe.salt");
			if(salt != null){
				this.salt=parseByteList(salt);
			}
			String iterations = config.getProperty("pbe.count");
			if(iterations != null){
				// The parsed long is cast to int, so values outside the int range are truncated.
				this.iterationCount=(int)config.parseLongOrDefault(iterations);
			}
			String pbePwd = config.getProperty("pbe.pwd");
			if(pbePwd != null){
				// defaultPassword is static, so any instance built with pbe.pwd replaces the
				// password for every instance.
				defaultPassword = pbePwd.toCharArray();
			}
		}
		
		
	    //Create parameter spec for this salt and iteration count
	    paramSpec = new PBEParameterSpec(salt,iterationCount);
	    // If the algorithm is not available, the error is only logged and keyFactory stays null.
	    try{
	    	//Create PBE key factory
	    	keyFactory = SecretKeyFactory.getInstance(algorithm);
	    }catch (NoSuchAlgorithmException e) {
	    	DebugLog.error(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Convert an array of byte type into its hexadecimal representation.
	 * Returns null for a null or empty array.
	 */
	public String toHex(byte []array){
		  String result=null;
		  if(array!=null && array.length>0){
		      String []hex=new String[]{"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
		      byte hval;
		      StringBuffer s=new StringBuffer(  array.length*2 );
		      for(int i=0;i<array.length;i++){
		        // The byte is sign-extended to int before the shift, so the final mask keeps only
		        // the high nibble. Example: 0xA5 (-91) gives "A" then "5".
		        hval=(byte)((byte)( (byte)(array[i] & 0xF0) >>> 4 ) & 0x0F);
		        s.append( hex[hval] );
		        hval=(byte)(array[i] & 0x0F);
		        s.append( hex[hval] );
		      }
		      result=new String(s);
		  }
		  return result;
	}
	
	/**
	 * Convert a list of coma separated strings (decimal or hexadecimal values) into
	 * the array of corresponding bytes.
	 */
	public byte []parseByteList(String value){
		ArrayList<String>al=new ArrayList<String>();
		if(value!=null){
			StringTokenizer t=new StringTokenizer(value, ",");
			while(t.hasMoreTokens()){
				 // Upper-casing lets a "0x" prefix match "0X". Trimming comes after it, so spaces
				 // around a token are also allowed.
				 al.add(t.nextToken().toUpperCase().trim());
			}
		}
		int base=10;
		int index=0;
		// StringTokenizer skips empty tokens, so "1,,2" yields two bytes. A null value yields a
		// zero-length array.
		byte []result=new byte[al.size()];
		String s;
		for(Iterator it=al.iterator();it.hasNext();){
			s=((String)it.next());
			if(s.startsWith("0X")){
				s=s.substring(2, s.length());
				base=16;
			}else{
				base=10;
			}
			try{
			   // Only the low 8 bits are kept. Example: "256" gives 0, "0x1FF" gives 0xFF and "-1"
			   // gives 0xFF.
			   byte parsed=(byte)(Integer.parseInt(s, base)&0xFF);
			   result[index++]=parsed;
			}catch(NumberFormatException e){
				// A token that fails to parse is logged and skipped. The array keeps its full
				// length, so the unfilled slots at the end stay zero.
				DebugLog.error(TAG, e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	/** 
	 * Encrypt byte buffer.
	 * @param filePassword use the configured password when null; without one, fail
	 */
	
	public byte[] encrypt(char[] filePassword, byte[]buffer, int offset, int len) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte []result=null;
        // A null buffer returns null before any password check.
        if(buffer!=null){
        	if(filePassword==null)filePassword=defaultPassword;
        	if(filePassword==null)throw new InvalidKeyException("No password");
            PBEKeySpec keySpec=new PBEKeySpec(filePassword);
            // The key is derived again on every call from the password and the shared salt and
            // iteration count.
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE,key,paramSpec);
	        // Only buffer[offset .. offset+len) is encrypted, and padding is added by the cipher.
	        result=cipher.doFinal(buffer,offset,len);
        }
        return result;
	}
	 
	/**
	 * Convert a hexadecimal string into a byte array.
	 * Returns null for a null string or a string of odd length.
	 */
	public byte []fromHex(String value){
		  byte []result=null;
		  if(value!=null && value.length()%2 ==0){
			  result=new byte[value.length()/2];
			  for(int i=0;i<result.length;i++){
				// Both cases of hex digits are accepted. Example: "0aFF" gives {0x0A, 0xFF}. A
				// non-hex pair throws NumberFormatException.
				result[i]=(byte)(Integer.parseInt(value.substring(i*2,i*2+2),16)& 0xFF);   
			  }
		  }
		  return result;
	}
	
	/** 
	 * Decrypt byte buffer.
	 * @param filePassword use the configured password when null; without one, fail
	 */
	
	public byte[] decrypt(char []filePassword, byte[]buffer, int offset, int len) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
           byte []result=null;
           // Mirrors encrypt: same password fallback, key derivation and parameter spec, so data
           // round-trips only with matching configuration.
           if(buffer!=null){
	           if(filePassword==null)filePassword=defaultPassword;
	           if(filePassword==null)throw new InvalidKeyException("No password");
	           PBEKeySpec keySpec=new PBEKeySpec(filePassword);
	           SecretKey key = keyFactory.generateSecret(keySpec);
	           Cipher cipher = Cipher.getInstance(algorithm);
	           cipher.init(Cipher.DECRYPT_MODE,key,paramSpec);
	           result=cipher.doFinal(buffer,offset,len);
           }
           return result;
	}
	
	
	 /**
	  * Decrypt a text string in hexadecimal format.
	  */
	  public String decryptString(String text){
		  // Returns the input unchanged when it cannot be decrypted
		  String result=text;
		  byte bytes2[];
		  byte bytes[];
		  if(text!=null){
		     // Convert hexadecimal text into a byte array
		     bytes=fromHex(text);
		     // If the input is a byte array in hexadecimal format, decrypt text
		     if(bytes!=null){
		    	 try{
			    	 // Decrypt byte array
			    	 bytes2=decrypt(null,bytes,0,bytes.length);
			    	 if(bytes2!=null){
			    		 result=new String(bytes2, PbeCrypto.charset);
			    	 }
		    	 }catch (Exception e) {
		    		DebugLog.error(TAG, e.getMessage(), e);
				}
		     }
		  }
		  return result;
	  }
}
