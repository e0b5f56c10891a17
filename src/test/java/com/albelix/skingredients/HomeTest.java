/*
 * Checks that the launcher intent resolves to Home and that a started Home shows its logo, its
 * title, the menu button and four labelled image buttons. With external storage mounted, Home must
 * also create Skingredients/thumbs/.nomedia and copy the raw English training data to
 * Skingredients/tessdata/eng.traineddata byte for byte. Background tasks run inline and the main
 * looper is idled, so this storage work is done before the files are read.
 */
package com.albelix.skingredients;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherStartsHomeAndPreparesStorage() throws Exception {
		// Mounted storage is set before Home is built, because the files checked below are made
		// under the external storage directory while Home starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setPackage limits the query to this app, so get(0) is its own launcher activity.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.albelix.skingredients");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		assertEquals(Home.class.getName(), info.activityInfo.name);

		Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(home.findViewById(R.id.logo).isShown());
		assertEquals("Skingredients", ((TextView) home.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu).getVisibility());
		// The three arrays run in parallel: index i pairs a button id, its label id and the
		// expected label text.
		int[] buttons = { R.id.camera, R.id.gallery, R.id.search, R.id.history };
		int[] labels = { R.id.name_camera, R.id.name_gallery, R.id.name_search, R.id.name_history };
		String[] words = { "Camera", "Gallery", "Search", "History" };
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(home.findViewById(buttons[i]) instanceof ImageButton);
			assertTrue(home.findViewById(buttons[i]).isShown());
			assertEquals(words[i], ((TextView) home.findViewById(labels[i])).getText().toString());
		}

		File base = new File(Environment.getExternalStorageDirectory(), "Skingredients");
		assertTrue(new File(base, "thumbs/.nomedia").isFile());
		// Files.readAllBytes throws if the copy is missing, which also fails the test.
		byte[] copied = Files.readAllBytes(new File(base, "tessdata/eng.traineddata").toPath());
		// Comparing against the raw resource proves that a full copy was made, not just a file
		// with the right name.
		try (InputStream raw = home.getResources().openRawResource(R.raw.engtraineddata)) {
			assertArrayEquals(raw.readAllBytes(), copied);
		}
	}
}
