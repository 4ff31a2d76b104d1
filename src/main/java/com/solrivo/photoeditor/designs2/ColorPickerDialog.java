/*
 * Builds a dialog of square colour swatches in code and reports the tapped colour to a listener.
 * onCreate puts the initial colour ahead of the twelve fixed colours and lays all thirteen out
 * four to a row. Each swatch's click calls colorChanged with the key given to the constructor and
 * then dismisses the dialog. The key lets one listener tell which setting asked for the colour.
 */
package com.solrivo.photoeditor.designs2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows a grid of colour swatches drawn in code, the initial colour first; picking one reports it
 * under the key and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(String key, int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, Color.GRAY,
			Color.WHITE, Color.RED, Color.rgb(255, 128, 0), Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.rgb(128, 0, 255), Color.MAGENTA };
	/**
	 * Thirteen swatches at four a row give rows of 4, 4, 4 and 1, so swatch n sits in row n / 4,
	 * column n % 4.
	 */
	private static final int PER_ROW = 4;

	private final OnColorChangedListener listener;
	private final String key;
	private final int initialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener,
			String key, int initialColor, int defaultColor) {
		super(context);
		this.listener = listener;
		this.key = key;
		this.initialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.color);
		LinearLayout grid = new LinearLayout(getContext());
		grid.setOrientation(LinearLayout.VERTICAL);
		// Converts 48 dp to pixels: at density 2.0 a swatch is 96 pixels square.
		int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
		int[] colors = new int[COLORS.length + 1];
		colors[0] = initialColor;
		System.arraycopy(COLORS, 0, colors, 1, COLORS.length);
		// The row is null only until i is 0, where the first row is made before any swatch is
		// added.
		LinearLayout row = null;
		for (int i = 0; i < colors.length; i++) {
			if (i % PER_ROW == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			final int color = colors[i];
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(key, color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(4, 4, 4, 4);
			row.addView(swatch, params);
		}
		setContentView(grid);
	}
}
