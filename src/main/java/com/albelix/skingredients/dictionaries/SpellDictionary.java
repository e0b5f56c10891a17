package com.albelix.skingredients.dictionaries;

import android.content.Context;

import java.util.ArrayList;
import java.util.PriorityQueue;

/**
 * Shared spell matching over a word list that subclasses fill while they are constructed.
 */
public class SpellDictionary {
	private static final String LOGTAG = "Acne SpellDictionary";
	
	public static final int SPELL_DISTANCE = 3;
	
	// context of the app
	protected Context context;
	// for storing dictionary list
	protected ArrayList<DictWord> words;

	public SpellDictionary(Context c) {
		context = c.getApplicationContext();
		//create a list of words to store the dictionary
		words = new ArrayList<DictWord>();
	}
	
	// since the spell dictionary is common, this gets added to all children
	protected DictWord findMatch(String p) {
		// queue for storing all matched words
		PriorityQueue<DictWord> matchedWords = new PriorityQueue<DictWord>(10);
		DictWord finalMatch = null;
		int matchIndex = -1;
		// a dictWord is created from search string
		DictWord newWord = new DictWord(p, 0, null);

		// find all closest words in the dictionary
		int distance;
		for (DictWord word : words) {
			distance = word.compareTo(newWord);
			// add to match queue if distance <= SPELL_DISTANCE
			if (distance >= 0 && distance <= SPELL_DISTANCE) {
				matchedWords.add(word);
			}
		}

		// Iterate through the priority queue to search for best matched word
		int i;
		while (matchedWords.size() != 0) {
			//get one element of the queue
			DictWord temp = matchedWords.remove();
			//find match pattern
			i = matchStrings(temp.getWord(), newWord.getWord());
			// Equal scores replace the earlier pick, so the last equally scored word removed wins.
			if ( i < matchIndex) {
				continue;
			}
			matchIndex = i;
			//save the match
			finalMatch = temp;
			//if it's an exact match, break
			if( p.trim().length() == matchIndex) {
				// Stops once every character of the trimmed input matched in place.
				break;
			}
		}

		// No candidate, or a best score of 0 or less, means no match.
		finalMatch = ((finalMatch == null) || (matchIndex <= 0)) ? null : finalMatch;

		return finalMatch;		
	}
	
	/**
	 * Scores aligned matching characters by halving both strings recursively: 1 per equal single
	 * character, -1 per unequal one. For example, "acne" against "acme" scores 2 + (-1 + 1) = 2. A
	 * null argument gives Integer.MIN_VALUE.
	 */
	private int matchStrings(String word, String pattern) {
		int value = -1;
		
		//bring both words to the same length and then match
		if (word == null || pattern == null) {
			// error
			value = Integer.MIN_VALUE;

		} else if (word == null || word.length() == 0 || pattern == null
				|| pattern.length() == 0) {
			// no match

		} else if (word.length() == 1 || pattern.length() == 1) {
			// compare chars in each; if match return 1 else -1
			if (word.compareTo(pattern) == 0)
				value = 1;

		} else if (word.compareTo(pattern) == 0) {
			// compare the two strings if same return length

			value = word.length();

		} else {
			// pattern and word differ; split both in halves and match recursively
			String min = null, max = null;

			int diff = word.length() - pattern.length();
			if (diff > 0) {
				min = pattern;
				max = word;
			} else if (diff < 0) {
				min = word;
				max = pattern;
				diff *= -1;
			} else {
				min = pattern;
				max = word;
			}

			// add 'diff' spaces either to the beginning or end of the shorter
			// word to make them of equal length
			if (diff > 0) {
				String spaces = "";
				for (int i = 0; i < diff; i++) {
					spaces = spaces.concat(" ");
				}
				// Equal last characters right-align the shorter word, otherwise it is
				// left-aligned. For example, "cne" against "acne" becomes " cne".
				if (word.charAt(word.length() - 1) == pattern
						.charAt(pattern.length() - 1)) {
					min = spaces.concat(min);
				} else {
					min = min.concat(spaces);
				}
			}
			// After padding min has the same length as max, so both halves split at the same
			// point.
			value = matchStrings(
					max.substring(0, max.length() / 2),
					min.substring(0, max.length() / 2))
					+ matchStrings(
							max.substring(max.length() / 2, max.length()),
							min.substring(max.length() / 2, min.length()));
		}

		return value;
	}
}
