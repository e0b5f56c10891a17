/*
 * Tests sharing plain text into ImageScanResult, saving a scan as a product through the save
 * dialog, and the SavedProducts history that shows, opens and deletes stored products. Text enters
 * through shareIn, which first checks that an ACTION_SEND of text/plain resolves to
 * ImageScanResult. Stored rows are read back through DatabaseHelper in savedProducts. AsyncTasks
 * run inline, so parsing, saving and loading finish before each assertion.
 */
package com.albelix.skingredients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.albelix.skingredients.ScanTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albelix.skingredients.database.DatabaseHelper;
import com.albelix.skingredients.database.ProductModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	/**
	 * The application used for intents, the package manager and the product database.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Builds a share intent limited to this package; with null text no EXTRA_TEXT is put, which is
	 * the case of an empty share.
	 */
	private ImageScanResult shareIn(String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.getPackageName());
		if (text != null)
			send.putExtra(Intent.EXTRA_TEXT, text);
		// The first activity that resolves must be ImageScanResult, proving it is declared as a
		// target for shared text.
		assertEquals(ImageScanResult.class.getName(),
				app.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);
		return Robolectric.buildActivity(ImageScanResult.class, send).setup().get();
	}

	/**
	 * Opens a helper, reads every stored product and closes it again. The list comes in
	 * getAllProducts' order, and the save test expects the later save at index 0.
	 */
	private static List<ProductModel> savedProducts(Application app) {
		DatabaseHelper db = new DatabaseHelper(app);
		db.open();
		List<ProductModel> products = db.getAllProducts();
		db.close();
		return products;
	}

	@Test
	public void sharedTextIsParsedAndEmptyShareCloses() {
		// The "Ingredients:" prefix is dropped from the shown list, and coconut oil makes the
		// verdict highly comedogenic.
		ImageScanResult scan = shareIn("Ingredients: Aqua, Coconut Oil, Glycerin");
		assertEquals("Aqua, Coconut Oil, Glycerin", text(scan, R.id.ingredients));
		assertEquals(scan.getString(R.string.highly_comedogenic), text(scan, R.id.result));
		assertEquals(View.VISIBLE, scan.findViewById(R.id.save_button).getVisibility());

		// Text that holds no ingredient list shows the bad_selection message in place of the
		// ingredients.
		scan = shareIn("Free of these ingredients");
		assertEquals(scan.getString(R.string.bad_selection), text(scan, R.id.ingredients));

		// An empty share shows the nothing_to_parse toast and finishes the activity.
		scan = shareIn(null);
		assertEquals(scan.getString(R.string.nothing_to_parse), ShadowToast.getTextOfLatestToast());
		assertTrue(scan.isFinishing());
	}

	/**
	 * Opens the save dialog, fills in the name and price, and confirms. Afterwards the dialog must
	 * be closed and the save button hidden.
	 */
	private void save(ImageScanResult scan, String name, String price) {
		scan.findViewById(R.id.save_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.edit_product_name)).setText(name);
		((TextView) dialog.findViewById(R.id.edit_product_price)).setText(price);
		dialog.findViewById(R.id.product_save_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, scan.findViewById(R.id.save_button).getVisibility());
	}

	@Test
	public void saveStoresProductWithDefaults() {
		ImageScanResult scan = shareIn("Water, Lanolin");
		save(scan, "Day Cream", "12.50");
		assertEquals("Day Cream", text(scan, R.id.title));

		scan = shareIn("Water, Glycerin");
		// An empty name and a price that does not parse as a number end up stored as "Unknown" and
		// 0.
		save(scan, "", "twelve");
		assertEquals("Unknown", text(scan, R.id.title));

		List<ProductModel> products = savedProducts(app);
		assertEquals(2, products.size());
		// Index 1 holds the first save, because the later product is listed first.
		ProductModel cream = products.get(1);
		assertEquals("Day Cream", cream.getProduct());
		assertEquals("Water, Lanolin", cream.getCorrectedIngredients());
		assertEquals(1, cream.getProperty());
		// "12.50" is stored as 12.5; a delta of 0 demands an exact double.
		assertEquals(12.5, cream.getPrice(), 0);
		assertEquals("Unknown", products.get(0).getProduct());
		assertEquals(0, products.get(0).getPrice(), 0);
	}

	@Test
	public void historyListsOpensAndDeletesProducts() throws Exception {
		SavedProducts history = Robolectric.buildActivity(SavedProducts.class).setup().get();
		assertEquals(View.VISIBLE, history.findViewById(R.id.history_hint).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.products_list).getVisibility());

		// A small JPEG in the cache folder serves as one product's thumbnail path.
		File thumb = new File(app.getCacheDir(), "thumb.jpg");
		ScanTest.writePhoto(thumb, false, "Water");
		DatabaseHelper db = new DatabaseHelper(app);
		db.open();
		// New Butter carries the later date and the only thumbnail path, so it must appear as the
		// first row, with its image shown.
		db.createProduct("Old Lotion", "", "", "", "Water, Glycerin", 1, 0, new Date(1000), 1d, false);
		db.createProduct("New Butter", "", thumb.getPath(), "", "Cocoa Butter, Water", 1, 3, new Date(2000), 2d, false);
		db.close();

		// A new SavedProducts reads the rows just written; idling lets its loading and thumbnail
		// work finish.
		history = Robolectric.buildActivity(SavedProducts.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = history.findViewById(R.id.products_list);
		assertEquals(View.GONE, history.findViewById(R.id.history_hint).getVisibility());
		View newest = list.getChildAt(0);
		assertEquals("New Butter", text(newest, R.id.product_name));
		assertEquals(history.getString(R.string.highly_comedogenic), text(newest, R.id.product_comedogenicity));
		ImageView thumbView = newest.findViewById(R.id.product_thumb);
		assertEquals(View.VISIBLE, thumbView.getVisibility());
		assertTrue(thumbView.getDrawable() != null);
		assertEquals(history.getString(R.string.non_comedogenic),
				text(list.getChildAt(1), R.id.product_comedogenicity));

		// The started intent is read from the application's shadow and replayed to build the scan
		// screen. An opened product shows its stored name and ingredients, with no save button.
		newest.findViewById(R.id.product_listing).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		ImageScanResult scan = Robolectric.buildActivity(ImageScanResult.class, open).setup().get();
		assertEquals("New Butter", text(scan, R.id.title));
		assertEquals("Cocoa Butter, Water", text(scan, R.id.ingredients));
		assertEquals(View.GONE, scan.findViewById(R.id.save_button).getVisibility());

		// Deleting removes the row from both the adapter and the database, leaving only Old
		// Lotion.
		newest.findViewById(R.id.product_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		List<ProductModel> left = savedProducts(app);
		assertEquals(1, left.size());
		assertEquals("Old Lotion", left.get(0).getProduct());
	}
}
