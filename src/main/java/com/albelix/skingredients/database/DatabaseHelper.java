/*
 * Keeps scanned products in a local SQLite file with one Ingredients table. Each row holds a name,
 * image and thumbnail paths, scanned and corrected ingredient text, a correction version, a
 * property number, a timestamp, a price, and sync and modified flags. The open-helper base calls
 * onCreate to build the table the first time the file is opened. open() must run before
 * createProduct, deleteProduct or getAllProducts, since all three use the handle it stores.
 * getAllProducts reads rows back as ProductModel objects, newest first.
 */
package com.albelix.skingredients.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String LOGTAG = "Acne DatabaseHelper";

	private static final String DATABASE_NAME = "products.db";
	/**
	 * Raising this makes the base class call onUpgrade on existing files, and that method leaves
	 * the schema as it is.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_INGREDIENTS = "Ingredients";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PRODUCT_NAME = "ProductName";
	public static final String COLUMN_IMAGE_PATH = "ImagePath";
	public static final String COLUMN_THUMB_PATH = "Thumbnail";
	public static final String COLUMN_SCANNED_INGREDIENTS = "ScannedIngredients";
	public static final String COLUMN_CORRECTED_INGREDIENTS = "CorrectedIngredients";
	public static final String COLUMN_CORRECTED_VERSION = "CorrectedVersion";
	public static final String COLUMN_PROPERTY = "Property";
	public static final String COLUMN_DATE = "Date";
	public static final String COLUMN_PRICE = "Cost";
	public static final String COLUMN_SYNCED = "Synced";
	public static final String COLUMN_MODIFIED = "Modified";
	

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_INGREDIENTS + "(" + COLUMN_ID + " integer primary key not null, "
			+ COLUMN_PRODUCT_NAME + " text not null, "
			+ COLUMN_THUMB_PATH + " text not null, "
			+ COLUMN_IMAGE_PATH + " text not null, "
			+ COLUMN_SCANNED_INGREDIENTS + " text not null, "
			+ COLUMN_CORRECTED_INGREDIENTS  + " text not null, "
			+ COLUMN_CORRECTED_VERSION  + " integer not null, "
			+ COLUMN_PROPERTY + " integer not null, "
			+ COLUMN_DATE + " integer not null, "
			+ COLUMN_PRICE + " real not null, "
			+ COLUMN_SYNCED + " integer not null, "
			+ COLUMN_MODIFIED + " integer not null" + ");";
	
	/**
	 * Projection for getAllProducts; values are found there by column name, so this order need not
	 * follow the table layout.
	 */
	private String[] allColumns = { 
			COLUMN_ID, 
			COLUMN_PRODUCT_NAME, 
			COLUMN_THUMB_PATH,
			COLUMN_IMAGE_PATH,
			COLUMN_SCANNED_INGREDIENTS, 
			COLUMN_CORRECTED_INGREDIENTS,
			COLUMN_PROPERTY, 
			COLUMN_CORRECTED_VERSION,
			COLUMN_DATE, 
			COLUMN_PRICE, 
			COLUMN_SYNCED, 
			COLUMN_MODIFIED};

	/**
	 * Writable handle set by open(); it is null until then.
	 */
	private SQLiteDatabase database;
	

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void open() throws SQLException {
		// Open the database
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(LOGTAG, "Creating database");
		// Runs only when the database file does not yet exist; every column is declared not null,
		// so an insert lacking any value other than _id is rejected.
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createProduct(
			String productName, 
			String imagePath,
			String thumbPath, 
			String scannedIngredients, 
			String correctedIngredients, 
			int correctedVersion, 
			int property,
			Date date, 
			Double cost, 
			boolean syncStatus) {
		
		// _id is not put, so SQLite assigns it as the row id; Modified always starts at 0.
		ContentValues values = new ContentValues();
		values.put(COLUMN_PRODUCT_NAME, productName);
		values.put(COLUMN_IMAGE_PATH, imagePath);
		values.put(COLUMN_THUMB_PATH, thumbPath);
		values.put(COLUMN_SCANNED_INGREDIENTS, scannedIngredients);
		values.put(COLUMN_CORRECTED_INGREDIENTS, correctedIngredients);
		values.put(COLUMN_CORRECTED_VERSION, correctedVersion);
		values.put(COLUMN_PROPERTY, property);
		// Stored as epoch milliseconds, which getAllProducts sorts on; a null date throws here
		// before anything is inserted.
		values.put(COLUMN_DATE, date.getTime());
		values.put(COLUMN_PRICE, cost);
		values.put(COLUMN_SYNCED, syncStatus);
		values.put(COLUMN_MODIFIED, 0);

		// insert returns the new row id, or -1 if the row is rejected, for example a null cost
		// against the not-null Cost column; only the log shows which.
		long insertId = database.insert(TABLE_INGREDIENTS, null, values);
		
		Log.i(LOGTAG, "Row " + insertId + " inserted in the db");

	}

	public void deleteProduct(ProductModel product) {
		long id = product.getId();
		Log.i(LOGTAG, "Deleted prouct: " + product.getProduct() + ", of id: " + id);
		// Matches on the model's id alone; the name is used only for the log.
		database.delete(TABLE_INGREDIENTS, COLUMN_ID + " = " + id, null);
	}

	public List<ProductModel> getAllProducts() {
		List<ProductModel> products = new ArrayList<ProductModel>();

		// Ordering by Date descending puts the most recent scan first.
		Cursor cursor = database.query(TABLE_INGREDIENTS, allColumns, null, null, null, null, COLUMN_DATE + " DESC");

		// On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ProductModel product = new ProductModel(
					cursor.getLong(cursor.getColumnIndex(COLUMN_ID)),
					cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_NAME)),
					cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_PATH)),
					cursor.getString(cursor.getColumnIndex(COLUMN_THUMB_PATH)),
					cursor.getString(cursor.getColumnIndex(COLUMN_SCANNED_INGREDIENTS)),
					cursor.getString(cursor.getColumnIndex(COLUMN_CORRECTED_INGREDIENTS)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_CORRECTED_VERSION)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_PROPERTY)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_DATE)),
					cursor.getDouble(cursor.getColumnIndex(COLUMN_PRICE)),
					cursor.getInt(cursor.getColumnIndex(COLUMN_SYNCED)));
			
			products.add(product);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return products;
	}

}
