// Stand-in for the Google+ +1 button (outside code that can't be had here): a plain view; no
// sign-in, nothing is sent.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Nothing to sign in to or count: the button stays as it is. */
	public void initialize(String url, int requestCode) {
	}
}
