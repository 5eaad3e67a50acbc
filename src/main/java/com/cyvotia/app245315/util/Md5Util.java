/*
 * Gives the MD5 of a string as lowercase hex, or an empty string when MD5 is unavailable.
 */
package com.cyvotia.app245315.util;

import com.cyvotia.app245315.errors.ErrorReporter;

import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	
    public static final String md5Hex(String text) {
    	try {	
			java.security.MessageDigest md;
			md = java.security.MessageDigest.getInstance("MD5");
			byte[] array = md.digest(text.getBytes());
			
			StringBuilder strBuilder = new StringBuilder();
			
	        for (int i = 0; i < array.length; ++i) { 
	        	// Masking turns a negative byte into 0-255, so -1 prints "ff"; one-digit results
	        	// such as 0x05 get a leading zero, giving "05".
	        	String s = Integer.toHexString(0xFF & array[i]);
	        	
	        	if(s.length()==1) strBuilder.append("0");
	        	strBuilder.append(s); 
	        }
	        return strBuilder.toString();
	    } catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
	    } 
	    
	    return "";
    }
}
