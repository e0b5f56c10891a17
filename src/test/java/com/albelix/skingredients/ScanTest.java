/*
 * Tests the path from a photo to ImageScanResult. A camera or gallery result makes Home start
 * ImageScanResult, which reads the image's text, corrects it into an ingredient list, and shows a
 * verdict, the culprits and each ingredient's functions. writePhoto draws test text into a JPEG,
 * optionally turned with an EXIF tag. addToMediaStore and fileOf mimic the rows a camera or
 * gallery app leaves in the media store. Every test starts from a built Home with mounted storage,
 * inline AsyncTasks and an idled looper, and its startup activity starts cleared.
 */
package com.albelix.skingredients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.albelix.skingredients.utils.TimedProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * An ingredient list split over two lines and ending in a full stop, as on a label. The tests
	 * expect it back joined, without the prefix or the final stop.
	 */
	static final String[] LIST = { "Ingredients: Water, Glycerin, Coconut Oil,",
			"Isopropyl Myristate, Stearic Acid, Lanolin." };

	/**
	 * Built afresh by startHome before every test.
	 */
	private Home home;

	@Before
	public void startHome() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		home = Robolectric.buildActivity(Home.class).setup().get();
		// Idling finishes Home's startup storage work before the photo folder is used.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(home).clearNextStartedActivities();
	}

	/**
	 * Prints the lines black on white into a JPEG; a turned photo holds them a quarter turn
	 * anticlockwise, with the EXIF orientation that turns them back.
	 */
	static void writePhoto(File file, boolean turned, String... lines) throws Exception {
		// Each line gets 80 pixels plus a 120-pixel margin; for two lines the page is 1400 by 280.
		BufferedImage page = new BufferedImage(1400, 120 + 80 * lines.length, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], 40, 100 + 80 * i);
		g.dispose();
		BufferedImage photo = page;
		if (turned) {
			// Width and height swap, and pixel (x, y) moves to (y, width - 1 - x), which is a
			// quarter turn anticlockwise. On a 1400-wide page, (0, 0) lands at (0, 1399).
			photo = new BufferedImage(page.getHeight(), page.getWidth(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < page.getWidth(); x++)
				for (int y = 0; y < page.getHeight(); y++)
					photo.setRGB(y, page.getWidth() - 1 - x, page.getRGB(x, y));
		}
		// The EXIF tag can only be added once the JPEG exists, because ExifInterface edits the
		// written file.
		ImageIO.write(photo, "jpg", file);
		if (turned) {
			ExifInterface exif = new ExifInterface(file.getPath());
			// ORIENTATION_ROTATE_90 tells readers to turn the image a quarter turn clockwise to
			// show it upright, which undoes the turn above.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
			exif.saveAttributes();
		}
	}

	/** The media store's new row for an image in DCIM/, as a camera or gallery app adds it. */
	private Uri addToMediaStore(String name, long taken) {
		// Only the name, folder and time taken are given; the media store fills in the file path
		// that fileOf reads.
		ContentValues media = new ContentValues();
		media.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
		media.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/");
		media.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
		return home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
	}

	/** The file the media store keeps a row's image in, its folder made. */
	private File fileOf(Uri row) {
		// Asks for the DATA column, the path the store assigned. The parent folder is created so
		// the test can write the file there.
		try (Cursor c = home.getContentResolver().query(row,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			file.getParentFile().mkdirs();
			return file;
		}
	}

	/**
	 * Replays the intent Home started so the scan runs in an ImageScanResult, and idles so reading
	 * and parsing finish.
	 */
	private ImageScanResult scanResult() {
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageScanResult.class.getName(), next.getComponent().getClassName());
		ImageScanResult scan = Robolectric.buildActivity(ImageScanResult.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return scan;
	}

	/**
	 * Also used by the other test classes; it throws ClassCastException if the view is not a
	 * TextView and NullPointerException if the id is not found.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the window's decor view, so any view in the activity's layout can be read.
	 */
	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Clicks Camera and takes the capture intent Home started for a result. The output must be
	 * Skingredients/IMG_ followed by eight digits, an underscore, six digits and .jpg. The test
	 * writes the image there and reports RESULT_OK, as a camera app would.
	 */
	private File takePhoto(boolean turned, String... lines) throws Exception {
		home.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Skingredients"), photo.getParentFile());
		assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		writePhoto(photo, turned, lines);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		return photo;
	}

	@Test
	public void cameraPhotoIsScannedIntoVerdictCulpritsAndFunctions() throws Exception {
		// The camera app's own copy of the photo, taken a second from now, is removed as a duplicate.
		File copy = fileOf(addToMediaStore("copy.jpg", System.currentTimeMillis() + 1000));
		// createNewFile leaves an empty file at the store's path, so its removal can be checked
		// below.
		assertTrue(copy.createNewFile());

		File photo = takePhoto(false, LIST);
		ImageScanResult scan = scanResult();
		// The progress dialog appeared during the scan and is closed once the result is shown.
		assertTrue(ShadowDialog.getLatestDialog() instanceof TimedProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The store row taken after the capture is deleted, while the app's own photo stays.
		assertFalse(copy.exists());
		assertTrue(photo.isFile());

		assertEquals("Water, Glycerin, Coconut Oil, Isopropyl Myristate, Stearic Acid, Lanolin",
				text(scan, R.id.ingredients));
		assertEquals(scan.getString(R.string.highly_comedogenic), text(scan, R.id.result));
		assertEquals("- Coconut Oil, Isopropyl Myristate are highly comedogenic\n"
				+ "- Stearic Acid is comedogenic\n- Lanolin is mildly comedogenic\n",
				text(scan, R.id.result_details));
		// Each ingredient's functions follow as "name: functions", with the blocks separated by a
		// blank line.
		assertTrue(text(scan, R.id.details).startsWith("Water: Solvent\n\nGlycerin: Denaturant, Humectant"));
		assertEquals(View.VISIBLE, scan.findViewById(R.id.save_button).getVisibility());
		// A thumbnail with the same name is written under thumbs/ beside the photo.
		assertTrue(new File(photo.getParentFile(), "thumbs/" + photo.getName()).isFile());
	}

	@Test
	public void galleryFileOrContentIsScanned() throws Exception {
		home.findViewById(R.id.gallery).performClick();
		// The gallery pick is wrapped in a chooser; the test unwraps the GET_CONTENT intent for
		// images.
		Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		File photo = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		writePhoto(photo, false, LIST);
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		ImageScanResult scan = scanResult();
		// For a file: URI, the scan receives the plain file path as imageUri.
		assertEquals(photo.getAbsolutePath(), scan.getIntent().getStringExtra("imageUri"));
		assertEquals(scan.getString(R.string.highly_comedogenic), text(scan, R.id.result));

		home.findViewById(R.id.gallery).performClick();
		chooser = shadowOf(home).getNextStartedActivityForResult().intent;
		// For a content: URI, the scan receives the file path the media store keeps for the row,
		// the same one fileOf reads.
		Uri row = addToMediaStore("picked.jpg", System.currentTimeMillis());
		photo = fileOf(row);
		writePhoto(photo, false, LIST);
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(row));
		scan = scanResult();
		assertEquals(photo.getAbsolutePath(), scan.getIntent().getStringExtra("imageUri"));
		assertEquals(scan.getString(R.string.highly_comedogenic), text(scan, R.id.result));
	}

	@Test
	public void cameraWithoutOwnCopyLeavesGalleryPhotos() throws Exception {
		// A row taken a minute before the capture is not removed with the camera photo, so the
		// older file must still exist.
		File older = fileOf(addToMediaStore("older.jpg", System.currentTimeMillis() - 60000));
		assertTrue(older.createNewFile());
		takePhoto(false, "Water");
		assertTrue(older.isFile());
	}

	@Test
	public void cameraWithoutStorageSaysSo() {
		// With storage removed and CreateEnvironmentTask's static mediaStorePath set to null, Home
		// shows the no_storage toast and starts no camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ReflectionHelpers.setStaticField(CreateEnvironmentTask.class, "mediaStorePath", null);
		home.findViewById(R.id.camera).performClick();
		assertEquals(home.getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
	}

	@Test
	public void photoWithoutTextClosesWithToast() throws Exception {
		// A blank page yields no text, so the scan shows the oom_toast message and finishes.
		takePhoto(false);
		ImageScanResult scan = scanResult();
		assertEquals(scan.getString(R.string.oom_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void exifTurnedPhotoIsTurnedBeforeReading() throws Exception {
		// The turned photo must read back the same list as an upright one, so the EXIF turn has to
		// be undone before the text is read.
		takePhoto(true, LIST);
		ImageScanResult scan = scanResult();
		assertEquals("Water, Glycerin, Coconut Oil, Isopropyl Myristate, Stearic Acid, Lanolin",
				text(scan, R.id.ingredients));
	}

	@Test
	public void verdictRulesWithoutCulprits() throws Exception {
		// Putting correctedIngredients in the intent gives the scan its list without any photo.
		Intent list = new Intent(home, ImageScanResult.class);
		list.putExtra("correctedIngredients", "Water, Glycerin, Niacinamide");
		ImageScanResult scan = Robolectric.buildActivity(ImageScanResult.class, list).setup().get();
		assertEquals(scan.getString(R.string.non_comedogenic), text(scan, R.id.result));
		assertEquals(scan.getString(R.string.non_comedogenic_hint), text(scan, R.id.result_hint));

		// Only "Water" is kept from this list, and the verdict is can_not_say.
		list.putExtra("correctedIngredients", "Water, then a long line of words that no dictionary holds");
		scan = Robolectric.buildActivity(ImageScanResult.class, list).setup().get();
		assertEquals("Water", text(scan, R.id.ingredients));
		assertEquals(scan.getString(R.string.can_not_say), text(scan, R.id.result));

		// A photo whose text is not an ingredient list shows bad_photo and hides the save button.
		takePhoto(false, "Best before the end of the month");
		scan = scanResult();
		assertEquals(scan.getString(R.string.bad_photo), text(scan, R.id.ingredients));
		assertEquals(View.GONE, scan.findViewById(R.id.save_button).getVisibility());
	}
}
