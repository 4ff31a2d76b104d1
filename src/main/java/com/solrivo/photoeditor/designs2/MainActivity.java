/*
 * Keeps emoji as ImageSpans over runs of text. addEmo records an emoji in a map keyed by its start
 * index and rebuilds the EditText's spans from that map. setSpans and setTextInTextView rebuild
 * the same spans on a plain string, so a text's look can be redrawn from its string and its map
 * alone. The static allemo map and mResources list are shared by every caller and last as long as
 * the process.
 */
package com.solrivo.photoeditor.designs2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The emoji helpers of the text tools. An emoji stands in a text over the two spaces put at its
 * place; each text keeps a map from the emoji's start index to its image.
 */
public class MainActivity {

	/** The emoji of the first text. */
	public static HashMap<Integer, emoAdd> allemo = new HashMap<Integer, emoAdd>();
	/** The emoji bitmaps, loaded once from assets/emojis. */
	public static Vector<Bitmap> mResources = new Vector<Bitmap>();

	/**
	 * One recorded emoji: its image and the exclusive end index of the run it covers.
	 */
	public static class emoAdd {
		Bitmap bitmap;
		int end;

		emoAdd(Bitmap bitmap, int end) {
			this.bitmap = bitmap;
			this.end = end;
		}
	}

	/** Puts the emoji over the last two characters of the edited text and records it in the map. */
	public static void addEmo(EditText edText, Bitmap bitmap, HashMap<Integer, emoAdd> allEmo) {
		// The text must already end with the emoji's two spaces. For "Hi  " (length 4) the key is
		// 2 and the end is 4, so the image covers indices 2 and 3.
		String text = edText.getText().toString();
		allEmo.put(text.length() - 2, new emoAdd(bitmap, text.length()));
		edText.setText(setSpans(edText.getContext(), text.length() - 1, text, allEmo),
				BufferType.SPANNABLE);
		edText.setSelection(text.length());
	}

	/** The text with the image of every emoji of the map that ends within index last. */
	public static Spannable setSpans(Context context, int last, String text,
			HashMap<Integer, emoAdd> allEmo) {
		SpannableString spannable = new SpannableString(text);
		for (Map.Entry<Integer, emoAdd> entry : allEmo.entrySet()) {
			// With last at length - 1, this keeps every entry that fits inside the text and skips
			// one whose end lies past it, which setSpan would reject.
			if (entry.getValue().end - 1 <= last)
				spannable.setSpan(new ImageSpan(context, entry.getValue().bitmap),
						entry.getKey(), entry.getValue().end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	public static void setTextInTextView(TextView textView, Context context, String text,
			HashMap<Integer, emoAdd> allEmo) {
		textView.setText(setSpans(context, text.length() - 1, text, allEmo), BufferType.SPANNABLE);
	}
}
