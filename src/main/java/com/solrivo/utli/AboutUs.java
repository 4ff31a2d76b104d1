/*
 * Shows the about layout; the activity does nothing beyond inflating it.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.os.Bundle;

import com.solrivo.photoeditor.designs2.R;

/** Shows the about text. */
public class AboutUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
