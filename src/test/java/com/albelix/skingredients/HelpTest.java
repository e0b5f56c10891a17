/*
 * Robolectric tests of the help flow and the Home menu. Building Home starts HelpOverlay only the
 * first time in a test, and each of the overlay's two buttons finishes it, one after starting
 * DetailedHelp. The menu list opens help, an email chooser or the disclaimer, and Back hides an
 * open menu before it finishes Home. The last test checks that DetailedHelp and Disclaimer show
 * their string resources.
 */
package com.albelix.skingredients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.albelix.skingredients.ScanTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Before
	public void runTasksAtOnce() {
		// Runs every AsyncTask on the calling thread as soon as it is executed, so background work
		// the activities start has finished before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Reading the next started intent also takes it off the shadow's queue, so each call checks a
	 * new start; with nothing started it fails with a NullPointerException.
	 */
	private static void assertStarted(Activity from, Class<?> expected) {
		assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void overlayShowsOnFirstLaunchOnlyAndItsButtonsClose() {
		// The first Home built in a test must launch the overlay, and the second, built in the
		// same test, must start nothing; this is how first launch is told apart.
		Home first = Robolectric.buildActivity(Home.class).setup().get();
		assertStarted(first, HelpOverlay.class);
		Home second = Robolectric.buildActivity(Home.class).setup().get();
		assertNull(shadowOf(second).getNextStartedActivity());

		// A fresh overlay is built for each button, since the first click finishes it.
		HelpOverlay overlay = Robolectric.buildActivity(HelpOverlay.class).setup().get();
		overlay.findViewById(R.id.button_detailed_help).performClick();
		assertStarted(overlay, DetailedHelp.class);
		assertTrue(overlay.isFinishing());

		overlay = Robolectric.buildActivity(HelpOverlay.class).setup().get();
		overlay.findViewById(R.id.button_dismiss_help).performClick();
		assertNull(shadowOf(overlay).getNextStartedActivity());
		assertTrue(overlay.isFinishing());
	}

	/**
	 * The menu button toggles the list, and idling the main looper lets posted work run before the
	 * rows are read.
	 */
	private ListView showMenu(Home home) {
		home.findViewById(R.id.menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home.findViewById(R.id.menu_list);
	}

	/**
	 * Clicks a row the way a user's tap would, passing the row view, its position and the
	 * adapter's id. Every pick must hide the menu again.
	 */
	private void pick(ListView menu, int row) {
		menu.performItemClick(menu.getChildAt(row), row, menu.getAdapter().getItemId(row));
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void menuShowsHidesAndOpensItsScreens() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Drops the HelpOverlay start from the first launch, so later checks see only the starts
		// that come from the menu.
		shadowOf(home).clearNextStartedActivities();
		ListView menu = showMenu(home);
		assertEquals(View.VISIBLE, menu.getVisibility());
		String[] words = { "Help", "Support", "Disclaimer" };
		// A child count of three means all rows are laid out, so getChildAt(i) below is safe for
		// each word.
		assertEquals(words.length, menu.getChildCount());
		for (int i = 0; i < words.length; i++) {
			TextView row = menu.getChildAt(i).findViewById(R.id.item_name);
			assertEquals(words[i], row.getText().toString());
			assertTrue(row.isShown());
		}
		// A second click on the menu button hides the open list.
		home.findViewById(R.id.menu).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		pick(showMenu(home), 0);
		assertStarted(home, HelpOverlay.class);

		// Row 1 wraps an ACTION_SEND in a chooser; the test unwraps it from EXTRA_INTENT and
		// checks the first recipient and the subject against string resources.
		pick(showMenu(home), 1);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(home.getString(R.string.email_address), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(home.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

		pick(showMenu(home), 2);
		assertStarted(home, Disclaimer.class);

		// With the menu open, the first Back only hides it and Home stays; the second Back
		// finishes Home.
		showMenu(home);
		home.onBackPressed();
		assertEquals(View.GONE, menu.getVisibility());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void detailedHelpAndDisclaimerShowTheirTexts() {
		// text() is ScanTest's helper, which reads a TextView found under the activity's decor
		// view.
		DetailedHelp help = Robolectric.buildActivity(DetailedHelp.class).setup().get();
		assertEquals(help.getString(R.string.detailed_help_camera), text(help, R.id.camera_help));
		assertEquals(help.getString(R.string.detailed_help_gallery), text(help, R.id.gallery_help));
		assertEquals(help.getString(R.string.detailed_help_share), text(help, R.id.share_help));
		assertTrue(help.findViewById(R.id.share_help).isShown());

		Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
		assertEquals(disclaimer.getString(R.string.disclaimer), text(disclaimer, R.id.disclaimer));
		assertTrue(disclaimer.findViewById(R.id.disclaimer).isShown());
	}
}
