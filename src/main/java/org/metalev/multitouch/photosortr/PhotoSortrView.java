/*
 * Keeps a list of bitmap objects drawn on a View and turns touch gestures into changes of their
 * position, scale and angle. loadImages adds objects or swaps the bitmap of an existing text, and
 * place centres new objects once the view has a size. onTouchEvent hit-tests from the top of the
 * list down through Img.contains, then drags, scales or rotates the object it hit. A touch that
 * never passes the touch slop and never uses a second finger counts as a tap and goes to the
 * onShowDialog listener.
 */
package org.metalev.multitouch.photosortr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.solrivo.photoeditor.designs2.SecondActivity;

import java.util.ArrayList;

/**
 * The editor's canvas: stickers and texts as objects that one finger drags, two fingers scale and
 * rotate, and a tap hands to onShowDialog. Objects are drawn in list order, so the last is on top.
 */
public class PhotoSortrView extends View {

	public interface onShowDialog {
		void onDialogAlert(Img img);
	}

	/** One object on the canvas: its bitmap drawn centred on (cx, cy), scaled and turned by angle degrees. */
	public static class Img {
		/**
		 * The caller's kind of object; loadImages treats 3 as a text.
		 */
		public int type;
		/**
		 * Tells one text apart from the others, so a re-rendered text finds its own object.
		 */
		public int counter;
		public SecondActivity.TextViewClass tvclass;
		Bitmap bitmap;
		float cx, cy, scale = 1, angle;
		/**
		 * Stays false until place has given the object its centre and starting scale.
		 */
		boolean placed;

		public int getType() {
			return type;
		}

		boolean contains(float x, float y) {
			// Turns the point back by the object's angle and undoes its scale, giving it in bitmap
			// units around the centre. For example, with angle 90, scale 2, a 100 by 50 bitmap and
			// a point 80 below the centre, lx is 40 and ly is 0. Both fall inside the half-sizes
			// of 50 and 25, so the point is on the object.
			double rad = Math.toRadians(-angle);
			float dx = x - cx, dy = y - cy;
			float lx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad)) / scale;
			float ly = (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) / scale;
			return Math.abs(lx) <= bitmap.getWidth() / 2f && Math.abs(ly) <= bitmap.getHeight() / 2f;
		}
	}

	final ArrayList<Img> images = new ArrayList<Img>();
	private onShowDialog dialogListener;
	private final int touchSlop;

	/**
	 * The object the current gesture acts on, or null when the gesture began on empty canvas.
	 */
	private Img touched;
	private boolean moved;
	private float downX, downY, lastX, lastY;
	/**
	 * Finger distance and angle, and the object's scale and angle, taken when the second finger
	 * came down. Later moves scale and turn the object relative to these values.
	 */
	private float startDist, startAngle, startScale, startImgAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setonShowDialog(onShowDialog listener) {
		dialogListener = listener;
	}

	/**
	 * Type 3 is a text: the object with the same counter gets the new bitmap and tvClass where it
	 * stands. Anything else, or a text not yet on the canvas, is added in the middle.
	 */
	public void loadImages(Context context, Bitmap bitmap, int type, String text, int counter,
			SecondActivity.TextViewClass tvClass) {
		if (bitmap == null)
			return;
		if (type == 3) {
			for (Img img : images) {
				if (img.type == 3 && img.counter == counter) {
					img.bitmap = bitmap;
					img.tvclass = tvClass;
					invalidate();
					return;
				}
			}
		}
		Img img = new Img();
		img.type = type;
		img.counter = counter;
		img.tvclass = tvClass;
		img.bitmap = bitmap;
		images.add(img);
		place(img);
		invalidate();
	}

	/** Centres an object that has not been placed yet, once the canvas has a size, and fits it in. */
	private void place(Img img) {
		// An object added before the view has a size waits here; onSizeChanged places it later.
		if (img.placed || getWidth() == 0 || getHeight() == 0)
			return;
		img.cx = getWidth() / 2f;
		img.cy = getHeight() / 2f;
		// Fits the bitmap inside the canvas without ever enlarging it. A 2160 by 1000 bitmap on a
		// 1080 by 1920 canvas gets min(1, 0.5, 1.92) = 0.5.
		img.scale = Math.min(1f, Math.min((float) getWidth() / img.bitmap.getWidth(),
				(float) getHeight() / img.bitmap.getHeight()));
		img.placed = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (Img img : images)
			place(img);
	}

	public void deletObject(Img img) {
		images.remove(img);
		invalidate();
	}

	public void objectMoveToFront(Img img) {
		// Only an object already in the list is re-added, so an unknown one is never inserted.
		if (images.remove(img)) {
			images.add(img);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Img img : images) {
			canvas.save();
			// Translating, then rotating, then scaling turns and scales the bitmap about its own
			// centre, which is exactly what contains undoes.
			canvas.translate(img.cx, img.cy);
			canvas.rotate(img.angle);
			canvas.scale(img.scale, img.scale);
			canvas.drawBitmap(img.bitmap, -img.bitmap.getWidth() / 2f, -img.bitmap.getHeight() / 2f, null);
			canvas.restore();
		}
	}

	/** The topmost object under the point, or null. */
	private Img objectAt(float x, float y) {
		for (int i = images.size() - 1; i >= 0; i--) {
			if (images.get(i).contains(x, y))
				return images.get(i);
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = objectAt(event.getX(), event.getY());
			moved = false;
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			// Returning false on empty canvas means the view receives nothing more of this
			// gesture.
			return touched != null;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (touched != null && event.getPointerCount() == 2) {
				// A second finger counts as movement, so the gesture can no longer become a tap.
				moved = true;
				startDist = distance(event);
				startAngle = angle(event);
				startScale = touched.scale;
				startImgAngle = touched.angle;
				// From here on the drag follows the midpoint of the two fingers.
				lastX = (event.getX(0) + event.getX(1)) / 2;
				lastY = (event.getY(0) + event.getY(1)) / 2;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touched == null)
				return false;
			float x = event.getX(), y = event.getY();
			if (event.getPointerCount() >= 2) {
				x = (event.getX(0) + event.getX(1)) / 2;
				y = (event.getY(0) + event.getY(1)) / 2;
				// Scaling is skipped when the fingers started at one point, which would divide by
				// zero. Fingers moving from 100 to 150 pixels apart take a scale of 1.0 to 1.5.
				if (startDist > 0)
					touched.scale = startScale * distance(event) / startDist;
				touched.angle = startImgAngle + angle(event) - startAngle;
			} else if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			if (moved) {
				touched.cx += x - lastX;
				touched.cy += y - lastY;
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the canvas goes on dragging from where it is.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			return true;
		case MotionEvent.ACTION_UP:
			// Only a gesture that never moved opens the pop-up.
			if (touched != null && !moved && dialogListener != null)
				dialogListener.onDialogAlert(touched);
			touched = null;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float angle(MotionEvent event) {
		// Angle in degrees of the line from finger 0 to finger 1, in screen coordinates with y
		// pointing down, the same sense canvas.rotate uses.
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
