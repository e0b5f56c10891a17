package com.albelix.skingredients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.albelix.skingredients.dictionaries.SearchDictionary;
import com.albelix.skingredients.dictionaries.SpellDictionaryIngredients;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The initial landing page or main view of the app
 * 
 *
 */
public class Home extends Activity {

	private static String LOGTAG = "Acne Home";
	/**
	 * Preference key for the shown flag. Changing it makes the overlay appear once more for
	 * everyone.
	 */
	private static final String HELP_SHOWN_V2 = "HELP_SHOWN_V2";

	private static final int IMAGE_CAPTURE_REQUEST = 100;
	private static final int IMAGE_CROP_REQUEST = 200;
	private static final int IMAGE_PICKUP_REQUEST = 300;

	/* Dictionary references */
	@SuppressWarnings("unused")
	private SpellDictionaryIngredients dict = null;
	private SearchDictionary searchDict;

	/* Determines if the menu is showing or not */
	private boolean menuShowing = false;

	/* Conditional for the duplicate image delete */
	private Uri finalUri = null;

	/* When the camera was started; only media store images taken since then are its duplicates */
	private long cameraStarted = 0;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_home);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		ImageButton camera = (ImageButton) findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startCamera();
			}
		});

		ImageButton gallery = (ImageButton) findViewById(R.id.gallery);
		gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startGallery();
			}
		});

		ImageButton search = (ImageButton) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startSearch();
			}
		});

		ImageButton history = (ImageButton) findViewById(R.id.history);
		history.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startHistory();
			}
		});

		createMenu();

		// Create media storage directories (if needed)
		CreateEnvironmentTask cet = new CreateEnvironmentTask(getApplicationContext());
		// Runs on every onCreate. Directory creation and the training-file copy happen off the UI
		// thread.
		cet.execute();
 	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Check if this is the first time we've run or not
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		// Defaults to false, so a missing key counts as the first launch.
		boolean helpShown = preferences.getBoolean(HELP_SHOWN_V2, false);
		if(!helpShown){
			Intent i = new Intent();
			i.setClass(this, HelpOverlay.class);
			startActivity(i);

			// Store that we've displayed the Help Overlay
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(HELP_SHOWN_V2, true);
			// The flag is written right after starting the overlay, so it shows only once even if
			// the user never dismisses it.
			editor.commit();
		}
	}

	/**
	 * Return a URI for the File we want to save a picture from the camera to.
	 * @return URI for a file to save the camera's image to
	 */
	private Uri getMediaFileUri(){

		// The background task may not have finished yet, so the directories are created
		// synchronously here.
		if(CreateEnvironmentTask.getBaseStorePath() == null){
			CreateEnvironmentTask.createMediaStoreDirs();
			// Without mounted storage there is nowhere for the camera to write.
			if(CreateEnvironmentTask.getBaseStorePath() == null){
				return null;
			}
		}

		// Build the image name with a timestamp
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File mediaFile = new File(CreateEnvironmentTask.getBaseStorePath().getPath() +
				File.separator + "IMG_"+ timeStamp + ".jpg");
		try {
			// The empty file is created up front for the camera to write into. A failure here is
			// ignored.
			mediaFile.createNewFile();
		} catch (IOException e) {
			//
		}

		return Uri.fromFile(mediaFile);
	}

	/**
	 * Default the menu button to on and listen for clicks to inflate the menu view
	 */
	private void createMenu() {
		ImageButton menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(ImageButton.VISIBLE);

		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The state from before the toggle is passed in: false builds and shows the list,
				// true hides it.
				inflateMenu(menuShowing);
				menuShowing = !menuShowing;
			}
		});
	}

	/**
	 * Start the Search activity
	 */
	private void startSearch(){
		Intent intent = new Intent(this, Search.class);
		startActivity(intent);
	}

	/**
	 * Start the History activity
	 */
	private void startHistory(){
		Intent intent = new Intent(this, SavedProducts.class);
		startActivity(intent);
	}

	/**
	 * Start help
	 */
	private void startHelp(){
		Intent intent = new Intent(this, HelpOverlay.class);
		startActivity(intent);
	}

	/**
	 * Start the camera
	 */
	private void startCamera(){
		// Kept in a field so onActivityResult knows where the camera wrote the image.
		finalUri = getMediaFileUri();
		if (finalUri == null) {
			Toast.makeText(this, R.string.no_storage, Toast.LENGTH_LONG).show();
			return;
		}
		cameraStarted = System.currentTimeMillis();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, finalUri);
		startActivityForResult(intent, IMAGE_CAPTURE_REQUEST);
	}

	/**
	 * Start the image picker
	 */
	private void startGallery(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, this.getString(R.string.pick_ingredients)),
				IMAGE_PICKUP_REQUEST);
	}

	/**
	 * Create the menu and it's listener
	 * @param showing True if this is being hidden, false if we're creating it
	 */
	private void inflateMenu(boolean showing){

		final ListView lv = (ListView)findViewById(R.id.menu_list);
		List<String> values = new ArrayList<String>();
		values.add("Help");
		values.add("Support");
		values.add("Disclaimer");

		if (!showing){
			MenuAdapter mnAdapter = new MenuAdapter(getApplicationContext(), R.layout.menu_list_row, values);

			lv.setAdapter(mnAdapter);
			lv.setVisibility(View.VISIBLE);

			// Click listener on the list items
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position,
						long id) {
					
					menuShowing = false;
					lv.setVisibility(View.GONE);
					// The branches follow the order of values above: Help, Support, Disclaimer.
					// Reordering the list must be matched here.
					if (id == 0){
						Intent intent = new Intent(view.getContext(), HelpOverlay.class);
						startActivity(intent);
					}else if(id == 1){
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						String[] aEmailList = { getString(R.string.email_address) };

						emailIntent.setType("text/plain");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_subject));

						// If no app can handle the email intent, the exception is swallowed and
						// nothing happens.
						try {
							startActivity(Intent.createChooser(emailIntent, getString(R.string.email_chooser)));
						} catch (Exception e) {

						}
					}else if(id == 2){
						Intent intent = new Intent(view.getContext(), Disclaimer.class);
						startActivity(intent);
					}

				}
			});
		}else{

			lv.setVisibility(View.GONE);
			// The adapter is dropped while hidden. The next show builds a fresh one.
			lv.setAdapter(null);

		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed(){
		// Back closes an open menu first and only leaves the activity when the menu is hidden.
		if (menuShowing) {
			inflateMenu(menuShowing);
			menuShowing = false;
		} else {
			super.onBackPressed();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only re-registers the menu button listener. No items are added to the options menu.
		createMenu();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * Handle the camera and gallery results and pass the image file on to ImageScanResult.
	 * For camera results the media store's copy taken since the camera started is deleted as a
	 * duplicate.
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == IMAGE_CAPTURE_REQUEST || requestCode == IMAGE_PICKUP_REQUEST) {
			// Gallery results always pass this check. Camera results need finalUri or returned
			// data. Only RESULT_OK is acted on below.
			if (requestCode != IMAGE_CAPTURE_REQUEST || finalUri != null || data != null){
				switch (resultCode) {
				case Activity.RESULT_OK:
					if (requestCode == IMAGE_CAPTURE_REQUEST) {
						File savedFile = null;
						if (finalUri != null) {
							savedFile = new File(finalUri.getPath());
							// The camera may also save its own copy into the media store. That
							// copy is removed so only the image at finalUri remains.
							deleteDuplicate();
						} else {
							savedFile = new File(data.getData().getPath());
						}

						// Ask the media scanner to pick up the new image so it shows up in galleries
						sendBroadcast(new Intent(
				                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				                Uri.fromFile(savedFile)));

						Intent intent = new Intent(this,
								ImageScanResult.class);
						intent.putExtra("imageUri",savedFile.getAbsolutePath());
						startActivity(intent);

					} else if (requestCode == IMAGE_PICKUP_REQUEST) {

						String filePath = null;

						// Picker returned a file URI
						if(data.getDataString() != null && data.getDataString().startsWith("file://")){

							File f = new File(Uri.parse(data.getDataString()).getPath());
							filePath = f.getAbsolutePath();
						}else{

							// Resolve the content URI to a file path
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							filePath = cursor.getString(column_index);
						}

						Intent intent = new Intent(this, ImageScanResult.class);
						intent.putExtra("imageUri", filePath);
						startActivity(intent);

					} else if (requestCode == IMAGE_CROP_REQUEST){
						Log.v(LOGTAG, "Image cropped to " + data.getData());
					}
					break;
				}
			}
		}
	}

	/**
	 * Delete the most recent image in the media store taken since the camera started, other than
	 * the camera image saved to our own path, which is taken to be a duplicate of it.
	 */
	private void deleteDuplicate(){
		String[] projection = new String[] {MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.MIME_TYPE};

		// content: style URI for the "primary" external storage volume
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.ImageColumns.DATE_TAKEN + " >= ? AND "
						+ MediaStore.Images.ImageColumns.DATA + " != ?",
				new String[] { String.valueOf(cameraStarted), finalUri.getPath() },
				MediaStore.Images.ImageColumns.DATE_TAKEN+" DESC");

		String uri = null;
		if (cursor != null && cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			uri = cursor.getString(column_index);

			File file = new File(uri);
			// Only the file on disk is deleted. The media store row is left as it is, and the
			// result of delete is ignored.
			file.delete();
		}
	}
}
