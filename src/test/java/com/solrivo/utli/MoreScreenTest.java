/*
 * Exercises the more-apps screen (MainServices) and the screens it opens. @Before builds a fresh
 * MainServices for each test. serve starts a local HTTP server on the port of the R.string.url
 * resource, serving the LIST file, and stop shuts it after the test. fetch runs the AdListIn task
 * to completion and drains the main looper so its results are stored. clicked clicks a view on the
 * more screen and returns the intent it started.
 */
package com.solrivo.utli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hamid.service.HelpActivity;
import com.solrivo.photoeditor.designs2.CityIdParse;
import com.solrivo.photoeditor.designs2.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {
	/**
	 * Relative path, resolved against the working directory, so the tests must run from the
	 * project root.
	 */
	private static final File LIST = new File("stubs/moreapps/moreapps.txt");
	private Context context;
	private HttpServer server;
	private MainServices more;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		more = Robolectric.buildActivity(MainServices.class).setup().get();
	}

	@After
	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/** Starts the more-apps stand-in where the string "url" points. */
	private String serve() throws Exception {
		String url = context.getString(R.string.url);
		// The url resource must carry an explicit port, since getPort() gives -1 otherwise.
		server = MoreAppsServer.start(Uri.parse(url).getPort(), LIST);
		return url;
	}

	private void fetch() throws Exception {
		AsyncTask<Void, Void, String> task = new AdListIn(context).execute();
		// get() waits only for the background part; idle() then runs what the task posted to the
		// main looper.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent clicked(int id) {
		more.findViewById(id).performClick();
		// Null when the click starts nothing.
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void getUrlDataReturnsTheBodyOfAGet() throws Exception {
		InputStream body = CityIdParse.getUrlData(serve());
		// The "\\A" delimiter makes Scanner return the whole stream as one token.
		String text = new Scanner(body, "UTF-8").useDelimiter("\\A").next();
		body.close();
		// The served list holds tab-separated lines of package and title, first of all this one.
		assertTrue(text.startsWith("com.solrivo.photoeditor.designs1\tDesigns 1\t"));
	}

	@Test
	public void moreAppsListsTheFetchedAppsAndARowOpensItsStorePage() throws Exception {
		serve();
		fetch();
		Intent started = clicked(R.id.btn_adlist);
		assertEquals(AdList.class.getName(), started.getComponent().getClassName());
		// Built from the started intent, so AdList receives whatever extras MainServices put in
		// it.
		Activity list = Robolectric.buildActivity(AdList.class, started).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		assertEquals(3, rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("Cards", ((TextView) second.findViewById(R.id.title_id)).getText().toString());
		// Position 1, id 1: the second row, whose package gives the market URI checked below.
		rows.performItemClick(second, 1, 1);
		assertEquals("market://details?id=com.solrivo.cards",
				shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedFetchKeepsTheEarlierList() throws Exception {
		serve();
		fetch();
		// With the server gone, the second fetch fails. Setting server to null keeps stop() from
		// stopping it twice.
		server.stop(0);
		server = null;
		fetch();
		// Still three apps, so a failed fetch must leave the stored list as it was.
		assertEquals(3, AdListIn.apps(context).size());
	}

	@Test
	public void rateShowsTheOpinionDialogAtOnce() {
		more.findViewById(R.id.btn_rateImg).performClick();
		Dialog opinion = ShadowDialog.getLatestDialog();
		assertTrue(opinion.isShowing());
		// The content frame's first child is the dialog's own root layout; its first child must be
		// the like_it text.
		ViewGroup content = (ViewGroup) ((ViewGroup) opinion.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(context.getString(R.string.like_it), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void socialButtonsOpenTheAppElseTheWebPage() {
		// neither the Facebook app nor a Twitter app is installed: only a browser answers
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String page : new String[] { "https://www.facebook.com/pages/ExampleApps/000000000000000",
				"https://twitter.com/#!/ExampleApps", "https://plus.google.com/000000000000000000000/posts" }) {
			ResolveInfo browser = new ResolveInfo();
			browser.activityInfo = new ActivityInfo();
			browser.activityInfo.packageName = "browser";
			browser.activityInfo.name = "Browser";
			shadowOf(context.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		}
		// Facebook is checked only by scheme, Twitter by its full URI and Google+ by host.
		assertEquals("https", clicked(R.id.btn_face).getData().getScheme());
		assertEquals("https://twitter.com/#!/ExampleApps", clicked(R.id.btn_twitterImg).getDataString());
		assertEquals("plus.google.com", clicked(R.id.btn_gplus).getData().getHost());
	}

	@Test
	public void shareAppOffersNameTextAndStoreLink() {
		Intent chooser = clicked(R.id.btn_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A chooser carries the real SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(context.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(context.getString(R.string.share_text)));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.solrivo.photoeditor.designs2"));
	}

	@Test
	public void aboutAndHelpShowTheirTextAndBackSlidesDown() {
		Intent about = clicked(R.id.btn_aboutusImg);
		Activity aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
		assertEquals(context.getString(R.string.about_app),
				((TextView) aboutUs.findViewById(R.id.tvAbouta)).getText().toString());
		Intent help = clicked(R.id.btn_help);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		Activity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertNotNull(find(helpScreen.getWindow().getDecorView(), context.getString(R.string.help_text_rot)));

		more.onBackPressed();
		assertTrue(more.isFinishing());
		// Back must finish the screen and set activity_slide_down as the pending enter animation.
		assertEquals(R.anim.activity_slide_down, shadowOf(more).getPendingTransitionEnterAnimationResourceId());
	}

	/**
	 * Matches the whole text exactly, unlike the prefix match in LaunchScreenTest.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
