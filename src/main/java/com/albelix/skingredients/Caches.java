package com.albelix.skingredients;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Caches holds all the temporary cache data for this app. It is a memory cache
 * and is not persisted beyond the running instance.
 * 
 */
public class Caches {

	private static Caches instance = null;
	/**
	 * Bitmaps are held softly so the garbage collector can reclaim them under memory pressure. An
	 * existing key can therefore still yield a null bitmap.
	 */
	private HashMap<String, SoftReference<Bitmap>> thumbCache = new HashMap<String, SoftReference<Bitmap>>();
	private HashMap<String, Integer> comedogenicityCache = new HashMap<String, Integer>();

	private Caches() {
	}

	/**
	 * Lazily creates the one shared instance on first call. All instance methods read and write
	 * the maps through this static instance.
	 */
	public static Caches getCache() {
		if (instance == null) {
			instance = new Caches();
		}
		return instance;
	}

	/**
	 * Add an image to the cache
	 * @param bitmapPath Path referenced for the bitmap (must be unique)
	 * @param bitmap Bitmap data
	 * @return True if added, else false
	 */
	public boolean addThumb(String bitmapPath, Bitmap bitmap) {
		boolean result = false;
		if (bitmapPath != null && bitmapPath.length() > 0) {
			// Replaces any earlier entry for the same path. A null bitmap is stored and later
			// reads back as a miss.
			instance.thumbCache.put(bitmapPath, new SoftReference<Bitmap>(bitmap));
			result = true;
		}
		return result;
	}

	/**
	 * Add a comedogenicity value to the cache
	 * @param product Product name from search
	 * @param comedogenicity Comedogenicity value of the product
	 * @return True if added, false if the product name is empty
	 */
	public boolean addComedogenicity(String product, Integer comedogenicity) {
		boolean result = false;
		if (product != null && product.length() > 0) {
			// A null value is accepted and stored. getComedogenicity then reports it as -1, the
			// same as a missing product.
			instance.comedogenicityCache.put(product, comedogenicity);
			result = true;
		}
		return result;
	}

	/**
	 * Get a thumb from the cache
	 * @param bitmapPath Path of the bitmap to return
	 * @return Bitmap data, or null on miss or error
	 */
	public Bitmap getThumb(String bitmapPath) {

		Bitmap result = null;

		if (bitmapPath != null && bitmapPath.length() > 0) {
			if (instance.thumbCache.containsKey(bitmapPath)) {
				// The referent may already have been collected, which returns null just like a
				// miss.
				result = instance.thumbCache.get(bitmapPath).get();
			}
		}
		return result;
	}

	/**
	 * Get the comedogenicity of a product
	 * @param product Product to search
	 * @return Cached comedogenicity value, or -1 if not cached
	 */
	public int getComedogenicity(String product) {
		// -1 means not cached. It is also returned for a null or empty product name.
		int result = -1;
		if (product != null && product.length() > 0) {
			Integer value = instance.comedogenicityCache.get(product);
			if (value != null) {
				result = value;
			}
		}
		return result;
	}

	/**
	 * Clear the cache
	 */
	public void clearCache() {
		// Every bitmap still alive is recycled before the map is emptied. Any bitmap handed out
		// earlier must not be drawn after this call.
		Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = instance.thumbCache.entrySet().iterator();
		while (iter.hasNext()) {
			Bitmap image = null;

			Map.Entry<String, SoftReference<Bitmap>> pair = iter.next();
			if (pair.getValue() != null) {
				image = pair.getValue().get();
			}
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		}
		instance.thumbCache.clear();

		instance.comedogenicityCache.clear();

	}
}
