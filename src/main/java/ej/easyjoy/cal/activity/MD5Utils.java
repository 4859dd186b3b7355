/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 * MD5Encode picks the byte encoding of the input, byteArrayToHexString walks the digest, and
 * byteToHexString maps each byte through the hexDigits table.
 */
package ej.easyjoy.cal.activity;

import java.security.MessageDigest;

public class MD5Utils {

   	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",

	   "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

     

  	/**

	*计算inputString的MD5值，出错时返回null或原字符串

	*/

  	public static String MD5Encode(String inputString,String enCodeName) {

	 	String result = null;

	   	try {

		    result = new String(inputString);

		   	MessageDigest md = MessageDigest.getInstance("MD5");

		   	if(enCodeName==null||"".equals(enCodeName)){

			    result = byteArrayToHexString(md.digest(result.getBytes()));

		    }else{

		    	result = byteArrayToHexString(md.digest(result.getBytes(enCodeName)));

		    }

	   	} catch (Exception e) {

	 

	  	}

	 	return result;

	}

 

  	/**
	*转换字节数组为16进制字串
	
	*/

  	private static String byteArrayToHexString(byte[] b) {

	  	StringBuffer resultSb = new StringBuffer();

	  	for (int i = 0; i < b.length; i++)

		   	resultSb.append(byteToHexString(b[i]));

	   	return resultSb.toString();

	}

 

 	/*

 	*转换byte到16进制

 	*/

  	private static String byteToHexString(byte b) {

	   	int n = b;

	   	// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example -1 becomes
	   	// 255, giving d1=15 and d2=15, which is "ff".
	   	if (n < 0) n = 256 + n;

	   	int d1 = n / 16;

	   	int d2 = n % 16;

	   	return hexDigits[d1] + hexDigits[d2];

	}

 

}
