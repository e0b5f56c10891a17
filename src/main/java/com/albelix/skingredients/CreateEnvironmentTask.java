package com.albelix.skingredients;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CreateEnvironmentTask is called on startup. It's used to create the
 * application directories and copy the initial training files out of
 * resources. It does all of this in a background task to avoid blocking
 * the UI thread. 
 * 
 */
class CreateEnvironmentTask extends AsyncTask<Void, Void, Void> {

	private static String LOGTAG = "Acne CE";
	private static String BASE_STORAGE_PATH = "Skingredients";
	private static String THUMBS_STORAGE_PATH = "thumbs";
	private static String OCR_TRAINING_PATH = "tessdata";
	private static String OCR_FILE_NAME_IN = "engtraineddata";
	private static String OCR_FILE_NAME_OUT = "eng.traineddata";
	/**
	 * These stay null until createMediaStoreDirs reaches the matching step. Callers have to handle
	 * null.
	 */
	private static File mediaStorePath = null;
	private static File thumbsPath = null;
	private static File ocrTrainingPath = null;

	Context context;

	/**
	 * Constructor - Context is used to read the data files out of resources
	 * @param context
	 */
	public CreateEnvironmentTask(Context context) {
		// The application context is kept so that this background task does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Get the base path we're storying data in
	 * @return File object of the base path
	 */
	public static File getBaseStorePath() {
		return mediaStorePath;
	}

	/**
	 * Get the thumb storage path
	 * @return File object of the path
	 */
	public static File getThumbsPath() {
		return thumbsPath;
	}

	/**
	 * Get the OCR training data path
	 * @return File object of the path
	 */
	public static File getOcrTrainingPath() {
		return ocrTrainingPath;
	}

	/**
	 * Create all the storage directories on external media
	 */
	public static void createMediaStoreDirs(){
		// If external storage is not mounted, nothing is created and all three paths keep their
		// previous values.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.d(LOGTAG, "Media not mounted");
		} else {
			mediaStorePath = new File(Environment.getExternalStorageDirectory(),
					BASE_STORAGE_PATH);

			// mediaStorePath is already assigned at this point. If mkdirs fails, getBaseStorePath
			// returns a directory that does not exist.
			if (!mediaStorePath.exists() && !mediaStorePath.mkdirs()) {
				Log.e(LOGTAG, "Failed to create base directory");
			}else{
				try{
					ocrTrainingPath = new File(mediaStorePath.getPath() + File.separator + OCR_TRAINING_PATH);
					if (!ocrTrainingPath.exists()) {
						if (!ocrTrainingPath.mkdirs()) {
							Log.e(LOGTAG, "Failed to create OCR directory");
						}
					}
					thumbsPath = new File(mediaStorePath.getPath() + File.separator + THUMBS_STORAGE_PATH);
					if(!thumbsPath.exists()){
						if (!thumbsPath.mkdirs()) {
							Log.e(LOGTAG, "Failed to create thumbs directory");
						}
					}
					// This file avoids our data from being scanned
					File noMediaFile = new File(thumbsPath.getPath() + File.separator + ".nomedia");
					// A .nomedia file stops the media scanner from indexing the thumbnails.
					// createNewFile just returns false when the file already exists.
					noMediaFile.createNewFile();

				}catch(NullPointerException | IOException e){
					//
				}
			}
		}
	}

	/**
	 * Takes the OCR training data out of resources and copies it to external storage
	 */
	private void createTrainingFiles(){
		try {
			// Runs on every startup and overwrites the copy, writing it under a different name
			// from the raw resource.
			File dataFile = new File (ocrTrainingPath + File.separator + OCR_FILE_NAME_OUT );
			dataFile.createNewFile();
			InputStream inputStream = context.getResources().openRawResource(R.raw.engtraineddata);
			FileOutputStream fileOutputStream = new FileOutputStream(dataFile);

			try
			{
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) != -1)
				{
					fileOutputStream.write(buf, 0, len);
				}
			}
			finally
			{
				// Both streams are closed in finally so that a failed read or write still releases
				// them.
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (fileOutputStream != null)
				{
					fileOutputStream.close();
				}
			}
		} catch (IOException e ) {
			//
		} catch (Resources.NotFoundException e ) {
			//
		}
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// Order matters: the training directory must exist before the file is copied into it.
		createMediaStoreDirs();
		createTrainingFiles();
		return null;
	}
}
