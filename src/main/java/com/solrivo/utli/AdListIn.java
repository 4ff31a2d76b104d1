/*
 * Downloads the more-apps list in the background and stores it in SharedPreferences, where AdList
 * reads it. doInBackground returns the whole body as text, or null on any failure. onPostExecute
 * runs on the main thread and writes only a non-null result. apps parses whatever was last stored.
 */
package com.solrivo.utli;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.solrivo.photoeditor.designs2.CityIdParse;
import com.solrivo.photoeditor.designs2.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the more-apps list from the address in the string "url" and keeps it for AdList; a
 * failed fetch keeps the earlier list. The list has one app a line: package, title and
 * description, separated by tabs.
 */
public class AdListIn extends AsyncTask<Void, Void, String> {
	static final String PREFS = "adlist";
	static final String KEY = "apps";

	private final Context context;

	public AdListIn(Context context) {
		// Keeps the application context so a running task does not hold an activity alive.
		this.context = context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			InputStream in = CityIdParse.getUrlData(context.getString(R.string.url));
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuilder list = new StringBuilder();
				// readLine drops line ends, so each line gets a '\n' back for apps to split on.
				for (String line; (line = reader.readLine()) != null;)
					list.append(line).append('\n');
				return list.toString();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w("AdListIn", "more-apps list not fetched: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String list) {
		if (list != null)
			context.getSharedPreferences(PREFS, 0).edit().putString(KEY, list).commit();
	}

	/** The kept list, one {package, title, description} a line that has all three. */
	static List<String[]> apps(Context context) {
		List<String[]> apps = new ArrayList<String[]>();
		SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
		// With nothing stored, the empty string yields one empty line with a single field, which
		// is dropped, giving an empty list.
		for (String line : prefs.getString(KEY, "").split("\n")) {
			String[] fields = line.split("\t");
			// split drops trailing empty strings, so a line "pkg\ttitle\t" has two fields and is
			// skipped, like any line with too few or too many fields.
			if (fields.length == 3)
				apps.add(fields);
		}
		return apps;
	}
}
