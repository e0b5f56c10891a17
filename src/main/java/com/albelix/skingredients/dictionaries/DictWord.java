/*
 * Dictionary entry that stores a word trimmed and in lower case, with a bit set of the characters
 * it contains. compareTo uses these bits to give an order-free letter-set distance between two
 * words.
 */
package com.albelix.skingredients.dictionaries;

import java.util.Locale;

public class DictWord  implements Comparable<DictWord>{
	private static String charset = "abcdefghijklmnopqrstuvwxyz1234567890() ";
	private String word = null;
	private long wordbits = 0;
	private boolean culprit = false;
	private int comedogenicity = 0;
	private int[] funcs = null;
	
	public DictWord(String w, int p, int[] f) {
		word = w.trim().toLowerCase(Locale.US);
		comedogenicity = p;
		funcs = f;
		culprit = (p > 0);
		for (int i = 0; i < word.length(); i++) {
			// A character outside charset gives index -1, and a long shift by -1 sets bit 63.
			wordbits |= 1l << charset.indexOf(word.charAt(i));
		}
	}
	
	public String getWord() {
		return word;
	}
	
	public long getBits() {
		return wordbits;
	}
	
	public boolean isCulprit() {
		return culprit;
	}
	
	public int getComedogenicity() {
		return comedogenicity;
	}
	
	public int[] getFunctions() {
		return funcs;
	}
	
	@Override
	public int compareTo(DictWord dw) {
		int ret = -1;
		if (dw.getClass() != DictWord.class) {
			return ret;
		}
		long bits = dw.getBits();
		if ((dw.getWord().length() > word.length() + 3) || (dw.getWord().length() < word.length() - 3)) {
			return ret;
		} else {
			ret = 0;
			bits ^= wordbits;
			// Counts the set bits of the XOR, the letters found in one word but not the other;
			// "acne" against "acme" differs in n and m, giving 2.
			for(int i=0; i < 8*8; i++) {
				if ((bits & 0x1) == 1) {
					ret ++;
				}
				bits = bits >> 1;
			}
			if (ret > 6) {
				ret = -1;
			}
			return ret;
		}
	}

}
