/*
 * Turns either a photo of a product's ingredient label or a ready text list of ingredients into a
 * comedogenicity verdict, with a thumbnail and an option to save the product. onCreate picks a
 * launch mode from the intent. In image mode ScanImageTask runs Tesseract OCR off the UI thread,
 * and its text, like the text given in list mode, goes to parseText. parseText cleans the text
 * with processText, matches each comma-separated token against the ingredient dictionary and fills
 * the result, hint, details and ingredient views. showProductThumb then loads or creates a
 * thumbnail, and saveProduct writes the shared fields scannedIngredients, thumbPath, imageUri and
 * comedogenicity through DatabaseHelper.
 */
package com.albelix.skingredients;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelix.skingredients.database.DatabaseHelper;
import com.albelix.skingredients.dictionaries.DictWord;
import com.albelix.skingredients.dictionaries.SpellDictionaryIngredients;
import com.albelix.skingredients.utils.Function;
import com.albelix.skingredients.utils.ProperCase;
import com.albelix.skingredients.utils.TimedProgressDialog;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class ImageScanResult extends Activity {
	private static String LOGTAG = "Acne ImageScanResult";

	private final int MODE_BAD = -1;
	private final int MODE_IMAGE = 0;
	private final int MODE_LIST = 1; // list of already corrected ingredients
	private final int MODE_WEB = 2; // list of ingredients shared as text

	/**
	 * Chooses between OCR scanning and direct parsing, and which message parseText shows when
	 * nothing is recognised.
	 */
	private int launchMode = MODE_BAD;
	private Uri imageUri = null;

	/**
	 * An empty string means there is no thumbnail; showProductThumb may replace it with the path
	 * of a thumbnail it generates.
	 */
	private String thumbPath = "";
	/**
	 * Raw OCR text, written on the background thread; it stays empty in list mode, so a product
	 * saved from text has no raw scan.
	 */
	private String scannedIngredients = "";

	private SpellDictionaryIngredients dict = null;

	private boolean saved = false;

	private Bitmap bitmapThumb = null;

	/**
	 * Highest comedogenicity level, from 1 to 3, among the culprits parseText matched; it stays 0
	 * when none match.
	 */
	private int comedogenicity = 0;

	private Typeface mTypeFace = null;

	private boolean forceFinishing = false;

	private View productInfoLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String productName = "";
		String ingredients = null;
		String imagePath = null;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_image_scan_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.title);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// shared from another app
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// Only plain text is read from a share; any other shared type leaves ingredients null,
			// which falls through to image mode with no image, so the activity finishes.
			if ("text/plain".equals(type)) {
				ingredients = intent.getStringExtra(Intent.EXTRA_TEXT);
				if (ingredients != null) {
					if (thumbPath == null)
						thumbPath = "";
					launchMode = MODE_WEB;
				} else {
					Toast.makeText(this, R.string.nothing_to_parse,
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
		} else { // launched with image or ingredient extras
			imagePath = intent.getStringExtra("imageUri");
			thumbPath = intent.getStringExtra("thumbUri");
			if (thumbPath == null)
				thumbPath = "";
			productName = intent.getStringExtra("productName");
			ingredients = intent.getStringExtra("correctedIngredients");
		}

		// The mode rests only on whether non-empty ingredient text arrived, and this replaces the
		// MODE_WEB value set above.
		if (ingredients != null && ingredients.length() >= 1)
			launchMode = MODE_LIST;
		else
			launchMode = MODE_IMAGE;

		Button saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				saveProduct();
			}
		});
		productInfoLayout = findViewById(R.id.product_info);

		// Stays hidden until parseText or showProductThumb has content to show.
		productInfoLayout.setVisibility(View.GONE);

		if (imagePath == null) {
			Log.e(LOGTAG, "Null uri");
		}

		// If the font asset can't be loaded, mTypeFace stays null and the later setTypeface calls
		// receive null.
		try {
			mTypeFace = Typeface.createFromAsset(getAssets(),
					"fonts/MerriweatherSans-Light.ttf");
		} catch (Exception e) {
		}

		if (mTypeFace != null) {
			title.setTypeface(mTypeFace);
		}
		if (productName != null && productName.length() > 0) {
			title.setText(productName);
		}

		TextView resultHeader = (TextView) findViewById(R.id.result_header);
		resultHeader.setTypeface(mTypeFace);

		TextView ingredientsHeader = (TextView) findViewById(R.id.ingredients_header);
		ingredientsHeader.setTypeface(mTypeFace);

		// The dictionary must be ready before parseText runs.
		dict = SpellDictionaryIngredients.getInstance(getApplicationContext());

		if (imagePath != null && imagePath.length() > 0) {
			imageUri = Uri.parse(imagePath);
			File image = new File(imageUri.getPath());
			// A missing image file is only logged; image mode still scans because imageUri is
			// already set.
			if (image.exists()) {
				TextView tv = (TextView) findViewById(R.id.ingredients);
				tv.setText(getString(R.string.scanned));
				tv.setTypeface(mTypeFace);
			} else
				Log.e(LOGTAG, "Image does not exist " + image.getAbsolutePath());
		}
		if (launchMode == MODE_IMAGE) {
			if (imageUri != null)
				scanForIngredients();
			else {
				Toast.makeText(this, R.string.nothing_to_parse,
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			// Text modes skip OCR. The save button stays only for text shared from another app.
			parseText(ingredients, false);
			showProductThumb();
			if (!(Intent.ACTION_SEND.equals(action) && type != null)) {
				saveButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Prefers an existing thumb file, decoded at full size. Otherwise it decodes the image at one
	 * eighth of each side (4000x3000 gives 500x375) and writes it as a JPEG at quality 20 into the
	 * thumbs directory, under the image's last path segment. It returns without touching the views
	 * when there is neither a thumb nor an image.
	 */
	private void showProductThumb() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPurgeable = true;
		o.inInputShareable = true;
		o.inSampleSize = 8;

		if ((thumbPath == null || thumbPath.length() == 0)
				&& imageUri == null)
			return;
		if (thumbPath != null && thumbPath.length() != 0) {
			o.inSampleSize = 1;
			bitmapThumb = BitmapFactory.decodeFile(thumbPath, o);
		} else {
			bitmapThumb = BitmapFactory.decodeFile(imageUri.getPath(), o);
			List<String> segments = imageUri.getPathSegments();

			if (segments != null) {
				FileOutputStream pictureFile = null;

				// store a compressed thumbnail next to the other thumbs
				try {
					// The new thumbnail takes the image's file name inside the thumbs directory.
					// thumbPath is updated so that saveProduct stores it, and cleared again if the
					// file can not be written.
					thumbPath = CreateEnvironmentTask.getThumbsPath()
							.getPath()
							+ File.separator
							+ segments.get(segments.size() - 1);
					pictureFile = new FileOutputStream(thumbPath);
					bitmapThumb.compress(CompressFormat.JPEG, 20,
							pictureFile);
				} catch (FileNotFoundException e) {
					thumbPath = "";
				} catch (NullPointerException e) {
					// Reached when, for example, decoding returned no bitmap and compress is
					// called on null; the activity finishes.
					finish();
				} finally {
					if (pictureFile != null)
						try {
							pictureFile.close();
						} catch (IOException e) {
						}
				}
			}
		}

		ImageView iv = (ImageView) findViewById(R.id.imageScanned);
		// bitmapThumb can be null here, which leaves the image view empty.
		iv.setImageBitmap(bitmapThumb);
		productInfoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens a new database connection on each call; the dismiss listener closes it. An empty name
	 * is stored as "Unknown", and a price that fails to parse is stored as 0.
	 */
	private void saveProduct() {

		final Button saveButton = (Button) findViewById(R.id.save_button);

		final DatabaseHelper dh = new DatabaseHelper(getApplicationContext());
		dh.open();
		final Dialog dialog = new Dialog(this);
		// Saved or cancelled, the database is closed with the dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				dh.close();
			}
		});
		dialog.setContentView(R.layout.product_save_dialog);
		TextView priceText = (TextView) dialog.findViewById(R.id.edit_product_price);
		// Brings up a phone keypad so the price can be typed as digits.
		priceText.setRawInputType(InputType.TYPE_CLASS_PHONE);
		Button okButton = (Button) dialog
				.findViewById(R.id.product_save_button);
		okButton.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				TextView edit = (TextView) dialog
						.findViewById(R.id.edit_product_name);
				TextView priceText = (TextView) dialog
						.findViewById(R.id.edit_product_price);

				TextView ingredients = (TextView) findViewById(R.id.ingredients);
				TextView title = (TextView) findViewById(R.id.title);
				String editString = edit.getText().toString();
				if (editString == null || editString.length() == 0)
					editString = "Unknown";
				String price = priceText.getText().toString();
				// For example "12.50" gives 12.5, while "12,50" throws NumberFormatException and
				// the price stays 0.
				Double flPrice = 0d;
				try {
					flPrice = Double.parseDouble(price);
				} catch (NumberFormatException e) {
					
				}
				title.setText(editString);

				String path = "";
				if (imageUri != null)
					path = imageUri.getPath();

				// Stores the full image path (empty in text modes), the thumbnail, the raw OCR
				// text, the corrected list as displayed, the dictionary version and the highest
				// comedogenicity found.
				dh.createProduct(editString, path, thumbPath,
						scannedIngredients, ingredients.getText().toString(),
						SpellDictionaryIngredients.VERSION, comedogenicity, new Date(), flPrice, false);
				dialog.dismiss();
				saveButton.setVisibility(View.GONE);
				saved = true;
			}
		});
		dialog.show();
	}

	private void scanForIngredients() {
		new ScanImageTask().execute();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around the OCR in doInBackground. The
	 * parsed text and the thumbnail are shown only after the scan finishes.
	 */
	private class ScanImageTask extends AsyncTask<Void, Void, String> {

		TimedProgressDialog pd = null;

		protected void onPreExecute() {
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			pd = new TimedProgressDialog(ImageScanResult.this);
			pd.setTexts(getString(R.string.scan_progress_title),
					getString(R.string.scan_progress_body));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Void... voids) {

			Bitmap bitmap = null;
			try {
				Caches.getCache().clearCache();
				File image = new File(imageUri.getPath());
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Halves each side, so a 3264x2448 photo decodes as 1632x1224, a quarter of the
				// pixels.
				options.inSampleSize = 2;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(),
						options);
				// rotate image
				ExifInterface exif = new ExifInterface(image.getAbsolutePath());
				int rotation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				int rotationInDegrees = 0;
				// Orientation values other than the three rotations, including the mirrored ones,
				// leave rotationInDegrees at 0 and the bitmap unrotated.
				switch (rotation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationInDegrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationInDegrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationInDegrees = 270;
					break;
				}

				if (rotationInDegrees != 0) {
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();

					Matrix mtx = new Matrix();
					mtx.preRotate(rotationInDegrees);
					// The rotation matrix swaps width and height for 90 and 270 degrees. The
					// result is then copied as a mutable ARGB_8888 bitmap before it goes to
					// Tesseract.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
					bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				}

				TessBaseAPI baseApi = new TessBaseAPI();
				// The engine is initialised with the base store path and English data. end() in
				// the finally block releases it even when recognition throws.
				baseApi.init(CreateEnvironmentTask.getBaseStorePath().getPath(),
						"eng");
				try {
					baseApi.setImage(bitmap);
					scannedIngredients = baseApi.getUTF8Text();
				} finally {
					baseApi.end();
				}
			} catch (IOException e) {
				Log.e(LOGTAG, "Caught IO Exception " + e.toString());
			} catch (Exception e) {
				Log.e(LOGTAG, e.toString());
			} catch (OutOfMemoryError e) {

			}
			// Only the text is kept, so the bitmap's pixel memory is released here.
			if (bitmap != null)
				bitmap.recycle();

			return scannedIngredients;
		}

		protected void onPostExecute(String text) {
			// An empty result shows the out-of-memory toast and finishes the activity, but
			// showProductThumb still runs below.
			if (text == null || text.length() == 0) {
				Log.e(LOGTAG, "Scanner returned null");
				Toast.makeText(ImageScanResult.this, R.string.oom_toast,
						Toast.LENGTH_LONG).show();
				finish();
			} else
				parseText(text, false);

			showProductThumb();
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
		}
	}

	/**
	 * Normalises OCR text into comma-separated names. Pipes become "i", other characters outside
	 * letters, digits, comma, slash, dot and hyphen become spaces, dots become commas, and lone
	 * one-character words before a space or comma are dropped. For example "water. vitamin e,
	 * glycerin" becomes "water, vitamin, glycerin". Tokens can keep a leading space after commas.
	 */
	private String processText(String text) {
		try {
			text = text.replace("|", "i");
			text = text.replaceAll("[^,a-zA-Z0-9/\\.-]", " ");
			text = text.replaceAll("[ ]+", " ");
			text = text.replaceAll("[-]*![0-9]+", "");
			text = text.replaceAll("[ ]*[-]+[ ]*", "-");
			text = text.replaceAll("[\\. ]+,", ",");
			text = text.replaceAll("[\\.]", ",");
			text = text.replaceAll(" [a-zA-Z0-9][ ,]", ",");
			text = text.replaceAll("[ ]+,", "");
			text = text.replaceAll(" and ", ",");
		} catch (Exception e) {
			Log.e(LOGTAG, e.getMessage());
		}

		return text;
	}

	/**
	 * Collects culprit names per level in matches[0..2] (mild, normal, high). Each entry starts as
	 * "- ", so a length above 2 means at least one name was added. numComed picks "is" or "are",
	 * and props supplies the suffix for each level.
	 */
	private void parseText(String igs, boolean has_whole_word) {
		String ingreds = igs.toLowerCase(Locale.US);
		String matches[] = { "- ", "- ", "- " };
		int numComed[] = new int[3];
		String props[] = new String[3];

		props[0] = " mildly comedogenic\n";
		props[1] = " comedogenic\n";
		props[2] = " highly comedogenic\n";

		String correctedWords = "";
		String correctedWordsList = "";
		String detailsText = "";

		TextView ingredients = (TextView) findViewById(R.id.ingredients);
		TextView result = (TextView) findViewById(R.id.result);
		TextView resultHint = (TextView) findViewById(R.id.result_hint);
		TextView resultDetails = (TextView) findViewById(R.id.result_details);

		TextView details = (TextView) findViewById(R.id.details);

		View productLayout = findViewById(R.id.product_details);
		View detailsLayout = findViewById(R.id.details_layout);

		boolean resultSet = false;

		ingreds = processText(ingreds);
		// Keeps only the text after the first "ingredients", skipping the word and the one
		// character that follows it, usually a colon or space, if there is one.
		int index = ingreds.indexOf("ingredients");
		// After processText the colon has become a space, so "ingredients water, glycerin" is cut
		// to "water, glycerin".
		if (index > -1)
			ingreds = ingreds.substring(Math.min(index + "ingredients".length() + 1, ingreds.length()));

		// Placeholder; every branch of the verdict below replaces it.
		result.setText(getString(R.string.highly_comedogenic));
		StringTokenizer st = new StringTokenizer(ingreds, ",");
		while (st.hasMoreTokens()) {
			// A token with no dictionary match is left out of the corrected list and the details
			// entirely.
			DictWord m = dict.getMatch(st.nextToken());
			if (m != null) {
				correctedWords = correctedWords.concat(ProperCase.convert(m
						.getWord()) + ", ");

				int functions[] = m.getFunctions();
				if (functions != null) {
					detailsText = detailsText.concat(ProperCase.convert(m
							.getWord()) + ": ");
					for (int i = 0; i < functions.length; i++)
						detailsText = detailsText.concat(Function
								.getFunction(functions[i]) + ", ");
					// Trims the trailing separator, so "Glycerin: Humectant, Solvent, " becomes
					// "Glycerin: Humectant, Solvent".
					try {
						detailsText = detailsText.substring(0,
								detailsText.lastIndexOf(","));
					} catch (IndexOutOfBoundsException e) {
					}

					detailsText = detailsText.concat("\n\n");

				}
			}
			if (m != null) {
				if (m.isCulprit()) {
					if (m.getWord() != null && m.getWord().length() > 0) {
						try {
							// A level of 1 to 3 maps to index 0 to 2. Any other level throws an
							// IndexOutOfBoundsException, which is logged, and the ingredient is
							// not counted.
							matches[m.getComedogenicity() - 1] = matches[m
									.getComedogenicity() - 1]
									.concat(ProperCase.convert(m.getWord()))
									+ ", ";
							numComed[m.getComedogenicity() - 1]++;
							/* Track the highest comedogenicity found */
							if (m.getComedogenicity() > this.comedogenicity)
								this.comedogenicity = m.getComedogenicity();
						} catch (IndexOutOfBoundsException e) {
							Log.e(LOGTAG, e.toString());
						}
					}
				}
			}
		}

		try {
			// Removes the final "\n\n". When there is none, substring(0, -1) throws and
			// detailsText is kept as it is.
			detailsText = detailsText.substring(0,
					detailsText.lastIndexOf("\n\n"));
		} catch (IndexOutOfBoundsException e) {
		}

		// Two level-3 culprits turn "- Coconut Oil, Isopropyl Myristate, " into "- Coconut Oil,
		// Isopropyl Myristate are highly comedogenic\n"; a single name gets "is".
		for (int i = 0; i < matches.length; i++) {
			if (matches[i].length() > 2) {
				try {
					matches[i] = matches[i].substring(0,
							matches[i].lastIndexOf(", "));
				} catch (IndexOutOfBoundsException e) {
				}
				matches[i] = matches[i].concat(numComed[i] > 1 ? " are" : " is");
				matches[i] = matches[i].concat(props[i]);
			}
		}

		try {
			// When no word matched, lastIndexOf returns -1 and substring throws. That exception is
			// what signals "nothing recognised": the save button is hidden and a message suited to
			// the mode is shown.
			correctedWords = correctedWords.substring(0,
					correctedWords.lastIndexOf(", "));
			ingredients.setText(correctedWords);
		} catch (StringIndexOutOfBoundsException e) {
			Button saveButton = (Button) findViewById(R.id.save_button);
			saveButton.setVisibility(View.GONE);
			Log.e(LOGTAG, "None scanned");
			if (launchMode == MODE_IMAGE)
				ingredients.setText(R.string.bad_photo);

			else
				ingredients.setText(R.string.bad_selection);
		}

		ingredients.setTypeface(mTypeFace);
		details.setText(detailsText);
		details.setTypeface(mTypeFace);
		detailsLayout.setVisibility(View.VISIBLE);

		/* No suspect ingredients have been found */
		if (matches[0].length() <= 2 && matches[1].length() <= 2
				&& matches[2].length() <= 2) {
			// Integer ratio of input length to recognised length: 200 input characters with 60
			// recognised gives 3, which counts as non-comedogenic. With 30 recognised it gives 6,
			// and with nothing recognised the result is "can not say".
			if (correctedWords.length() > 0
					&& igs.length() / correctedWords.length() <= 4) {
				result.setText(getString(R.string.non_comedogenic));
				resultHint.setText(getString(R.string.non_comedogenic_hint));
				resultDetails.setText("");

			} else {
				result.setText(getString(R.string.can_not_say));
				resultDetails.setText("");
			}
		} else {
			String finalText = "";
			// Levels are added highest first, so the first level present sets the result and hint,
			// and resultSet stops lower levels from overwriting them.
			if (matches[2].length() > 2) {
				finalText = finalText.concat(matches[2]);
				result.setText(getString(R.string.highly_comedogenic));
				resultHint
						.setText(getString(R.string.highly_comedogenic_hint));
				resultSet = true;
			}

			if (matches[1].length() > 2) {
				finalText = finalText.concat(matches[1]);
				if (!resultSet) {
					result.setText(getString(R.string.comedogenic));
					resultHint.setText(getString(R.string.comedogenic_hint));
					resultSet = true;
				}
			}
			if (matches[0].length() > 2) {
				finalText = finalText.concat(matches[0]);
				if (!resultSet) {
					result.setText(getString(R.string.mildly_comedogenic));
					resultHint
							.setText(getString(R.string.mildly_comedogenic_hint));
				}
			}

			if (finalText.length() > 1) {
				resultDetails.setText(finalText);
				resultDetails.setVisibility(View.VISIBLE);
			}
			productLayout.setVisibility(View.VISIBLE);
		}

		result.setTypeface(mTypeFace);
		resultHint.setTypeface(mTypeFace);
		resultDetails.setTypeface(mTypeFace);

		productInfoLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.image_scan_result, menu);
		return true;
	}
	
	@Override
	public void onDestroy(){
		// The thumbnail's pixels are released when the activity is destroyed.
		if (bitmapThumb != null) {
			bitmapThumb.recycle();
			bitmapThumb = null;
		}
		if (forceFinishing)
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
}
