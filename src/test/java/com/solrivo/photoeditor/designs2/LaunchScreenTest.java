/*
 * Drives the launch screen (FirstActivity) under Robolectric: its editor and more buttons, the
 * double-back exit, the exit-ad timing and the rating prompt. Every test starts the screen through
 * launch(), which also drains the main looper so posted work and dialogs are in place before
 * anything is checked. freshRater clears AppRater's static flag before each test. The rating tests
 * rewrite the "apprater" shared preferences (launch count and first-launch time) to reach the
 * prompt. button and find locate dialog buttons by label, and ratingPrompt uses them to tell the
 * opinion dialog from any other dialog.
 */
package com.solrivo.photoeditor.designs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrivo.utli.AppRater;
import com.solrivo.utli.MainServices;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

	/**
	 * Also called directly from goodBadAndNoThanksStopThePromptForGood between launches within one
	 * test.
	 */
	@Before
	public void freshRater() throws Exception {
		// AppRater keeps "hidden for this process" in a static; each test is a new process.
		Field hide = AppRater.class.getDeclaredField("hideInStart");
		// setAccessible lets reflection write the field whatever its modifier; the null target in
		// setBoolean works only because the field is static.
		hide.setAccessible(true);
		hide.setBoolean(null, false);
	}

	static FirstActivity launch() {
		// setup() runs create, start and resume; idle() then runs what those steps posted to the
		// paused main looper.
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void editRowAndImageOpenTheEditor() {
		FirstActivity activity = launch();
		for (int id : new int[] { R.id.button_edit, R.id.button_edit_img }) {
			activity.findViewById(id).performClick();
			// getNextStartedActivity removes the intent from the shadow's queue, so each pass of
			// the loop sees only the intent from its own click.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(SecondActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void moreRowAndImageOpenTheMoreScreen() {
		FirstActivity activity = launch();
		for (int id : new int[] { R.id.btn_more, R.id.btn_more_img }) {
			activity.findViewById(id).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainServices.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void backTwiceWithinASecondCloses() throws Exception {
		FirstActivity activity = launch();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// more than a second later the press only warns again
		Thread.sleep(1100);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// Comes right after the press at 78, inside the one-second window, so this second press
		// finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAdIsRequestedLaterAndNeverShownSoBackCloses() {
		FirstActivity activity = launch();
		// the enter ad got no fill: the screen stays
		assertFalse(activity.isFinishing());
		// one press only warns: the exit ad's later no-fill doesn't close the screen
		activity.onBackPressed();
		// Advances the paused looper clock by 21 seconds, running every delayed post due by then,
		// including the exit-ad request and its no-fill.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Searches from the content root, so title and message don't matter; gives null when no button
	 * label starts with the resource text, which ratingPrompt relies on.
	 */
	private static Button button(Dialog dialog, int text) {
		ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
		return find(buttons, RuntimeEnvironment.getApplication().getString(text));
	}

	private static Button find(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().startsWith(text))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The app keeps the wall-clock time of the first launch: move it back a day. */
	private static void firstLaunchADayAgo() {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		long first = prefs.getLong("date_firstlaunch", 0);
		// 24 * 60 * 60 * 1000L = 86,400,000 ms; the L keeps the product in long arithmetic.
		// commit() writes synchronously, so the next launch reads the moved time. If the key is
		// missing, first is 0 and the stored value goes negative.
		prefs.edit().putLong("date_firstlaunch", first - 24 * 60 * 60 * 1000L).commit();
	}

	/** The opinion dialog shown by the rating prompt, or null. */
	static Dialog ratingPrompt() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog, or a showing one without an "excellent" button, counts as no prompt.
		return dialog != null && dialog.isShowing() && button(dialog, R.string.excellent) != null ? dialog : null;
	}

	@Test
	public void ratingPromptFromTheThirdLaunchADayAfterTheFirst() {
		launch().finish();
		launch().finish();
		assertNull(ratingPrompt());
		// third launch on the same day: not yet
		launch().finish();
		assertNull(ratingPrompt());
		// Launches one to three all fall on the same day; after moving the first launch back, the
		// fourth launch shows the prompt.
		firstLaunchADayAgo();
		FirstActivity activity = launch();
		Dialog opinion = ratingPrompt();
		button(opinion, R.string.excellent).performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		// "Excellent" opens a second dialog; its rate button must start the store page for this
		// package and dismiss that dialog.
		button(rate, R.string.rate).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.solrivo.photoeditor.designs2", store.getDataString());
		assertFalse(rate.isShowing());
	}

	@Test
	public void goodBadAndNoThanksStopThePromptForGood() throws Exception {
		// Each row lists the button labels clicked, in order, across the dialogs: good alone, bad
		// alone, or excellent then no thanks.
		int[][] paths = { { R.string.good }, { R.string.bad }, { R.string.excellent, R.string.no_thanks } };
		for (int[] path : paths) {
			// Clearing the preferences and the static flag makes each path start as a fresh
			// install.
			RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().clear().commit();
			freshRater();
			launch();
			launch();
			firstLaunchADayAgo();
			// Third launch, now a day after the first, so the prompt is showing when the path's
			// buttons are clicked.
			launch();
			for (int choice : path)
				button(ShadowDialog.getLatestDialog(), choice).performClick();
			// Forgets the earlier dialog so ratingPrompt below can only see a dialog from the next
			// launch. freshRater clears the static flag again, so a null there comes from the
			// stored choice.
			ShadowDialog.reset();
			freshRater();
			launch();
			assertNull(ratingPrompt());
		}
	}
}
