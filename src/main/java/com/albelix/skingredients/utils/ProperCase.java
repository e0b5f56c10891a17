/*
 * ProperCase upper-cases the first letter of each whitespace-separated word and joins the words
 * with single spaces.
 */
package com.albelix.skingredients.utils;

import java.util.Locale;
import java.util.StringTokenizer;

public class ProperCase {
	
	private ProperCase() {} // should not be instantiated; use convert instead
	
    public static String convert(String in) {
    	String out = "";
    	
    	if((in != null) && (in.length() > 0)) {
            StringTokenizer st = new StringTokenizer(in);
            
            while (st.hasMoreTokens()) {
               String tok = st.nextToken();
               // Only the first character changes, so "aloe  vera OIL" becomes "Aloe Vera OIL".
               // Whitespace-only input yields "", while null or empty input yields null.
               out = out.concat(tok.substring(0, 1).toUpperCase(Locale.ENGLISH)).concat(tok.substring(1,tok.length())).concat(" ");
            }
            
            return out.trim(); 
    	}
    	else
    		return null;
    }
}
