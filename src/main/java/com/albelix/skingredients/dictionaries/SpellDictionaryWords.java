/*
 * Spell-check list built from a plain one-word-per-line asset, with no function ids or values, and
 * kept as a single shared instance; getMatch runs the base class's closest-word search.
 */
package com.albelix.skingredients.dictionaries;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SpellDictionaryWords extends SpellDictionary {
	private static final String LOGTAG = "Acne SpellDictionary";
	private static final String dictPath = "words-list.txt";
	
	private static SpellDictionaryWords instance = null;
	
	private SpellDictionaryWords(Context c) {
		super(c);
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(dictPath)));
			String mLine = reader.readLine();
			while (mLine != null) {
				// Each line is one word; DictWord trims and lower-cases it and gives it value 0.
				words.add(new DictWord(mLine, 0, null));
				mLine = reader.readLine();
			}
			reader.close();
		} catch (IOException e) {
			Log.d(LOGTAG, "Error reading the dict : " + e.toString());
		}
	}

	public static synchronized SpellDictionaryWords getInstance(Context c) {
		if ( c == null) {
			return null;
		}
		// Created on the first call; later calls return the same list and their context is
		// ignored.
		if (instance == null) {
			instance = new SpellDictionaryWords(c);
		}
		
		return instance;
	}

	public synchronized DictWord getMatch(String p) {
		return (instance == null) ? null : findMatch(p);		
	}
}
