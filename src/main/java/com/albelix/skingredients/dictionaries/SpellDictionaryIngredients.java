/*
 * Fills the shared spell-check list from the same colon-separated asset the search tree reads, so
 * each DictWord also carries its function ids and value. DictWord marks an entry as a culprit when
 * that value is above zero. getMatch runs the base class's closest-word search under the instance
 * lock. getInstance builds and rereads a new dictionary on every call.
 */
package com.albelix.skingredients.dictionaries;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class SpellDictionaryIngredients extends SpellDictionary {
	private static final String LOGTAG = "Acne SpellDictionary";
	private static final String dictPath = "v2.txt";
	
	public static final int VERSION = 1; 
	
	private SpellDictionaryIngredients(Context c) {
		super(c);
		BufferedReader reader;
		
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(dictPath)));
			String mLine = reader.readLine();
			String[] entries = null;
			String sFunc = null;
			String[] func = null;
			int f[] = null;
			int cf = 0;
			
			// Each line becomes one DictWord; the name is passed untrimmed because DictWord trims
			// and lower-cases it.
			while (mLine != null) {
				//read a line
				entries = mLine.split(":");
				
				// Reset on each line so missing fields default to no ids and a value of 0.
				cf = 0;
				f = null;
				try{
					sFunc = entries[1].trim();
					if ( sFunc != null && sFunc.length() > 0) {
						func = sFunc.split(",");
						f = new int[func.length];
						for (int i = 0; i < func.length; i++) {
							f[i] = Integer.parseInt(func[i].trim());
						}
					}
				} catch (Exception e) {
				}
				
				try {
					cf = Integer.parseInt(entries[2].trim().toLowerCase(Locale.US));
				} catch (Exception e) {
				}
				
				//add the word in the dictionary and read another line
				words.add(new DictWord(entries[0], cf, f));
				mLine = reader.readLine();
			}

			reader.close();
		} catch (IOException e) {
			Log.d(LOGTAG, "Error reading the dict : " + e.toString());
		}
	}

	public static synchronized SpellDictionaryIngredients getInstance(Context c) {
		return (c == null) ? null : new SpellDictionaryIngredients(c);
	}

	public synchronized DictWord getMatch(String p) {		
		return findMatch(p);		
	}
	
}
