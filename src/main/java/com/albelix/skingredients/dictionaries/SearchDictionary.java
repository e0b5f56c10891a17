/*
 * Loads the ingredient asset into a compressed prefix tree of Element nodes and answers prefix and
 * exact lookups on it. Each line is split on colons into a name, an optional comma list of numeric
 * function ids and an optional number stored as the node value. A missing or unparsable part
 * leaves the ids null or the value 0. Insertion splits shared edges, so siblings never begin with
 * the same character. getInstance rereads the whole file on every call.
 */
package com.albelix.skingredients.dictionaries;

import android.content.Context;
import android.util.Log;

import com.albelix.skingredients.utils.Element;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SearchDictionary {

	private static final String LOGTAG = "Acne SearchDictionary";
	private static final String dictPath = "v2.txt";

	private Element root = null;
	private static Context context;

	private SearchDictionary(Context c) {

		SearchDictionary.context = c.getApplicationContext();
		
		//initialize root dictionary element
		root = new Element("", -1, null, false);
		BufferedReader reader;

		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(dictPath)));
			String mLine = reader.readLine();
			String[] entries = null;
			String sFunc = null;
			String[] func = null;
			int f[] = null;
			int comed = 0;

			while (mLine != null) {
				//read a line
				entries = mLine.split(":");
				
				// Reset on each line so a line without ids or a value does not inherit the
				// previous line's.
				comed = 0;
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
					comed = Integer.parseInt(entries[2].trim().toLowerCase(Locale.US));
				} catch (Exception e) {
				}
				

				//insert all keys in the dictionary
				insertKey(entries[0].trim().toLowerCase(Locale.US), comed, f);

				//read another line
				mLine = reader.readLine();
			}

			reader.close();
		} catch (IOException e) {
			Log.d(LOGTAG, "Error reading the search dict : " + e.toString());
		}
	}
	
	public static SearchDictionary getInstance(Context c) {
		return (c == null) ? null : new SearchDictionary(c);
	}

	public void insertKey(String k, int value, int[] func) {
		this.insert(k, root, true, value, func);
	}

	/**
	 * Looks among node's children for the one sharing k's first character; prefixLength is used as
	 * the count of leading characters k has in common with that child's key.
	 */
	private void insert(String k, Element node, boolean leaf, int v, int[] func) {
		String childKey;
		int prefixLength;
		for(Element child : node.getChildren()) {
			childKey = child.getKey();
			if(childKey.length() > 0 && childKey.charAt(0) == k.charAt(0)) {
				prefixLength = child.prefixMatch(k);
				if(prefixLength > 0) {
					// On a partial overlap the child is cut at the shared prefix, and its old tail
					// moves down into a new node with its value, ids, leaf flag and children. For
					// child "acid" and k "acne" the prefix is 2, so the child becomes "ac" with
					// children "id" and "ne"; for k "ac" the child itself takes the new value.
					if(prefixLength < childKey.length()) {
						// form subNode; make original child a child of subNode
						// insert key as child of subNode
						Element e = new Element(childKey.substring(prefixLength, childKey.length()), child.getValue(), child.getFunc(), child.isLeaf());
						e.setChildren(child.getChildren());

						child.setKey(childKey.substring(0, prefixLength));
						if (k.length() > prefixLength) {
							Element ne = new Element(k.substring(prefixLength, k.length()), v, func, leaf);
							child.setValue(-1);
							child.setLeaf(false);
							child.resetChildren();
							child.addChild(e);
							child.addChild(ne);
						} else {
							child.setValue(v);
							child.setFunc(func);
							child.setLeaf(leaf);
							child.resetChildren();
							child.addChild(e);
						}
					}
					else if(prefixLength == childKey.length()) {
						// An exact repeat, or a word equal to an inner node left by a split,
						// overwrites the value, function ids and leaf flag.
						if(childKey.length() == k.length()) {
							child.setValue(v);
							child.setFunc(func);
							child.setLeaf(leaf);
							return;
						}
						else {
							// The child key is a proper prefix of k, so the rest of k goes one
							// level down; for child "ac" and k "acne", "ne" is inserted under it.
							insert(k.substring(prefixLength, k.length()), child, leaf, v, func);
						}
					}
				}
				// Only one sibling can start with k's first character, so no other child needs
				// checking.
				return;
			}
		}
		
		//should get here because key doesn't share a prefix with any 
		//existing keys at this level, so we insert as new child here
		Element e = new Element(k, v, func, leaf);
		node.addChild(e);
	}
	
	public ArrayList<String> getMatches(String k) {
		ArrayList<String> list = null;
		// Keys shorter than two characters return null rather than an empty list, and so does a
		// first character that no root child starts with.
		if (root == null || k == null || k.length() < 2)
			return list;
			
		for(Element child : root.getChildren()) {
			String childKey = child.getKey();
			if(childKey.charAt(0) == k.charAt(0))
				return matches(k, root, "", null);
		}

		return list;
	}
	
	private ArrayList<String> matches(String k, Element node, String prefix, ArrayList<String> l) {
		ArrayList<String> list = l;
		if(list == null)
			list = new ArrayList<String>();
		String keySoFar = prefix+node.getKey();
		if(keySoFar.startsWith(k) && node.isLeaf()) {
			list.add(prefix+node.getKey());
		}
		for(Element child:node.getChildren()) {
			keySoFar = prefix+node.getKey()+child.getKey();
			// Descends while the path either already extends k or is still a prefix of it; for k
			// "ben", a path "b" is followed and a path "c" is not.
			if(keySoFar.startsWith(k) || k.startsWith(keySoFar)) {
				matches(k, child, prefix+node.getKey(), list);
			}
		}
		return list;
	}
	
	public Element getElement(String k) {
		Element element = null;
		if (root == null || k == null || k.length() <= 0) {
			Log.d(LOGTAG, "getElement returning null at top");
			return element;
		}
		
		Element child;
		for (int i = 0; i < root.getChildren().size(); i++) {
			child = root.getChildren().get(i);
			String childKey = child.getKey();
			Log.d(LOGTAG, "getElement: child key = " + childKey);
			if (childKey.charAt(0) == k.charAt(0)) {
				return matchingNode(k, root, "");
			}
		}
		
		return element;
	}
	
	private Element matchingNode(String k, Element node, String prefix) {
		// Returns a node only when its full path equals k and it ends a word; an inner node whose
		// path equals k falls through to its children and ends in null.
		if( (prefix+node.getKey()).compareTo(k) == 0 && node.isLeaf()) {
			return node;
		}
		for(Element child:node.getChildren()) {
			String keySoFar = prefix+node.getKey()+child.getKey();
			if(keySoFar.startsWith(k) || k.startsWith(keySoFar)) {
				return matchingNode(k, child, prefix+node.getKey());
			}
		}
		return null;
	}
}
