/*
 * Holds one product row as getAllProducts builds it, one field per table column, with plain
 * getters and setters. The timestamp is kept as a long of epoch milliseconds and converted to and
 * from Date at the accessors, and the sync flag is reduced to 0 or 1 when read.
 */
package com.albelix.skingredients.database;

import java.util.Date;

public class ProductModel {

	private long id;
	private String mProductName;
	private String mImagePath;
	private String mThumbPath;
	private String mScannedIngredients;
	private String mCorrectedIngredients;
	private long mCorrectedVersion;
	private long mProperty;
	private long date;
	private Double price;
	private int synced;
	
	public ProductModel(
			long id,
			String product, 
			String imagePath,
			String thumbPath, 
			String origIngredients, 
			String correctedIngredients, 
			long correctedVersion, 
			long property,
			long date, 
			Double cost,
			int syncStatus) {
		super();
		this.id = id;
		this.mProductName = product;
		this.mImagePath = imagePath;
		this.mThumbPath = thumbPath;
		this.mScannedIngredients = origIngredients;
		this.mCorrectedIngredients = correctedIngredients;
		this.mCorrectedVersion = correctedVersion;
		this.mProperty = property;
		this.date = date;
		this.price = cost;
		this.synced = syncStatus;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProduct() {
		return mProductName;
	}

	public void setProduct(String product) {
		this.mProductName = product;
	}

	public String getImage() {
		return mImagePath;
	}

	public void setImage(String imagePath) {
		mImagePath = imagePath;
	}

	public String getThumb() {
		return mThumbPath;
	}

	public void setThumb(String thumbnail) {
		mThumbPath = thumbnail;
	}

	public String getScannedIngredients() {
		return mScannedIngredients;
	}

	public void setScannedIngredients(String scannedIngredients) {
		mScannedIngredients = scannedIngredients;
	}

	public String getCorrectedIngredients() {
		return mCorrectedIngredients;
	}

	public void setCorrectedIngredients(String correctedIngredients) {
		mCorrectedIngredients = correctedIngredients;
	}

	public long getCorrectedVersion(){
		return mCorrectedVersion;
	}
	
	/**
	 * Takes a boxed Long, so passing null throws when it is unboxed into the primitive field.
	 */
	public void setCorrectedVersion(Long version){
		mCorrectedVersion = version;
	}
	
	public long getProperty() {
		return mProperty;
	}

	public void setProperty(long property) {
		this.mProperty = property;
	}

	public void setDate(Date date) {
		// Only the millisecond value is kept; a null date throws.
		this.date = date.getTime();
	}

	public Date getDate() {
		// Builds a fresh Date on each call, so changing the returned object does not change the
		// model.
		return new Date(this.date);
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPrice() {
		return price;
	}

	public void setSynced(int synced) {
		this.synced = synced;
	}

	public int getSynced() {
		// Any positive stored value reads as 1, and zero or a negative value reads as 0; for
		// example 2 gives 1 and -1 gives 0.
		return (synced > 0) ? 1 : 0;
	}

	@Override
	public String toString() {
		// Renders the product by its name alone.
		return mProductName;
	}
}
