/*
 * Element is a tree node holding a string key, an int value, a leaf flag, an int array and a list
 * of child nodes. Its prefixMatch method compares the node's key with another string from the
 * first character.
 */
package com.albelix.skingredients.utils;

import java.util.ArrayList;

public class Element {	
	private String key;
	private int value ;
	private boolean isLeaf;
	private int[] funcs;
	private ArrayList<Element> children;
	
	public Element(String k, int v, int[] f, boolean l) {
		key = k;
		value = v;
		isLeaf = l;
		funcs = f;
		
		children = new ArrayList<Element>();
	}
	
	public void setKey(String k) {
		key = k;
	}
	public String getKey() {
		return key;
	}
	public void setValue(int v) {
		value = v;
	}
	public int getValue() {
		return value;
	}
	public void setLeaf(boolean l) {
		isLeaf = l;
	}
	public boolean isLeaf() {
		return isLeaf;
	}
	public void setFunc(int[] f) {
		funcs = f;
	}
	public int[] getFunc() {
		return funcs;
	}
	public void setChildren(ArrayList<Element> c) {
		children = c;
	}
	public ArrayList<Element> getChildren() {
		return children;
	}
	
	public void resetChildren() {
		children = new ArrayList<Element>();
	}
	
	public void addChild(Element e) {
		children.add(e);
	}
	
	/**
	 * Counts equal leading characters and stops at the first mismatch or the shorter length. For
	 * example, key "aloe" and "alo" give 3, and "abc" and "abd" give 2. A null or empty argument
	 * gives -1, not 0.
	 */
	public int prefixMatch(String k) {
		int count = 0;
		
		if(k == null || k.length() == 0)
			return -1;
		
		for(int i = 0; i < min(key.length(), k.length()); i++) {
			if(key.charAt(i) == k.charAt(i))
				count++;
			else
				return count;
		}
		
		return count;
	}
	
	private int min(int a, int b) {
		if(a < b) return a;
		else return b;
	}
}
