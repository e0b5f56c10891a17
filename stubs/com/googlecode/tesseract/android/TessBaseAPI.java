/*
 * Stand-in for tess-two's TessBaseAPI. tess-two's native libraries are built for Android and
 * can't load on the JVM, so this class hands the image on to the `tesseract` program of Debian's
 * tesseract-ocr, with the tessdata folder under the data path that init was given. Only the
 * members the app calls are here.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TessBaseAPI {

	private File tessdata = null;
	private String language = null;
	private File image = null;

	/** True when datapath/tessdata/language.traineddata exists. */
	public boolean init(String datapath, String language) {
		this.tessdata = new File(datapath, "tessdata");
		this.language = language;
		return new File(tessdata, language + ".traineddata").exists();
	}

	/** Writes the bitmap to a temporary PNG for the tesseract program to read. */
	public void setImage(Bitmap bitmap) {
		try {
			image = File.createTempFile("tess", ".png");
			try (FileOutputStream out = new FileOutputStream(image)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (IOException e) {
			image = null;
		}
	}

	/** Text that tesseract reads from the image, or null when it can't be run. */
	public String getUTF8Text() {
		if (image == null || tessdata == null)
			return null;
		try {
			Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout",
					"--tessdata-dir", tessdata.getPath(), "-l", language)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try (InputStream in = p.getInputStream()) {
				in.transferTo(text);
			}
			return p.waitFor() == 0 ? text.toString(StandardCharsets.UTF_8).trim() : null;
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Drops the temporary image. */
	public void end() {
		if (image != null)
			image.delete();
		image = null;
	}
}
