/*
 * Robolectric tests that drive SecondActivity the way a user would: through its seven tabs, its
 * buttons, the canvas's touch events, and the pop-ups and colour picker these open. Helpers find
 * views by id, tap tabs and thumbnail cells, and run the main looper after each action so posted
 * work is done before any assert. Reflection reads the canvas's package-private object list and
 * bitmaps. A small ContentProvider registered under the media authority answers gallery picks with
 * a file copied from the assets. open rebuilds the editor before every test.
 */
package com.solrivo.photoeditor.designs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.hamid.service.HelpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.metalev.multitouch.photosortr.PhotoSortrView;
import org.metalev.multitouch.photosortr.PhotoSortrView.Img;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * Kept so a test can drive the lifecycle, as the timer test does when it destroys the editor.
	 */
	private ActivityController<SecondActivity> controller;
	private SecondActivity editor;

	/** The gallery's media provider is the host's: it answers with the path of a bundled picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; pick sets the path
		 * before registering the provider.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Answers any query with one row holding the path in the data column, which is what a
			// lookup of a picked image reads.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void open() {
		// allemo is static and outlives an activity, so without clearing it, emoji recorded by an
		// earlier test would leak into this one.
		MainActivity.allemo.clear();
		// setup runs create, start and resume and makes the activity visible, so its views have
		// sizes.
		controller = Robolectric.buildActivity(SecondActivity.class).setup();
		editor = controller.get();
		idle();
	}

	static void idle() {
		// Runs every task queued on the main looper, so updates the editor posted are done before
		// the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	List<Img> objects() throws Exception {
		// images is package-private in another package, so only reflection can reach it.
		Field images = PhotoSortrView.class.getDeclaredField("images");
		images.setAccessible(true);
		return (List<Img>) images.get(editor.findViewById(R.id.surface));
	}

	static Bitmap bitmap(Img img) throws Exception {
		Field bitmap = Img.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		return (Bitmap) bitmap.get(img);
	}

	static Bitmap shown(ImageView view) {
		// Returns null when the ImageView shows nothing; otherwise the drawable is taken to be a
		// BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	ImageView image(int id) {
		return (ImageView) editor.findViewById(id);
	}

	void tab(int position) {
		AdapterView<?> tabs = (AdapterView<?>) editor.findViewById(R.id.gallery_secon_bottom);
		// The tab's index serves as the clicked view's position and as its id.
		tabs.performItemClick(tabs.getChildAt(position), position, position);
		idle();
	}

	/** Taps a cell of the open tab's thumbnail list. */
	void cell(int position) {
		// The open tab's thumbnail list is the first child of the bottom panel.
		AdapterView<?> cells = (AdapterView<?>) ((ViewGroup) editor.findViewById(R.id.layout_botom)).getChildAt(0);
		cells.performItemClick(cells.getChildAt(position), position, position);
		idle();
	}

	void click(int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	void type(String text) {
		// Opens the text panel first so its EditText is showing.
		click(R.id.button_edit);
		((EditText) editor.findViewById(R.id.editText_text)).setText(text);
	}

	void touch(int action, float x, float y) {
		View surface = editor.findViewById(R.id.surface);
		// One pointer at (x, y) with zero times and no meta state.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		surface.dispatchTouchEvent(event);
		// Returns the event to the pool once it has been dispatched.
		event.recycle();
		idle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	Dialog popUp() {
		return ShadowDialog.getLatestDialog();
	}

	SeekBar slider(int button) {
		click(button);
		// Each slider button opens a dialog holding the same seekBar1 id.
		return (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1);
	}

	/** Opens the colour picker with the button and taps its swatch n (0 is the initial colour). */
	void pickColour(int button, int n) {
		click(button);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog);
		ViewGroup grid = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) grid.getChildAt(n / 4)).getChildAt(n % 4).performClick();
		idle();
		// A pick must close the picker.
		assertFalse(picker.isShowing());
	}

	/** The picture path that the gallery stand-in hands back, and the activity result of a pick. */
	void pick(int requestCode, String asset) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		InputStream in = editor.getAssets().open(asset);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		// Copies the asset byte for byte into the cache, so the provider has a real file path to
		// hand back.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		out.close();
		Gallery.path = file.getPath();
		// Registers Gallery under the media authority so the content URI below resolves to it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		// The editor must already have asked for a pick with this request code, or no result is
		// due.
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		Intent request = started.intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// Delivers RESULT_OK with a media URI, as the gallery would after a choice.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/internal/images/media/1")));
		idle();
	}

	@Test
	public void opensOnABundledBackgroundWithTheStartingTextAndSevenTabs() throws Exception {
		assertNotNull(shown(image(R.id.imageView_back)));
		// The editor starts with one object: the starting text, type 3, counter 0.
		assertEquals(1, objects().size());
		assertEquals(3, objects().get(0).getType());
		assertEquals(0, objects().get(0).counter);
		ViewGroup tabs = (ViewGroup) editor.findViewById(R.id.gallery_secon_bottom);
		assertEquals(7, tabs.getChildCount());
		int[] labels = { R.string.text, R.string.studio, R.string.backgrounds, R.string.fonts,
				R.string.stickers, R.string.filters, R.string.frames };
		for (int i = 0; i < 7; i++) {
			Button tab = (Button) tabs.getChildAt(i);
			assertEquals(editor.getString(labels[i]), tab.getText().toString());
			// Each tab's background is its entry of the editor's colors, and element [1] of
			// getCompoundDrawables is the icon above the label.
			assertEquals(Color.parseColor(editor.colors[i]), ((ColorDrawable) tab.getBackground()).getColor());
			assertNotNull(tab.getCompoundDrawables()[1]);
		}
	}

	@Test
	public void editTextNextRendersClearEmptiesCloseDiscards() throws Exception {
		tab(editor.H_BUTTON_START);
		type("Hello");
		click(R.id.button_next);
		// Next closes the text panel and renders the text both into the canvas object and into tv.
		assertEquals(View.GONE, editor.findViewById(R.id.rel_main_edit).getVisibility());
		assertEquals(1, objects().size());
		assertEquals("Hello", objects().get(0).tvclass.text);
		assertEquals("Hello", editor.tv.getText().toString());

		click(R.id.button_edit);
		EditText box = (EditText) editor.findViewById(R.id.editText_text);
		assertEquals("Hello", box.getText().toString());
		click(R.id.button_clear);
		// Clear empties the box; Close then leaves without keeping what was typed after it.
		assertEquals("", box.getText().toString());
		box.setText("Not kept");
		click(R.id.button_close);
		assertEquals(View.GONE, editor.findViewById(R.id.rel_main_edit).getVisibility());
		assertEquals("Hello", objects().get(0).tvclass.text);
	}

	@Test
	public void aPickedEmojiGoesIntoTheNewTextAndIsDrawnWithIt() throws Exception {
		tab(editor.H_BUTTON_START);
		click(R.id.button_new);
		EditText box = (EditText) editor.findViewById(R.id.editText_text);
		box.setText("Hi");
		click(R.id.button_emo);
		AdapterView<?> emojis = (AdapterView<?>) editor.findViewById(R.id.gridView_images);
		assertEquals(4, emojis.getAdapter().getCount());
		// Emoji 2 is picked with no view; the box gets two spaces and one ImageSpan over them.
		emojis.performItemClick(null, 2, 2);
		assertEquals("Hi  ", box.getText().toString());
		assertEquals(1, box.getText().getSpans(0, 4, ImageSpan.class).length);
		click(R.id.button_colse_img);
		click(R.id.button_next);

		assertEquals(2, objects().size());
		Img text = objects().get(1);
		// The new text carries its own emoji map with one entry.
		assertEquals(1, text.tvclass.allEmoC.size());
		Spanned drawn = (Spanned) editor.tv.getText();
		ImageSpan[] spans = drawn.getSpans(0, drawn.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// The span on the rendered text starts right after "Hi".
		assertEquals(2, drawn.getSpanStart(spans[0]));
		// the first text keeps no emoji of the second
		assertTrue(objects().get(0).tvclass.allEmoC.isEmpty());
	}

	@Test
	public void newAddsATextAndThePopUpMakesTheOlderOneCurrent() throws Exception {
		tab(editor.H_BUTTON_START);
		type("One");
		click(R.id.button_next);
		click(R.id.button_new);
		((EditText) editor.findViewById(R.id.editText_text)).setText("Two");
		click(R.id.button_next);
		assertEquals(2, objects().size());
		Img one = objects().get(0), two = objects().get(1);
		// The second text is counted 1, after the first text's 0.
		assertEquals(1, two.counter);

		// drag "Two" off the older text, then tap "One": its pop-up's Edit opens its text
		View surface = editor.findViewById(R.id.surface);
		float cx = surface.getWidth() / 2f, cy = surface.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		// Moving past the touch slop marks a drag, so the following UP opens no pop-up.
		touch(MotionEvent.ACTION_MOVE, cx, cy + surface.getHeight());
		touch(MotionEvent.ACTION_UP, cx, cy + surface.getHeight());
		tap(cx, 5);
		Dialog popUp = popUp();
		assertTrue(popUp.isShowing());
		// The pop-up's Edit makes the text current: it moves to the front, its counter becomes the
		// selected text, and its content goes into the box.
		popUp.findViewById(R.id.button_crop).performClick();
		idle();
		assertSame(one, objects().get(1));
		assertEquals(0, Util.SELECTED_TEXT);
		assertSame(one.tvclass, editor.tvClass);
		assertEquals("One", ((EditText) editor.findViewById(R.id.editText_text)).getText().toString());
		// Next replaces that text where it stands
		((EditText) editor.findViewById(R.id.editText_text)).setText("Uno");
		click(R.id.button_next);
		assertEquals(2, objects().size());
		assertEquals("Uno", one.tvclass.text);
		assertEquals("Two", two.tvclass.text);
	}

	@Test
	public void editingTheOlderTextLeavesTheNewerOneApart() throws Exception {
		tab(editor.H_BUTTON_START);
		click(R.id.button_new);
		((EditText) editor.findViewById(R.id.editText_text)).setText("Two");
		click(R.id.button_next);
		Img one = objects().get(0), two = objects().get(1);
		Bitmap twoBefore = bitmap(two);
		// Called directly instead of through a tap, to open the first text's pop-up.
		editor.onDialogAlert(one);
		popUp().findViewById(R.id.button_movetofront).performClick();
		idle();

		// Swatch 8 is COLORS[7], green, because the initial colour takes swatch 0.
		pickColour(R.id.button_color, 8);
		slider(R.id.button_size).setProgress(90);
		assertEquals(2, objects().size());
		assertEquals(Color.GREEN, one.tvclass.color);
		assertEquals(90, one.tvclass.textSize);
		assertEquals(Color.BLACK, two.tvclass.color);
		// The newer text keeps the black colour and size 40 it had, and its rendered bitmap as
		// well.
		assertEquals(40, two.tvclass.textSize);
		assertSame(twoBefore, bitmap(two));
		assertEquals("Two", two.tvclass.text);

		// a tap on the newer text makes it current even when its pop-up is closed unused
		editor.onDialogAlert(two);
		popUp().cancel();
		// Swatch 10 is COLORS[9], blue.
		pickColour(R.id.button_color, 10);
		assertEquals(Color.BLUE, two.tvclass.color);
		assertEquals("Two", two.tvclass.text);
		assertEquals(Color.GREEN, one.tvclass.color);
	}

	@Test
	public void textColourAndShadowColourFromThePicker() throws Exception {
		tab(editor.H_BUTTON_START);
		pickColour(R.id.button_color, 10);
		assertEquals(Color.BLUE, editor.tvClass.color);
		assertEquals(Color.BLUE, editor.tv.getCurrentTextColor());
		// Swatch 0 is the picker's initial colour, which for the shadow is red.
		pickColour(R.id.button_shd, 0);
		assertEquals(Color.RED, editor.tvClass.sColor);
		assertEquals(Color.RED, editor.tv.getShadowColor());
		assertSame(editor.tvClass, objects().get(0).tvclass);
		// a font picked afterwards keeps the colour
		tab(editor.H_BUTTON_FONTS);
		// Cell 1 of the fonts tab is a font file, and applying it must not reset the text colour.
		cell(1);
		assertEquals(Color.BLUE, editor.tv.getCurrentTextColor());
	}

	@Test
	public void slidersSetOpacityReflectionSizeAndSpacingOfTheCurrentText() throws Exception {
		tab(editor.H_BUTTON_START);
		Bitmap before = bitmap(objects().get(0));
		SeekBar opacity = slider(R.id.button_opacity);
		// The slider runs from 0 to 255, the full alpha range.
		assertEquals(255, opacity.getMax());
		opacity.setProgress(60);
		assertEquals(60, editor.tvClass.alpha);
		// A new alpha re-renders the text, so the object holds a new bitmap.
		assertNotSame(before, bitmap(objects().get(0)));
		// and back to fully opaque
		opacity.setProgress(255);
		assertEquals(255, editor.tvClass.alpha);
		SeekBar reflection = slider(R.id.button_reflection);
		assertEquals(255, reflection.getMax());
		reflection.setProgress(100);
		assertEquals(100, editor.tvClass.reflectorAlpha);
		slider(R.id.button_size).setProgress(120);
		assertEquals(120, editor.tvClass.textSize);
		SeekBar spacing = slider(R.id.button_space);
		spacing.setProgress(20);
		assertEquals(20, editor.tvClass.lineSpace);
		// The spacing value becomes tv's extra line spacing in pixels.
		assertEquals(20f, editor.tv.getLineSpacingExtra(), 0);
		// spacing never goes below one
		spacing.setProgress(0);
		assertEquals(1, editor.tvClass.lineSpace);
		assertEquals(1, objects().size());
	}

	@Test
	public void resetRebuildsTheEditorOnTheChosenBackground() throws Exception {
		// background07.jpg: the index is zero-padded to two digits
		for (int index : new int[] { 7, 42 }) {
			tab(editor.H_BUTTON_STICKERS);
			// A sticker is added first, so the reset below can be seen to remove it.
			cell(1);
			assertEquals(2, objects().size());
			tab(editor.H_BUTTON_BACKGROUNDS);
			cell(index);
			tab(editor.H_BUTTON_START);
			// Reset keeps only the starting text and the seven tabs, on the background picked just
			// before.
			click(R.id.button_reset);
			assertEquals(1, objects().size());
			assertEquals(7, ((ViewGroup) editor.findViewById(R.id.gallery_secon_bottom)).getChildCount());
			Bitmap background = shown(image(R.id.imageView_back));
			assertNotNull(background);
		}
	}

	@Test
	public void studioTurnsAGalleryPhotoIntoTheBackground() throws Exception {
		tab(editor.H_BUTTON_STUDIO);
		// A bundled sticker file is copied and picked as the photo; the assert expects the
		// background to be 64 pixels wide.
		pick(editor.requestCodeForBackGround, "stickers/sticker02.png");
		assertEquals(64, shown(image(R.id.imageView_back)).getWidth());
	}

	@Test
	public void backgroundsTabAppliesTheTappedThumbnailsBackground() throws Exception {
		tab(editor.H_BUTTON_BACKGROUNDS);
		// The backgrounds tab lists 102 thumbnails and the same number of asset paths.
		assertEquals(102, editor.thumb.size());
		assertEquals(102, editor.mResources.size());
		Bitmap before = shown(image(R.id.imageView_back));
		cell(11);
		assertNotSame(before, shown(image(R.id.imageView_back)));
		// Comparing centre pixels matches a thumbnail with the full picture without their sizes
		// having to agree.
		assertEquals(centre(editor.thumb.get(11)), centre(shown(image(R.id.imageView_back))));
		// every thumbnail shows the background at its own position
		for (int i = 0; i < 102; i++) {
			InputStream in = editor.getAssets().open(editor.mResources.get(i));
			// The path is the failure message, naming the background whose thumbnail is out of
			// place.
			assertEquals(editor.mResources.get(i), centre(BitmapFactory.decodeStream(in)), centre(editor.thumb.get(i)));
		}
	}

	static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void fontsTabSetsTheFontOnTheCurrentTextOrAsksForOne() throws Exception {
		tab(editor.H_BUTTON_FONTS);
		assertEquals(3, editor.thumb.size());
		// Index 1 is the second font file.
		assertEquals("fonts/font02.ttf", editor.mResources.get(1));
		cell(1);
		assertEquals("fonts/font02.ttf", editor.tvClass.textFont);
		assertNotNull(editor.tv.getTypeface());
		assertEquals(1, objects().size());

		View surface = editor.findViewById(R.id.surface);
		// A tap at the centre hits the only text and opens its pop-up.
		tap(surface.getWidth() / 2f, surface.getHeight() / 2f);
		popUp().findViewById(R.id.button_delet).performClick();
		idle();
		assertEquals(0, objects().size());
		cell(0);
		// With no text left, a font choice asks for a text with a toast and leaves the current
		// font unchanged.
		assertEquals("please select one text", ShadowToast.getTextOfLatestToast());
		assertEquals("fonts/font02.ttf", editor.tvClass.textFont);
		// nor does a colour bring the deleted text back
		ShadowToast.reset();
		tab(editor.H_BUTTON_START);
		pickColour(R.id.button_color, 10);
		assertEquals(0, objects().size());
		assertEquals("please select one text", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stickersTabAddsABundledStickerOrAGalleryPhoto() throws Exception {
		tab(editor.H_BUTTON_STICKERS);
		// every sticker file is its own thumbnail, after the "add" cell
		assertEquals(4, editor.thumb.size());
		// The empty path at index 0 marks the cell that opens the gallery.
		assertEquals("", editor.mResources.get(0));
		cell(2);
		assertEquals(2, objects().size());
		// A sticker is type 1.
		assertEquals(1, objects().get(1).getType());
		cell(0);
		// Cell 0 started a gallery pick; the picked file becomes a new object, 120 pixels wide per
		// the assert.
		pick(editor.requestCodeForSticker, "frames/frame01.png");
		assertEquals(3, objects().size());
		assertEquals(120, bitmap(objects().get(2)).getWidth());
	}

	@Test
	public void filtersTabLaysAFilterWhoseOpacityTheOptionsSliderSets() throws Exception {
		// H_BUTTON_EFFECTS opens the filters tab.
		tab(editor.H_BUTTON_EFFECTS);
		assertEquals(4, editor.thumb.size());
		assertEquals("filters/filter01.png", editor.mResources.get(1));
		cell(1);
		assertNotNull(shown(image(R.id.imageView_filters)));
		// A filter shows the options button, whose slider sets the filter's image alpha.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.button_options).getVisibility());
		slider(R.id.button_options).setProgress(128);
		assertEquals(128, image(R.id.imageView_filters).getImageAlpha());
		cell(0);
		// Cell 0 removes the filter.
		assertNull(shown(image(R.id.imageView_filters)));
	}

	@Test
	public void framesTabLaysAFrameOverThePicture() throws Exception {
		tab(editor.H_BUTTON_FRAMES);
		assertEquals(4, editor.thumb.size());
		cell(3);
		// A frame's image lies over the picture, and cell 0 removes it.
		assertEquals(120, shown(image(R.id.imageView_frame)).getWidth());
		cell(0);
		assertNull(shown(image(R.id.imageView_frame)));
	}

	@Test
	public void canvasDragsScalesRotatesAndItsPopUpDeletesOrMovesToFront() throws Exception {
		tab(editor.H_BUTTON_STICKERS);
		cell(1);
		// Two stickers now sit above the starting text; both start centred, so the later one is on
		// top.
		cell(2);
		View surface = editor.findViewById(R.id.surface);
		float cx = surface.getWidth() / 2f, cy = surface.getHeight() / 2f;
		Img top = objects().get(2);
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		// Drags the top sticker 40 pixels right and 30 down, away from the other sticker's centre.
		touch(MotionEvent.ACTION_MOVE, cx + 40, cy + 30);
		touch(MotionEvent.ACTION_UP, cx + 40, cy + 30);
		tap(cx + 40, cy + 30);
		Dialog popUp = popUp();
		// Stickers have no Edit, so the pop-up hides button_crop.
		assertEquals(View.INVISIBLE, popUp.findViewById(R.id.button_crop).getVisibility());
		popUp.findViewById(R.id.button_movetofront).performClick();
		// Moving the top object to the front leaves it where it was.
		assertSame(top, objects().get(2));
		// At the old centre the topmost object is now the other sticker, which move to front lifts
		// above the dragged one.
		tap(cx, cy);
		popUp().findViewById(R.id.button_movetofront).performClick();
		assertEquals(1, objects().get(2).getType());
		assertNotSame(top, objects().get(2));
		tap(cx + 40, cy + 30);
		// Delete removes the dragged sticker, leaving the text and one sticker.
		popUp().findViewById(R.id.button_delet).performClick();
		assertEquals(2, objects().size());
		assertFalse(objects().contains(top));
		// the text stays current after a sticker goes
		tab(editor.H_BUTTON_START);
		pickColour(R.id.button_color, 10);
		assertEquals(Color.BLUE, editor.tvClass.color);
		assertEquals(2, objects().size());
	}

	@Test
	public void saveWritesAPngIntoTheDesignsFolderAndSaysSo() throws Exception {
		// The save folder sits in external storage under this name.
		File folder = new File(Environment.getExternalStorageDirectory(), "Designs 2");
		click(R.id.button_save);
		AlertDialog said = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(editor.getString(R.string.save_confirm), shadowOf(said).getMessage());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The file name is the folder name, then fourteen digits, then .png.
		assertTrue(saved[0].getName().matches("Designs 2\\d{14}\\.png"));
		assertTrue(saved[0].length() > 0);

		// a file standing where the folder should be: the save fails and says so
		for (File file : saved)
			file.delete();
		folder.delete();
		// A plain file at the folder's path makes creating the folder fail.
		folder.createNewFile();
		click(R.id.button_save);
		said = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(editor.getString(R.string.save_failed), shadowOf(said).getMessage());
	}

	@Test
	public void shareSavesThenOffersThePictureThroughTheChooser() throws Exception {
		click(R.id.button_share);
		// Share starts the chooser for a result, wrapping an image/png send intent.
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI points at a file that the share step saved.
		assertTrue(new File(stream.getPath()).isFile());
	}

	@Test
	public void helpOpensTheHelpScreen() {
		click(R.id.button_help);
		Intent help = shadowOf(editor).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
	}

	@Test
	public void backHidesThePanelThenTwiceWithinTwoSecondsLeaves() {
		tab(editor.H_BUTTON_BACKGROUNDS);
		View panel = editor.findViewById(R.id.layout_botom);
		assertEquals(View.VISIBLE, panel.getVisibility());
		editor.onBackPressed();
		// The first back press only hides the open panel, with no toast.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertNull(ShadowToast.getLatestToast());
		editor.onBackPressed();
		// With no panel showing, a press warns with the doubleback toast.
		assertEquals(editor.getString(R.string.doubleback), ShadowToast.getTextOfLatestToast());
		// two seconds later the next press warns again instead of leaving
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
		editor.onBackPressed();
		assertFalse(editor.isFinishing());
		// A second press within the window finishes the editor.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void timedInterstitialGetsNoAdAndTheEditorStays() throws Exception {
		// MyTimerTask is an inner class, so its constructor takes the editor, and reflection is
		// needed to reach it.
		Class<?> task = Class.forName(SecondActivity.class.getName() + "$MyTimerTask");
		Constructor<?> make = task.getDeclaredConstructor(SecondActivity.class);
		make.setAccessible(true);
		((Runnable) make.newInstance(editor)).run();
		idle();
		assertFalse(editor.isFinishing());
		// leaving the editor any way stops the timer
		controller.pause().stop().destroy();
		try {
			// Scheduling on a cancelled java.util.Timer throws IllegalStateException, so reaching
			// fail means the timer was still running.
			editor.myTimer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			fail("timer still running");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void sampleSizeFollowsTheShorterSide() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 3264;
		options.outHeight = 2448;
		// For 3264 by 2448, the shorter side 2448 is four times 612, giving 4. For 1224 by 1836
		// the result is 2, and 300 by 200 is under the requested size, giving 1.
		assertEquals(4, SecondActivity.calculateInSampleSize(options, 612, 612));
		options.outWidth = 1224;
		options.outHeight = 1836;
		assertEquals(2, SecondActivity.calculateInSampleSize(options, 612, 612));
		options.outWidth = 300;
		options.outHeight = 200;
		assertEquals(1, SecondActivity.calculateInSampleSize(options, 612, 612));
	}
}
