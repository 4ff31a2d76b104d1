/*
 * Shows the help layout; the activity does nothing beyond inflating it.
 */
package com.hamid.service;

import android.app.Activity;
import android.os.Bundle;

import com.solrivo.photoeditor.designs2.R;

/** Shows what each editor tool and gesture does. */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
