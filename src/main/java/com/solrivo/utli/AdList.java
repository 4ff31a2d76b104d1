/*
 * Shows the kept more-apps list in a ListView and opens the store page of a tapped app. The list
 * is read once in onCreate through AdListIn.apps, so a fetch that finishes later shows only on the
 * next opening. Each row shows fields 1 and 2 of its entry, and a tap builds a market: URI from
 * field 0.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.photoeditor.designs2.R;

import java.util.List;

/** Lists the apps that AdListIn fetched; a row opens that app's store page. */
public class AdList extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_list);
		final List<String[]> apps = AdListIn.apps(this);
		ListView list = (ListView) findViewById(R.id.listView);
		list.setAdapter(new ArrayAdapter<String[]>(this, R.layout.adlistrows, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one instead of inflating a new view.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.adlistrows, parent, false);
				((TextView) row.findViewById(R.id.title_id)).setText(apps.get(position)[1]);
				((TextView) row.findViewById(R.id.description_id)).setText(apps.get(position)[2]);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + apps.get(position)[0])));
			}
		});
	}
}
