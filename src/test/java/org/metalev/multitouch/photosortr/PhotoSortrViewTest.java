/*
 * Checks PhotoSortrView's object handling on a 400 by 300 canvas. It covers how loadImages adds,
 * replaces or shrinks objects, how one- and two-finger gestures move, scale and rotate them, and
 * how a tap picks the topmost one. touch builds one MotionEvent with a pointer per x,y pair and
 * dispatches it. tap sends a down and an up at one point and returns the Img the view passed to
 * onDialogAlert, which the listener stores in the one-element tapped array.
 */
package org.metalev.multitouch.photosortr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {
	private PhotoSortrView canvas;
	private final PhotoSortrView.Img[] tapped = new PhotoSortrView.Img[1];

	@Before
	public void lay() {
		canvas = new PhotoSortrView(RuntimeEnvironment.getApplication(), null);
		canvas.layout(0, 0, 400, 300);
		canvas.setonShowDialog(new PhotoSortrView.onShowDialog() {
			@Override
			public void onDialogAlert(PhotoSortrView.Img img) {
				tapped[0] = img;
			}
		});
	}

	private static Bitmap bitmap(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	private PhotoSortrView.Img last() {
		return canvas.images.get(canvas.images.size() - 1);
	}

	private void touch(int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] ids = new PointerProperties[n];
		PointerCoords[] at = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new PointerProperties();
			ids[i].id = i;
			at[i] = new PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both 0, so no gesture here has any duration; metaState,
		// buttonState, deviceId, edgeFlags, source and flags are 0, and both precisions are 1.
		MotionEvent event = MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		canvas.dispatchTouchEvent(event);
		// Returns the event to the pool once the view has handled it.
		event.recycle();
	}

	private PhotoSortrView.Img tap(float x, float y) {
		tapped[0] = null;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return tapped[0];
	}

	@Test
	public void aTextWithTheSameCounterIsReplacedWhereItStandsAnythingElseIsAdded() {
		canvas.loadImages(null, bitmap(100, 40), 3, "", 0, null);
		PhotoSortrView.Img text = last();
		// A new object is centred on the canvas: 400 / 2 = 200, 300 / 2 = 150.
		assertEquals(200, text.cx, 0);
		assertEquals(150, text.cy, 0);
		touch(MotionEvent.ACTION_DOWN, 200, 150);
		// Dragging from the centre to 250,170 moves the object by 50,20.
		touch(MotionEvent.ACTION_MOVE, 250, 170);
		touch(MotionEvent.ACTION_UP, 250, 170);
		Bitmap edited = bitmap(120, 40);
		// Same third and fifth arguments (3 and 0) as before: the existing Img takes the new
		// bitmap and keeps its moved centre instead of a second object being added.
		canvas.loadImages(null, edited, 3, "", 0, null);
		assertEquals(1, canvas.images.size());
		assertSame(edited, text.bitmap);
		assertEquals(250, text.cx, 0);
		assertEquals(170, text.cy, 0);

		// A fifth argument of 1 differs, so this one is added; the two calls with -1 add two more,
		// four in all.
		canvas.loadImages(null, bitmap(100, 40), 3, "", 1, null);
		canvas.loadImages(null, bitmap(50, 50), 1, "", -1, null);
		canvas.loadImages(null, bitmap(50, 50), 1, "", -1, null);
		assertEquals(4, canvas.images.size());
		// a large object is fitted into the canvas
		canvas.loadImages(null, bitmap(800, 100), 1, "", -1, null);
		// 800 wide on a 400-wide canvas gives 400 / 800 = 0.5; the height becomes 50 and fits.
		assertEquals(0.5f, last().scale, 0);
	}

	@Test
	public void twoFingersScaleAndRotate() {
		canvas.loadImages(null, bitmap(100, 100), 1, "", -1, null);
		PhotoSortrView.Img sticker = last();
		touch(MotionEvent.ACTION_DOWN, 180, 150);
		// Pointer index 1 goes in the action's index bits. Fingers at x 180 and 220 are 40 apart,
		// level, with their middle at 200,150.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180, 150, 220, 150);
		// fingers twice as far apart, turned a quarter round, around the same middle
		touch(MotionEvent.ACTION_MOVE, 200, 110, 200, 190);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 110, 200, 190);
		touch(MotionEvent.ACTION_UP, 200, 110);
		assertEquals(2f, sticker.scale, 0.001);
		assertEquals(90f, sticker.angle, 0.001);
		assertEquals(200, sticker.cx, 0.001);
		// The fingers moved, so no tap is reported.
		assertNull(tapped[0]);
	}

	@Test
	public void aTapPicksTheTopmostObjectUnderTheFinger() {
		canvas.loadImages(null, bitmap(100, 100), 1, "", -1, null);
		PhotoSortrView.Img under = last();
		canvas.loadImages(null, bitmap(100, 100), 1, "", -1, null);
		PhotoSortrView.Img over = last();
		touch(MotionEvent.ACTION_DOWN, 200, 150);
		// The drag starts where both overlap and moves only the topmost one, `over`, from centre
		// 200 to 260.
		touch(MotionEvent.ACTION_MOVE, 260, 150);
		touch(MotionEvent.ACTION_UP, 260, 150);
		// over now spans x 210..310, under 150..250
		assertSame(over, tap(230, 150));
		assertSame(under, tap(170, 150));
		// Once under is in front, it wins at 230 where the two overlap.
		canvas.objectMoveToFront(under);
		assertSame(under, tap(230, 150));
		assertNull(tap(380, 20));
		// a long object turned upright is hit above its middle, not beside it
		canvas.deletObject(under);
		canvas.deletObject(over);
		// A 200 by 20 object centred at 200,150 and turned 90 degrees spans y 50 to 250 and x 190
		// to 210. So 200,70 hits it, while 270,150, inside its unturned span of x 100 to 300,
		// misses.
		canvas.loadImages(null, bitmap(200, 20), 1, "", -1, null);
		last().angle = 90;
		assertSame(last(), tap(200, 70));
		assertNull(tap(270, 150));
	}
}
