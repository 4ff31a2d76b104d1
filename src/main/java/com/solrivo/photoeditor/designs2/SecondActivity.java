/*
 * Builds a photo editor: after a splash image, the user composes a picture from a background,
 * optional filter and frame overlays, stickers and styled text objects, then saves or shares it as
 * a PNG. A bottom tab strip calls setGallery, which fills the shared mResources and thumb vectors
 * from an asset folder and shows a horizontal list. Clicks in that list load assets into the
 * background, filter or frame ImageViews, or add stickers to the PhotoSortrView. Text is drawn
 * from an off-screen TextView into a bitmap, given a reflection and passed to PhotoSortrView as
 * type 3 under the id in Util.SELECTED_TEXT, with tvClass holding the selected text's style. MoPub
 * banner and interstitial ads load alongside, a Timer reloads interstitials, and ad events go to
 * EasyTracker.
 */
package com.solrivo.photoeditor.designs2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.hamid.service.AlarmReceiver;
import com.hamid.service.HelpActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;
import com.solrivo.photoeditor.designs2.ColorPickerDialog.OnColorChangedListener;
import com.solrivo.photoeditor.designs2.MainActivity.emoAdd;
import com.solrivo.utli.constantsD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.metalev.multitouch.photosortr.PhotoSortrView;
import org.metalev.multitouch.photosortr.PhotoSortrView.Img;
import org.metalev.multitouch.photosortr.PhotoSortrView.onShowDialog;

/**
 * The interfaces make this activity the callback target for PhotoSortrView object dialogs
 * (onDialogAlert), ColorPickerDialog results (colorChanged) and MoPub banner and interstitial
 * events.
 */
public class SecondActivity extends Activity implements onShowDialog,
		OnColorChangedListener, InterstitialAdListener, BannerAdListener {

	protected static final String TAG = "DESIGNS";
	private static long start = System.currentTimeMillis();
	/**
	 * Static, so it is shared by all instances; createBaseDirctory sets it and
	 * saveBitmapIntoSdcard writes into it right after.
	 */
	private static File dir = null;
	/**
	 * Id source for new text objects: the "new" button pre-increments it, and init resets it to 0
	 * so the first text built after a (re)start gets id 0.
	 */
	public static int counter = 0;
	/**
	 * template and xmlPath are filled in pairs by pupolateBacks2, so index i of one matches index
	 * i of the other; being static, they outlive the activity and are loaded once per process.
	 */
	private static Vector<Bitmap> template = new Vector<Bitmap>();
	private static Vector<String> xmlPath = new Vector<String>();

	/**
	 * Set to true only by the double-back exit; the interstitial callbacks read it to choose
	 * between logging and finishing the activity.
	 */
	private boolean isBackPressed;
	private MoPubInterstitial mInterstitial;
	private MoPubView moPubView;
	/**
	 * Starts at 0, so the first lastCallBefore check always passes.
	 */
	private long lastInteristitial;
	private ProgressDialog dialogOpen;
	EasyTracker easyTracker;

	/**
	 * Holds the filter overlay alpha, 0 to 255, edited through the options slider on the filters
	 * tab.
	 */
	final Property property = new Property();
	/**
	 * -1 means no background chosen yet; initBackground then draws a random index, and the
	 * backgrounds tab stores the chosen file's number here.
	 */
	private int backgroundIndex = -1;
	/**
	 * Exclusive upper bound for the random pick, so indexes run from 0 to 101.
	 */
	private int backgroundNumber = 102;

	/**
	 * Off-screen TextView that creatTextView rebuilds; the sliders and colour picker restyle it
	 * and render it again instead of making a new one.
	 */
	TextView tv;

	// buttons
	int[] icons = new int[] { R.drawable.edit, R.drawable.gallery,
			R.drawable.picture, R.drawable.text, R.drawable.stickers,
			R.drawable.effect, R.drawable.frames };
	/**
	 * labels, icons, colors and colors_text are all indexed by tab position and have seven entries
	 * each, matching the H_BUTTON constants 0 to 6.
	 */
	int[] labels = new int[] { R.string.text, R.string.studio,
			R.string.backgrounds, R.string.fonts, R.string.stickers,
			R.string.filters, R.string.frames };
	/**
	 * Also used as the background colour of each tab's item list, through colors[H_BUTTON_x].
	 */
	String[] colors = new String[] { "#660000", "#993300", "#CC6600",
			"#FF9900", "#FFCC00", "#FFFF00", "#FFFF99" };
	String[] colors_text = new String[] { "#FFFFFF", "#FFFFFF", "#FFFFFF",
			"#bdbdbd", "#bdbdbd", "#bdbdbd", "#bdbdbd" };
	/**
	 * These are the positions in allTab and the values selectedPos takes; pupolateBacks branches
	 * on them.
	 */
	final int H_BUTTON_START = 0;
	final int H_BUTTON_STUDIO = 1;
	final int H_BUTTON_BACKGROUNDS = 2;
	final int H_BUTTON_FONTS = 3;
	final int H_BUTTON_STICKERS = 4;
	final int H_BUTTON_EFFECTS = 5;
	final int H_BUTTON_FRAMES = 6;

	private View optionsButton;
	HorizontalListView glr;
	ProgressDialog pDialog = null;
	/**
	 * -1 before any tab is chosen; setGallery sets it before populating, because pupolateBacks
	 * sorts files differently per tab.
	 */
	int selectedPos = -1;
	Bitmap bit = null;
	private File file;
	boolean isLayoutOver = false;
	/**
	 * allTab feeds the tab strip. mResources holds asset paths and thumb holds preview bitmaps;
	 * the list shows thumb while click handlers read mResources at the same position, so the two
	 * must stay aligned.
	 */
	Vector<String> allTab = new Vector<String>();
	Vector<String> mResources = new Vector<String>();
	Vector<Bitmap> thumb = new Vector<Bitmap>();

	protected PhotoSortrView photoSorter;

	// layout elements
	LinearLayout main;
	/**
	 * Style of the currently selected text object; onDialogAlert swaps in the tapped object's own
	 * instance, so slider and colour edits change that object.
	 */
	TextViewClass tvClass;
	View temp_view = null;

	/**
	 * Request codes that onActivityResult uses to tell the gallery picks and the share chooser
	 * apart.
	 */
	final int requestCodeForBackGround = 101;
	final int requestCodeForSticker = 102;
	final int requestCodeAfterShare = 103;

	/**
	 * Set by a back press while the bottom panel is hidden; it is cleared 2000 ms later, so only a
	 * second press within that window exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Runs on the Timer's thread; runOnUiThread moves the ad work to the main thread. The previous
	 * interstitial is destroyed before a new one replaces the field.
	 */
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mInterstitial != null)
						mInterstitial.destroy();
					mInterstitial = new MoPubInterstitial(SecondActivity.this,
							MOPUB_IDInterstitial);
					mInterstitial.setInterstitialAdListener(SecondActivity.this);
					// When loading finishes, onInterstitialLoaded shows the ad if it is ready.
					mInterstitial.load();
					Log.v("Times", "Timer Ads : ");
				}
			});
		}
	}

	Timer myTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isBackPressed = false;
		// Registers the app's recurring alarm each time the activity is created.
		AlarmReceiver.setRecurringAlarm(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Splash Screen
		ImageView img = new ImageView(getApplicationContext());
		img.setImageResource(R.drawable.splash);
		setContentView(img);
		// A delay of 0 still defers init until after onCreate returns, so the splash is set first;
		// mopub runs after init because it looks up the adview in second_layout.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
				mopub();

				// The background step does nothing, so the progress dialog appears in onPreExecute
				// and is dismissed in onPostExecute as soon as the task completes.
				new AsyncTask<Integer, Integer, Void>() {
					@Override
					protected Void doInBackground(Integer... params) {
						return null;
					}

					@Override
					protected void onPreExecute() {
						pDialog = ProgressDialog.show(SecondActivity.this, "",
								"", false, false);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(Void v) {
						if (pDialog != null) {
							pDialog.dismiss();
							pDialog = null;
						}
					}
				}.execute();
			}
		}, 0);

		// Records when ads were last shown, on the nanoTime clock, in the shared constantsD
		// holder.
		constantsD.last_ads_shown = System.nanoTime();
		myTimer = new Timer();
		MyTimerTask myTimerTask = new MyTimerTask();
		// The first ad fires after 300000 ms (5 minutes) and then repeats at that rate. The
		// double-back exit and onDestroy cancel the timer.
		myTimer.scheduleAtFixedRate(myTimerTask, 300000, 300000);

		// Tracker used by the banner and interstitial callbacks to send analytics events.
		easyTracker = EasyTracker.getInstance(this);
	}

	/**
	 * Loads the background by index from assets, padding it to two digits: index 7 opens
	 * backgrounds/background07.jpg and index 42 opens background42.jpg. If the open fails, the
	 * trace is printed and the ImageView keeps its image.
	 */
	private void initBackground() {
		if(backgroundIndex == -1) {
			Random generator = new Random();
			backgroundIndex = generator.nextInt(backgroundNumber);
		}
		
		AssetManager ass = getResources().getAssets();
		try {
				String bgNum = backgroundIndex+"";
				if(backgroundIndex<10)
					bgNum="0"+backgroundIndex;
				BufferedInputStream buf = new BufferedInputStream(ass.open(String.format(
						"backgrounds/background%s.jpg", bgNum)));
				ImageView img = (ImageView) findViewById(R.id.imageView_back);
				img.setPadding(0, 0, 0, 0);
				img.setImageBitmap(BitmapFactory.decodeStream(buf));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole editor; onCreate and the reset button both call it. backgroundIndex is
	 * kept, so a reset shows the same background, while text ids and the selection start over.
	 */
	private void init() {
		tvClass = new TextViewClass();
		tvClass.allEmoC = MainActivity.allemo;
		tvClass.text = Util.text;
		selectedPos = -1;
		isLayoutOver = false;
		setContentView(R.layout.second_layout);
		// main and optionsButton stay null until init() has inflated second_layout, and each
		// rebuild looks them up again. setGallery and onBackPressed use them.
		main = (LinearLayout) findViewById(R.id.layout_botom);
		optionsButton = findViewById(R.id.button_options);
		initBackground();
		Util.SELECTED_TEXT = 0;
		counter = 0;
		photoSorter = (PhotoSortrView) findViewById(R.id.surface);
		photoSorter.setonShowDialog(this);

		// Cleared first because init can run again, and the tabs would otherwise be added twice.
		allTab.clear();
		allTab.add("  " + getString(R.string.start) + "  ");
		allTab.add("  " + getString(R.string.studio) + "  ");
		allTab.add("  " + getString(R.string.backgrounds) + "  ");
		allTab.add("  " + getString(R.string.fonts) + "  ");
		allTab.add("  " + getString(R.string.stickers) + "  ");
		allTab.add("  " + getString(R.string.filters) + "  ");
		allTab.add("  " + getString(R.string.frames) + "  ");

		glr = (HorizontalListView) findViewById(R.id.gallery_secon_bottom);
		glr.setAdapter(new IconicAdapter(getApplicationContext()));
		glr.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setGallery(position);
			}
		});

		// The item-list area stays hidden until a tab other than "start" is opened.
		findViewById(R.id.lll).setVisibility(View.GONE);
		// Renders the initial text as object 0, since Util.SELECTED_TEXT was just set to 0.
		creatTextView();

		findViewById(R.id.button_share).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						share();
					}
				});

		findViewById(R.id.button_help).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SecondActivity.this,
								HelpActivity.class);
						startActivity(intent);
					}
				});

		// Save draws the composed area rel_main into a bitmap and writes it to external storage; a
		// null path from saveBitmapIntoSdcard selects the failure message.
		findViewById(R.id.button_save).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Util.BITMAP = finalLoadBitmapFromView(findViewById(R.id.rel_main));
							long fileExtra = System.currentTimeMillis();

							String result = saveBitmapIntoSdcard(Util.BITMAP,
									fileExtra + "", "Designs 2");
							String msg;
							if (result != null) {
								msg = getApplicationContext().getString(
										R.string.save_confirm);
							} else {
								msg = getApplicationContext().getString(
										R.string.save_failed);
							}

							AlertDialog.Builder builder = new AlertDialog.Builder(
									SecondActivity.this);
							builder.setMessage(msg);
							builder.setPositiveButton(R.string.save_alert_ok,
									null);
							AlertDialog dialog = builder.create();
							dialog.show();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Util.BITMAP is cleared even when an IOException was caught, so the
						// snapshot is not kept past this click.
						Util.BITMAP = null;
					}
				});
	}

	/**
	 * Opens one tab. List tabs fill mResources and thumb from an asset folder, make a new
	 * HorizontalListView coloured for that tab, and replace whatever main held. Stickers, filters
	 * and frames insert an extra thumbnail plus an empty path at index 0, keeping positions
	 * aligned and turning position 0 into an add or none action.
	 */
	private void setGallery(int tab) {
		findViewById(R.id.lll).setVisibility(View.VISIBLE);
		// The options button is hidden here and shown again only by the filters tab.
		optionsButton.setVisibility(View.INVISIBLE);
		// Both vectors are cleared here because pupolateBacks clears only mResources and appends
		// to thumb.
		mResources.clear();
		thumb.clear();
		selectedPos = tab;

		switch (tab) {
		case H_BUTTON_START:
			findViewById(R.id.lll).setVisibility(View.GONE);
			// The start tab shows the text tools panel in place of a list; setAction wires its
			// buttons.
			setMainLayout(R.layout.text_start);
			setAction(0);
			break;

		case H_BUTTON_STUDIO:
			// The picked image comes back through onActivityResult under requestCodeForBackGround.
			startActivityForResult(
					new Intent("android.intent.action.PICK",
							MediaStore.Images.Media.INTERNAL_CONTENT_URI),
					requestCodeForBackGround);
			break;

		case H_BUTTON_BACKGROUNDS:
			populateItemShape("backgrounds", false, false);
			HorizontalListView hv = new HorizontalListView(
					getApplicationContext(), null);
			hv.setBackgroundColor(Color
					.parseColor(colors[H_BUTTON_BACKGROUNDS]));
			hv.setAdapter(new IconicAdapter2(getApplicationContext()));

			main.setVisibility(View.VISIBLE);
			main.removeAllViews();
			main.addView(hv);

			hv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// mResources holds paths like backgrounds/background07.jpg, so stripping
					// non-digits gives "07" and then 7; any other digit in the path would also
					// join the number.
					AssetManager ass = getResources().getAssets();
					try {
						BufferedInputStream buf = new BufferedInputStream(
								ass.open(mResources.get(position)));

						// The file's number is stored so that init(), on reset, reloads this same
						// background through initBackground.
						backgroundIndex = Integer.parseInt(mResources.get(position).replaceAll("\\D", ""));
						ImageView img = (ImageView) findViewById(R.id.imageView_back);
						img.setPadding(0, 0, 0, 0);
						img.setImageBitmap(BitmapFactory.decodeStream(buf));
						
						} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			break;

		// On this tab pupolateBacks puts the font files into mResources and their jpg previews
		// into thumb, so preview i matches font i only if the listing keeps them in the same
		// order.
		case H_BUTTON_FONTS:
			populateItemShape("fonts", false, false);
			HorizontalListView hv2 = new HorizontalListView(
					getApplicationContext(), null);
			hv2.setBackgroundColor(Color.parseColor(colors[H_BUTTON_FONTS]));
			hv2.setAdapter(new IconicAdapter2(getApplicationContext()));

			main.setVisibility(View.VISIBLE);
			main.removeAllViews();
			main.addView(hv2);
			hv2.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// -1 means no text is selected, for example right after one was deleted.
					if (Util.SELECTED_TEXT == -1) {
						Toast.makeText(SecondActivity.this,
								"please select one text", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The new font goes into the selected text's style, and creatTextView
						// re-renders that object under its current id.
						tvClass.textFont = mResources.get(position);
						creatTextView();
					}
				}
			});
			break;

		// Sticker files go into both vectors at once, so each path lines up with its own decoded
		// bitmap.
		case H_BUTTON_STICKERS:
			populateItemShape("stickers", false, false);
			thumb.add(0, BitmapFactory.decodeResource(getResources(),
					R.drawable.gv_icon_add));
			mResources.add(0, "");
			HorizontalListView hv3 = new HorizontalListView(
					getApplicationContext(), null);
			hv3.setBackgroundColor(Color.parseColor(colors[H_BUTTON_STICKERS]));
			hv3.setAdapter(new IconicAdapter2(getApplicationContext()));

			main.setVisibility(View.VISIBLE);
			main.removeAllViews();
			main.addView(hv3);
			hv3.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the inserted add icon; the picked image comes back through
					// onActivityResult under requestCodeForSticker.
					if (position == 0) {
						startActivityForResult(
								new Intent(
										"android.intent.action.PICK",
										MediaStore.Images.Media.INTERNAL_CONTENT_URI),
								requestCodeForSticker);
					} else {
						AssetManager ass = getResources().getAssets();
						try {
							BufferedInputStream buf = new BufferedInputStream(
									ass.open(mResources.get(position)));
							// Stickers are type 1 objects with no text id (-1) and no text style.
							populate(BitmapFactory.decodeStream(buf), 1, "", -1,
									null);
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			});

			break;

		case H_BUTTON_EFFECTS:
			// This is the only tab that shows the options button, and that button opens the
			// filter-opacity slider.
			optionsButton.setVisibility(View.VISIBLE);
			optionsButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					seekBarSet(v);
				}
			});

			populateItemShape("filters", false, false);
			thumb.add(0, BitmapFactory.decodeResource(getResources(),
					R.drawable.gv_icon_none));
			mResources.add(0, "");
			HorizontalListView hv4 = new HorizontalListView(
					getApplicationContext(), null);
			hv4.setBackgroundColor(Color.parseColor(colors[H_BUTTON_EFFECTS]));
			hv4.setAdapter(new IconicAdapter2(getApplicationContext()));

			main.setVisibility(View.VISIBLE);
			main.removeAllViews();
			main.addView(hv4);
			hv4.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the inserted "none" entry and removes the filter overlay.
					if (position == 0) {
						ImageView img = (ImageView) findViewById(R.id.imageView_filters);
						img.setImageBitmap(null);
					} else {

						AssetManager ass = getResources().getAssets();
						try {
							BufferedInputStream buf = new BufferedInputStream(
									ass.open(mResources.get(position)));

							ImageView img = (ImageView) findViewById(R.id.imageView_filters);
							img.setImageBitmap(BitmapFactory.decodeStream(buf));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;

		case H_BUTTON_FRAMES:
			populateItemShape("frames", false, false);
			thumb.add(0, BitmapFactory.decodeResource(getResources(),
					R.drawable.gv_icon_none));
			mResources.add(0, "");
			HorizontalListView hv5 = new HorizontalListView(
					getApplicationContext(), null);
			hv5.setBackgroundColor(Color.parseColor(colors[H_BUTTON_FRAMES]));
			hv5.setAdapter(new IconicAdapter2(getApplicationContext()));

			main.setVisibility(View.VISIBLE);
			main.removeAllViews();
			main.addView(hv5);
			hv5.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the inserted "none" entry and removes the frame.
					if (position == 0) {

						ImageView img = (ImageView) findViewById(R.id.imageView_frame);
						img.setImageBitmap(null);

					} else {

						AssetManager ass = getResources().getAssets();
						try {
							BufferedInputStream buf = new BufferedInputStream(
									ass.open(mResources.get(position)));
							ImageView img = (ImageView) findViewById(R.id.imageView_frame);
							img.setImageBitmap(BitmapFactory.decodeStream(buf));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a fresh TextView from tvClass and puts it in a full-screen Dialog that is shown and
	 * then cancelled at once. The cancel listener does the real work: it renders the view and
	 * loads it as a type 3 object under the current Util.SELECTED_TEXT.
	 */
	private void creatTextView() {

		tv = new TextView(getApplicationContext());
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setTextSize(tvClass.textSize);
		tv.setTextColor(tvClass.color);
		tv.setText(Util.text);

		Typeface face = null;
		try {

			// An empty textFont keeps the default typeface; a failed font load is caught and also
			// leaves the default.
			if (tvClass.textFont.length() != 0)
				face = Typeface.createFromAsset(getAssets(), tvClass.textFont);

			if (face != null)
				tv.setTypeface(face);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Radius 6 with a 4,4 offset in sColor; the default sColor of 0 has zero alpha, so no
		// shadow shows until a shadow colour is picked.
		tv.setShadowLayer(6, 4, 4, tvClass.sColor);

		Dialog d = new Dialog(this);
		d.setContentView(tv);
		WindowManager.LayoutParams attributes = d.getWindow().getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		d.getWindow().setAttributes(attributes);
		d.show();
		d.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				populate(loadBitmapFromView(tv), 3, "sds", Util.SELECTED_TEXT, tvClass);
			}
		});
		d.cancel();
	}

	/**
	 * Applies tvClass.textFont to tv the same way creatTextView does, without rendering; tv must
	 * already exist.
	 */
	private void setFontTypeFace() {

		Typeface face = null;
		try {

			if (tvClass.textFont.length() != 0)
				face = Typeface.createFromAsset(getAssets(), tvClass.textFont);

			if (face != null)
				tv.setTypeface(face);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wires the text tools panel inflated by setMainLayout(R.layout.text_start); the four slider
	 * buttons all go to seekBarSet, which tells them apart by view id.
	 */
	private void setAction(int arg2) {

		findViewById(R.id.button_opacity).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						seekBarSet(v);
					}
				});

		findViewById(R.id.button_reflection).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						seekBarSet(v);
					}
				});

		findViewById(R.id.button_size).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						seekBarSet(v);
					}
				});

		findViewById(R.id.button_space).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						seekBarSet(v);
					}
				});

		findViewById(R.id.button_shd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// tempView records which button opened the picker; colorChanged reads its id to
				// decide between shadow colour and text colour.
				tempView = v;
				ColorPickerDialog p = new ColorPickerDialog(SecondActivity.this,
						SecondActivity.this, "color", Color.RED, Color.RED);
				p.show();
			}
		});

		findViewById(R.id.button_color).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tempView = v;
						ColorPickerDialog p = new ColorPickerDialog(
								SecondActivity.this, SecondActivity.this,
								"color", Color.RED, Color.RED);
						p.show();
					}
				});

		findViewById(R.id.button_reset).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reset rebuilds the editor through init; objects already placed in the
						// old PhotoSortrView go with the old layout.
						init();
					}
				});

		findViewById(R.id.button_edit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						openEditDialog();
					}

				});

		findViewById(R.id.button_new).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Pre-increment gives the new text an id higher than any handed out since
						// the last init; a fresh default style is then edited in the text editor.
						Util.SELECTED_TEXT = ++counter;
						tvClass = new TextViewClass();
						openEditDialog();
					}

				});
	}

	View tempView = null;

	/**
	 * Opens a slider dialog for the property tied to the button pressed. Ranges are opacity 0–255,
	 * reflection 0–255, size 0–200, filter 0–255 and line spacing 0–50. The filter slider works
	 * without a selected text; the others need one.
	 */
	private void seekBarSet(final View view) {
		if (Util.SELECTED_TEXT == -1 && view.getId() != R.id.button_options) {
			Toast.makeText(SecondActivity.this, "please select one text",
					Toast.LENGTH_SHORT).show();
			return;
		}
		final Dialog dlg = new Dialog(this);
		dlg.setContentView(R.layout.seek_bar);
		// A transparent background so only the slider layout shows.
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.setCanceledOnTouchOutside(true);

		// Each branch sets the max before the progress, because SeekBar clamps progress to its
		// current max.
		SeekBar pdb = (SeekBar) dlg.findViewById(R.id.seekBar1);
		pdb.setMax(100);

		if (view.getId() == R.id.button_opacity) {
			pdb.setMax(255);
			pdb.setProgress(tvClass.alpha);
		} else if (view.getId() == R.id.button_reflection) {
			pdb.setMax(255);
			pdb.setProgress(tvClass.reflectorAlpha);
		} else if (view.getId() == R.id.button_size) {
			pdb.setMax(200);
			pdb.setProgress(tvClass.textSize);
		} else if (view.getId() == R.id.button_options) {
			pdb.setMax(255);
			pdb.setProgress(property.filterAlpha);
		} else if (view.getId() == R.id.button_space) {
			pdb.setMax(50);
			pdb.setProgress(tvClass.lineSpace);
		}

		pdb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// flag stays true for text properties, which need the text re-rendered; the filter
				// slider only changes the overlay ImageView's alpha.
				boolean flag = true;
				if (view.getId() == R.id.button_opacity) {
					tvClass.alpha = progress;
				} else if (view.getId() == R.id.button_reflection) {
					tvClass.reflectorAlpha = progress;
				} else if (view.getId() == R.id.button_size) {
					tvClass.textSize = progress;
				} else if (view.getId() == R.id.button_options) {
					property.filterAlpha = progress;
					flag = false;
					ImageView img = (ImageView) findViewById(R.id.imageView_filters);
					img.setAlpha(property.filterAlpha);
				} else if (view.getId() == R.id.button_space) {
					// Line spacing is kept at least 1: a slider at 0 stores 1.
					if (progress == 0)
						progress += 1;
					tvClass.lineSpace = progress;
				}
				if (flag) {
					// If no TextView exists yet, creatTextView builds and renders one; otherwise
					// the existing view is resized and rendered again under the same id.
					if (tv == null) {
						creatTextView();
					} else {
						tv.setTextSize(tvClass.textSize);
						populate(loadBitmapFromView(tv), 3, "", Util.SELECTED_TEXT,
								tvClass);
					}
				}
			}
		});
		dlg.show();
	}

	/**
	 * Puts a layout into the bottom container. The root's touch listener returns true, consuming
	 * every touch it receives so none pass through to views beneath. isLayoutOver records that a
	 * panel is open.
	 */
	protected void setMainLayout(int layout) {
		isLayoutOver = true;
		LayoutInflater obj_inflater = (LayoutInflater) (getSystemService(LAYOUT_INFLATER_SERVICE));
		View baseView = obj_inflater.inflate(layout, null);
		baseView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		LinearLayout baseLayout = (LinearLayout) findViewById(R.id.layout_botom);
		baseLayout.setVisibility(View.VISIBLE);
		baseLayout.removeAllViews();
		baseLayout.addView(baseView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Type 3 (text) bitmaps get a reflection first. If that throws an Exception nothing is added;
	 * on OutOfMemoryError the plain bitmap is still added. counter is the text id that
	 * PhotoSortrView receives.
	 */
	protected void populate(Bitmap bit, int type, String text, int counter,
			TextViewClass tvClass) {

		if (type == 3) {
			try {
				bit = reflectorCreator(bit);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} catch (OutOfMemoryError ee) {
				ee.printStackTrace();
			}
		}

		if (photoSorter != null)
			photoSorter.loadImages(this, bit, type, text, counter, tvClass);

	}

	/**
	 * Applies the text with emoji spans from tvClass, the strike, underline and bold paint flags,
	 * gravity and line spacing, then draws the view into an ARGB_8888 bitmap. Each flag is set or
	 * cleared explicitly, because tv is reused and may carry flags from an earlier render.
	 */
	protected Bitmap loadBitmapFromView(View v) {

		MainActivity.setTextInTextView(((TextView) v), this, tvClass.text,
				tvClass.allEmoC);

		((TextView) v).setMinLines(10);
		Log.w("text", ((TextView) v).getText().toString()+"");
		
		if(tvClass.isStrick)
			((TextView) v).setPaintFlags(((TextView) v).getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
		else
			((TextView) v).setPaintFlags(((TextView) v).getPaintFlags()&~Paint.STRIKE_THRU_TEXT_FLAG);
		
		if(tvClass.isUnderline)
			((TextView) v).setPaintFlags(((TextView) v).getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		else
			((TextView) v).setPaintFlags(((TextView) v).getPaintFlags()&~Paint.UNDERLINE_TEXT_FLAG);
		
		if(tvClass.isBold)
			((TextView) v).setPaintFlags(((TextView) v).getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
		else
			((TextView) v).setPaintFlags(((TextView) v).getPaintFlags()&~Paint.FAKE_BOLD_TEXT_FLAG);

		((TextView) v).setGravity(tvClass.gravity1 | tvClass.gravity2);
		((TextView) v).setLineSpacing(tvClass.lineSpace, 1);

		int w1, h;
		try {
			// From API 19 the view is measured at its natural size and laid out so it has bounds
			// to draw; older versions use its current size.
			if (Build.VERSION.SDK_INT >= 19) {
				v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				w1 = v.getMeasuredWidth();
				h = v.getMeasuredHeight();
				v.layout(0, 0,w1,  h);
			}else{
				w1 = v.getWidth();
				h = v.getHeight();
			}
			
			// A zero size falls back to 100 x 70 because createBitmap rejects zero dimensions; an
			// exception while measuring falls back to 100 x 7.
			if (w1 == 0) {
				w1 = 100;
			}

			if (h == 0) {
				h = 70;
			}

		} catch (Exception e) {
			w1 = 100;
			h = 7;
		}

		Log.v("v size", "v sizes is : w = " + w1 + " H = " + h);
		Bitmap b = Bitmap.createBitmap(w1, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		v.draw(c);

		// DST_OUT erases destination alpha in proportion to this colour's alpha. For alpha 200:
		// 255 − 200 = 55 = 0x37, so about 78% of each pixel's alpha is kept. At the default
		// alpha of 255 the value is 0 and nothing is erased.
		final int colour = (255 - tvClass.alpha) << 24;

		c.drawColor(colour, Mode.DST_OUT);
		c.save();
		c.rotate(90, 0, 0);
		v.setVisibility(View.GONE);
		c.restore();
		return b;
	}

	/**
	 * Snapshots a view at its current on-screen size; the view must already be laid out with a
	 * nonzero width and height, or createBitmap throws.
	 */
	protected Bitmap finalLoadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Delegates to pupolateBacks; the two flags do not affect the result.
	 */
	private void populateItemShape(String path, boolean isBack, boolean isItem) {
		pupolateBacks(path);
	}

	/**
	 * Lists the asset folder and sorts each file by the current tab. Stickers: every path and
	 * bitmap are kept. Fonts: non-jpg names are paths and jpg names are previews. Everything else:
	 * names containing "thumb" are previews and the rest are paths. Any failure stops the loop and
	 * leaves the vectors partly filled.
	 */
	private void pupolateBacks(String path) {
		mResources.removeAllElements();
		try {
			AssetManager ass = getResources().getAssets();

			String[] files = getAssets().list(path);
			for (String s : files) {
				BufferedInputStream buf = new BufferedInputStream(ass.open(path
						+ "/" + s));
				if (selectedPos == H_BUTTON_STICKERS) {
					mResources.add(path + "/" + s);
					Bitmap bitmap = BitmapFactory.decodeStream(buf);
					thumb.add(bitmap);
				} else if (selectedPos == H_BUTTON_FONTS) {
					if (!s.contains("jpg")) {
						mResources.add(path + "/" + s);
					} else {
						Bitmap bitmap = BitmapFactory.decodeStream(buf);
						thumb.add(bitmap);
					}
				} else {
					if (!s.contains("thumb")) {
						mResources.add(path + "/" + s);
					} else {
						Bitmap bitmap = BitmapFactory.decodeStream(buf);
						thumb.add(bitmap);
					}
				}
				buf.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * position is 0-based while the file numbers start at 1, with two-digit padding: position = 4
	 * loads background05.jpg.
	 */
	private void setThemeX(int position) {
		HashMap<String, String> allProperty = CityIdParse.XMLparse(
				getApplicationContext(), xmlPath.get(position));

		String append;
		int i = position + 1;
		if (i < 10)
			append = "0" + i;
		else
			append = i + "";

		AssetManager ass = getResources().getAssets();
		try {

			BufferedInputStream buf = new BufferedInputStream(ass
					.open("backgrounds/background" + append + ".jpg"));
			Log.w("back", "backgrouns/background" + append + ".jpg");
			ImageView img = (ImageView) findViewById(R.id.imageView_back);
			img.setImageBitmap(BitmapFactory.decodeStream(buf));
			// From position 30 on (i > 30) the font falls back to number 06; lower positions use
			// the font with the background's number.
			if (i > 30)
				append = "06";
			tvClass.color = Color.parseColor(allProperty
					.get(CityIdParse.textcolor));
		} catch (Exception e) {
			tvClass.color = Color.BLACK;
			e.printStackTrace();
		}
		try {
			tvClass.textSize = Integer.parseInt(allProperty
					.get(CityIdParse.textsize));
			tvClass.textFont = "fonts/font" + append + ".ttf";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The text is re-rendered with the template's style before tv is restyled in place.
		creatTextView();
		tv.setTextSize(tvClass.textSize);
		tv.setTextColor(tvClass.color);
	}

	/**
	 * Returns at once when both static lists are already filled, so the asset scan runs once per
	 * process. Otherwise each subfolder adds one thumbnail plus config path per jpg it contains.
	 */
	private void pupolateBacks2(String path) {

		if (template.size() > 0 && xmlPath.size() > 0) {
			Log.w("size ", template.size() + ">>>" + xmlPath.size());
			return;
		}

		template.removeAllElements();
		xmlPath.removeAllElements();
		try {
			AssetManager ass = getResources().getAssets();

			int i = 1;
			String[] files = getAssets().list(path);
			// i counts subfolders, not files. Every jpg in the third subfolder adds
			// background03.thumb.jpg together with that folder's config.xml path.
			for (String s : files) {
				String append;
				String path2 = path + "/" + s;
				String[] l = getAssets().list(path2);
				for (String a : l) {
					if (i < 10)
						append = "0" + i;
					else
						append = i + "";

					if (a.contains("jpg")) {
						BufferedInputStream buf = new BufferedInputStream(ass
								.open("backgrounds/background" + append
										+ ".thumb.jpg"));
						if (buf != null) {
							Bitmap bitmap = BitmapFactory.decodeStream(buf);
							template.add(bitmap);
							xmlPath.add(path2 + "/config.xml");
						}
					}
				}
				i++;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDialogAlert(final Img img) {

		final Dialog dialog = new Dialog(this);

		if (img.type == 3) {
			Util.SELECTED_TEXT = img.counter;
			tvClass = img.tvclass;
		}

		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);

		if (img.getType() == 1) {
			dialog.findViewById(R.id.button_crop).setVisibility(View.INVISIBLE);
		} else if (img.getType() == 3) {
			Button b = (Button) dialog.findViewById(R.id.button_crop);
			b.setVisibility(View.VISIBLE);
			b.setBackgroundResource(R.drawable.edit_text_d);
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// Clicking move-to-front first makes this text the current one (tvClass and
					// Util.SELECTED_TEXT). That way openEditDialog loads this object's properties
					// rather than the previous ones.
					dialog.findViewById(R.id.button_movetofront).performClick();
					openEditDialog();
				}
			});

		} else if (img.getType() == 0) {
			dialog.findViewById(R.id.button_crop).setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.button_delet).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// −1 marks "no text selected"; the fonts tab, the text sliders and the
						// colour picker check for it before changing a text.
						if (img.getType() == 3)
							Util.SELECTED_TEXT = -1;
						// The object is removed from PhotoSortrView; stickers and images leave the
						// text selection as it was.
						photoSorter.deletObject(img);
					}
				});
		dialog.findViewById(R.id.button_movetofront).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();

						if (img.getType() == 3) {
							Util.SELECTED_TEXT = img.counter;
							tvClass = img.tvclass;
							// Selecting a text here also restores its style and id, so the next
							// slider or colour change re-renders that object.
							photoSorter.objectMoveToFront(img);
						} else {
							photoSorter.objectMoveToFront(img);
						}
					}
				});
		dialog.show();
	}

	/**
	 * Erases alpha in proportion to opacity: 0 leaves the bitmap as it was and 255 clears it; 64
	 * keeps about 75% of each pixel's alpha, since (255 − 64) / 255 ≈ 0.75. Immutable input is
	 * copied first, because a Canvas needs a mutable bitmap.
	 */
	private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
		Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(
				Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mutableBitmap);
		int colour = (opacity & 0xFF) << 24;
		canvas.drawColor(colour, PorterDuff.Mode.DST_OUT);
		return mutableBitmap;
	}

	/**
	 * Returns a bitmap twice as tall: the original on top and a vertically flipped copy below,
	 * drawn at alpha 255 − reflectorAlpha. A 100 x 70 text gives 100 x 140. At the default
	 * reflectorAlpha of 255 the reflection is invisible; a slider at 55 draws it at alpha 200.
	 */
	private Bitmap reflectorCreator(Bitmap originalImage) throws Exception {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 0,
				width, height, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height
				+ height, Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAlpha(255 - tvClass.reflectorAlpha);
		canvas.drawBitmap(reflectionImage, 0, height,
				deafaultPaint);
		return bitmapWithReflection;
	}

	private void openEditDialog() {

		// The editor opens only when the rel_main_edit container exists in the current layout;
		// otherwise nothing happens.
		if (setMainLayout2(R.layout.activity_main, R.id.rel_main_edit)) {
			final EditText edText = (EditText) findViewById(R.id.editText_text);

			edText.setText(MainActivity.setSpans(null, tvClass.text.length() - 1, tvClass.text, tvClass.allEmoC),
					BufferType.SPANNABLE);

			findViewById(R.id.button_emo).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							populateItemShape(edText);
						}
					});

			ImageButton b = (ImageButton) findViewById(R.id.button_next);
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
					// The typed text replaces tvClass.text, and Util.text is only logged beside
					// it.
					tvClass.text = edText.getText().toString();
					Log.v("Text", "Text Added is : " + tvClass.text);
					Log.v("Text", "Text Added is util.text : " + Util.text);
					// The typed text goes into tvClass first, and the object is then re-rendered
					// under the id in Util.SELECTED_TEXT.
					populate(loadBitmapFromView(tv), 3, "", Util.SELECTED_TEXT, tvClass);

					View view = findViewById(R.id.rel_main_edit);
					if (view != null)
						view.setVisibility(View.GONE);
				}
			});

			findViewById(R.id.button_clear).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing also empties the emoji map, so no emoji positions are
							// applied to the now empty text.
							edText.setText("");
							if (tvClass.allEmoC != null)
								tvClass.allEmoC.clear();
						}
					});

			findViewById(R.id.button_close).setVisibility(View.VISIBLE);
			findViewById(R.id.button_close).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
							edText.setText("");
							View view = findViewById(R.id.rel_main_edit);
							if (view != null)
								view.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * Like setMainLayout but for any container id; returns false and leaves the screen unchanged
	 * when the container is not in the current layout.
	 */
	protected boolean setMainLayout2(int layout, int container) {
		boolean retVal = false;
		LayoutInflater obj_inflater = (LayoutInflater) (getSystemService(LAYOUT_INFLATER_SERVICE));
		View baseView = obj_inflater.inflate(layout, null);
		baseView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		LinearLayout baseLayout = (LinearLayout) findViewById(container);
		if (baseLayout != null) {
			baseLayout.setVisibility(View.VISIBLE);
			baseLayout.removeAllViews();
			baseLayout.addView(baseView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Shows the emoji grid over the editor. Each click appends two spaces and has
	 * MainActivity.addEmo record the chosen emoji in this text's allEmoC map, tied to the
	 * EditText.
	 */
	protected void populateItemShape(final EditText edText) {

		setMainLayout2(R.layout.layout_gallery, R.id.rel_main_dialog);
		GridView gridview = (GridView) findViewById(R.id.gridView_images);
		IconicAdapter3 aad = new IconicAdapter3(this);
		gridview.setAdapter(aad);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				edText.setText(edText.getText().toString() + "  ");
				MainActivity.addEmo(edText, MainActivity.mResources.get(position),
						tvClass.allEmoC);
			}
		});

		findViewById(R.id.button_colse_img).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.rel_main_dialog).setVisibility(
								View.GONE);
					}
				});
	}

	/**
	 * Adapter for the tab strip over allTab; each position shows a label, colours and icon from
	 * the arrays of the same index.
	 */
	class IconicAdapter extends ArrayAdapter<String> {
		Context context;

		IconicAdapter(Context context) {
			super(context, R.layout.text_item, allTab);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Positions past the seven labels reuse the last label, colour and icon.
			if (position >= labels.length)
				position = labels.length - 1;
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.text_item, null);
			}

			Button im = (Button) v.findViewById(R.id.textView_item);
			im.setText(labels[position]);
			im.setTextColor(Color.parseColor(colors_text[position]));
			im.setBackgroundColor(Color.parseColor(colors[position]));
			im.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
			return (v);
		}
	}

	/**
	 * Preview list for the current tab over thumb. Items are 200 px square when the display is
	 * wider than 1000 px, else 96 px; below API 13 the width stays 1, so 96 px is used.
	 */
	class IconicAdapter2 extends ArrayAdapter<Bitmap> {
		Context context;

		IconicAdapter2(Context context) {
			super(context, R.layout.griditems, thumb);
			this.context = context;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.griditems, null);
			}
			ImageView im = (ImageView) v.findViewById(R.id.gridimage);
			int w = 1;
			if (Build.VERSION.SDK_INT >= 13) {
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				try {
					display.getSize(size);
					w = size.x;
				}catch(Exception e){
					
				}
			}

			if (w > 1000) {
				im.getLayoutParams().width = 200;
				im.getLayoutParams().height = 200;
			} else {
				im.getLayoutParams().width = 96;
				im.getLayoutParams().height = 96;
			}
			im.setImageBitmap(thumb.get(position));
			return (v);
		}
	}

	/**
	 * Grid adapter over thumb with fixed 72 px items stretched to fit.
	 */
	class StickerGrid extends ArrayAdapter<Bitmap> {
		Context context;

		StickerGrid(Context context) {
			super(context, R.layout.griditems, thumb);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.griditems, null);
			}
			ImageView im = (ImageView) v.findViewById(R.id.gridimage);
			im.getLayoutParams().width = 72;
			im.getLayoutParams().height = 72;
			im.setScaleType(ScaleType.FIT_XY);
			im.setImageBitmap(thumb.get(position));
			return (v);
		}
	}

	/**
	 * Grid adapter over the static template list with 96 px items.
	 */
	class TemplateAdapter extends ArrayAdapter<Bitmap> {
		Context context;

		TemplateAdapter(Context context) {
			super(context, R.layout.griditems, template);
			this.context = context;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.griditems, null);
			}
			ImageView im = (ImageView) v.findViewById(R.id.gridimage);
			im.getLayoutParams().width = 96;
			im.getLayoutParams().height = 96;
			im.setScaleType(ScaleType.FIT_XY);
			im.setImageBitmap(template.get(position));
			return (v);
		}
	}

	/**
	 * Same as TemplateAdapter but with 72 px items.
	 */
	class TemplateAdapter2 extends ArrayAdapter<Bitmap> {
		Context context;

		TemplateAdapter2(Context context) {
			super(context, R.layout.griditems, template);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.griditems, null);
			}
			ImageView im = (ImageView) v.findViewById(R.id.gridimage);
			im.getLayoutParams().width = 72;
			im.getLayoutParams().height = 72;
			im.setScaleType(ScaleType.FIT_XY);
			im.setImageBitmap(template.get(position));
			return (v);
		}
	}

	/**
	 * Emoji grid adapter over MainActivity's static list. The list is filled only when empty,
	 * after super has taken it; ArrayAdapter keeps the list it is given, so the bitmaps added here
	 * still show.
	 */
	class IconicAdapter3 extends ArrayAdapter<Bitmap> {
		Context context;

		IconicAdapter3(Context context) {
			super(context, R.layout.griditems, MainActivity.mResources);

			if (MainActivity.mResources.size() == 0)
				pupolateBacks("emojis");

			this.context = context;
		}

		/**
		 * Fills MainActivity.mResources with every file in the folder decoded as a bitmap; this is
		 * separate from the activity's own pupolateBacks.
		 */
		private void pupolateBacks(String path) {
			MainActivity.mResources.removeAllElements();
			try {
				AssetManager ass = getResources().getAssets();

				String[] files = getAssets().list(path);
				for (String s : files) {
					BufferedInputStream buf = new BufferedInputStream(ass
							.open(path + "/" + s));
					Bitmap bitmap = BitmapFactory.decodeStream(buf);
					MainActivity.mResources.add(bitmap);
					buf.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.griditems, null);
			}
			ImageView im = (ImageView) v.findViewById(R.id.gridimage);
			im.setScaleType(ScaleType.FIT_XY);
			im.setImageBitmap(MainActivity.mResources.get(position));
			return (v);
		}
	}

	/**
	 * Looks up the file path for a content Uri by reading the DATA column from the first row of a
	 * managed query.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			isBackPressed = true;
			myTimer.cancel();
			finish();
		}

		if(main != null) {
			if(main.getVisibility() == View.INVISIBLE) {
				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(this, getResources().getString(R.string.doubleback), Toast.LENGTH_SHORT).show();
			}
		}

		main.setVisibility(View.INVISIBLE);
		optionsButton.setVisibility(View.INVISIBLE);
		
		new Handler().postDelayed(new Runnable() {

	        @Override
	        public void run() {
	            doubleBackToExitPressedOnce=false;                       
	        }
	    }, 2000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestCodeAfterShare) {
			if (lastCallBefore(1))
				mopub();
		} else {
			if (resultCode == RESULT_OK) {
				if (requestCode == requestCodeForBackGround) {
					Bitmap photo = decodeSampledBitmapFromFile(
							getRealPathFromURI(data.getData()), 612, 612);
					ImageView img = (ImageView) findViewById(R.id.imageView_back);
					if (img != null) {
						img.setPadding(0, 0, 0, 0);
						img.setImageBitmap(photo);
					}
				} else if (requestCode == requestCodeForSticker) {
					Bitmap photo = decodeSampledBitmapFromFile(
							getRealPathFromURI(data.getData()), 300, 300);
					populate(photo, 1, "", -1, null);
				}
			}
		}
	}

	/**
	 * i is in units of two minutes: i = 1 needs more than 120000 ms since the last true result.
	 * The timestamp moves only when true is returned.
	 */
	private boolean lastCallBefore(int i) {
		if (System.currentTimeMillis() - lastInteristitial > i * 2 * 1000 * 60) {
			lastInteristitial = System.currentTimeMillis();
			return true;
		} else
			return false;
	}

	/**
	 * Style of one text object, held by PhotoSortrView objects and swapped into tvClass on
	 * selection. Defaults: black, size 40, fully opaque (alpha 255), invisible reflection
	 * (reflectorAlpha 255), line space 1, bottom and centre-horizontal gravity, no font file.
	 * allEmoC maps integer keys to the emojis placed in the text.
	 */
	public class TextViewClass {
		int color = Color.BLACK;
		boolean isStrick = false;
		boolean isUnderline = false;
		boolean isBold = false;
		int alpha = 255;
		int lineSpace = 1;
		String text = "";
		int gravity1 = Gravity.BOTTOM;
		int gravity2 = Gravity.CENTER_HORIZONTAL;
		int reflectorAlpha = 255;
		int rotation = 0;
		int sColor = 0;
		int textSize = 40;
		int gravity = Gravity.BOTTOM;
		String textFont = "";
		HashMap<Integer, emoAdd> allEmoC = new HashMap<Integer, emoAdd>();
	}

	class Property {
		int filterAlpha = 255;
	}

	@Override
	public void colorChanged(String key, int color) {
		if (Util.SELECTED_TEXT == -1) {
			Toast.makeText(SecondActivity.this, "please select one text",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (tempView.getId() == R.id.button_shd) {
			tvClass.sColor = color;
			if (tv == null) {
				creatTextView();
			} else {
				tv.setShadowLayer(6, 4, 4, tvClass.sColor);
				populate(loadBitmapFromView(tv), 3, Util.text, Util.SELECTED_TEXT, tvClass);
			}

		} else if (tempView.getId() == R.id.button_color) {
			tvClass.color = color;
			if (tv == null) {
				creatTextView();
			} else {
				tv.setTextColor(tvClass.color);
				populate(loadBitmapFromView(tv), 3, Util.text, Util.SELECTED_TEXT, tvClass);
			}
		}
	}


	/**
	 * Picks one subsampling factor from the shorter side: 3000 x 2000 with 612 x 612 requested
	 * gives round(2000 / 612) = round(3.27) = 3. Images within the requested size on both sides
	 * keep 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			if (width > height)
				inSampleSize = Math.round((float) height / (float) reqHeight);
			else
				inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}

	/**
	 * Two decodes: the first only fills outWidth and outHeight without pixels, so the factor can
	 * be chosen before the full image is loaded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String file,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);

		// Calculate inSampleSize
		options.inSampleSize = SecondActivity.calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file, options);
	}

	private void share() {
		String path = "";
		try {
			Util.BITMAP = finalLoadBitmapFromView(findViewById(R.id.rel_main));
			long fileExtra = System.currentTimeMillis();

			path = saveBitmapIntoSdcard(Util.BITMAP, fileExtra + "",
					"Designs 2");

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (path == null || path.length() == 0)
			return;

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
		share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share your wish");
		share.putExtra(android.content.Intent.EXTRA_TEXT, "test");
		// Started for a result so onActivityResult can reload the banner once the chooser returns.
		startActivityForResult(
				Intent.createChooser(share, getResources().getString(
						R.string.share_dialog_title)), requestCodeAfterShare);

		Util.BITMAP = null;
	}

	/**
	 * Writes a PNG named folderName plus a fourteen-digit timestamp into the folder under external
	 * storage, then asks the media scanner to index it. Returns the absolute path, or null after
	 * any exception; two saves in the same second produce the same name and the second overwrites
	 * the first.
	 */
	private String saveBitmapIntoSdcard(Bitmap bitmap, String name,
			String folderName) throws IOException {

		String s1 = null;
		OutputStream out = null;
		createBaseDirctory(folderName);

		try {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String filename = folderName + sdf.format(date) + ".png";
			file = new File(dir, "/" + filename);

			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			if (Build.VERSION.SDK_INT < 19) {
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			} else {
				MediaScannerConnection.scanFile(
						SecondActivity.this,
						new String[] { dir + "/" + filename },
						null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								Log.i(TAG, "Scanned " + path);
							}
						});
			}

			out.flush();
			out.close();
			s1 = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null)
				out.close();
		}
		return s1;
	}

	/**
	 * Sets the static dir whether or not mkdir succeeds; mkdir returns false both when the folder
	 * exists and when it cannot be made.
	 */
	public void createBaseDirctory(String folderName) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		dir = new File(extStorageDirectory + "/" + folderName);
		if (dir.mkdir())
			System.out.println("Directory created");
		else
			System.out.println("Directory is not created or exists");
	}

	static final String MOPUB_ID = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
	static final String MOPUB_IDInterstitial = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * adview must be in the current layout, so this can run only after init has set second_layout.
	 */
	protected void mopub() {
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(MOPUB_ID);
		moPubView.loadAd();
		moPubView.setBannerAdListener(this);
	}

	@Override
	protected void onDestroy() {
		myTimer.cancel();
		moPubView.destroy();
		if (mInterstitial != null)
			mInterstitial.destroy();

		super.onDestroy();
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		// Each banner callback sends one analytics event in category "Ads", action "Banner",
		// labelled with the callback name.
		easyTracker
				.send(MapBuilder
						.createEvent("Ads", "Banner", "onBannerClicked", null)
						.build());
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		easyTracker
				.send(MapBuilder
						.createEvent("Ads", "Banner", "onBannerFailed", null)
						.build());
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		easyTracker
				.send(MapBuilder
						.createEvent("Ads", "Banner", "onBannerLoaded", null)
						.build());
	}

	/**
	 * Interstitial callbacks log "Exit" when the double-back exit set isBackPressed and "Enter"
	 * otherwise.
	 */
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		if (isBackPressed)
			Log.i("MoPub", "Exit-Ad is clicked.");
		else
			Log.i("MoPub", "Enter-Ad is clicked.");

		easyTracker
				.send(MapBuilder
						.createEvent("Ads", "Interstitial",
								"onInterstitialClicked", null).build());
	}

	/**
	 * Dismisses the progress dialog started by waiting, if one is showing.
	 */
	private void dismissDialog() {
		if (dialogOpen != null) {
			dialogOpen.dismiss();
			dialogOpen = null;
		}
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if (isBackPressed) {
			Log.i("MoPub", "Exit-Ad is dismissed.");
			dismissDialog();
			finish();
		} else
			Log.i("MoPub", "Enter-Ad is dismissed.");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		// A failed ad also lets an exit finish, so leaving never waits on an ad.
		if (isBackPressed) {
			Log.i("MoPub", "Exit-Ad is failed.");
			dismissDialog();
			finish();
		} else
			Log.i("MoPub", "Enter-Ad is failed.");
		easyTracker
				.send(MapBuilder
						.createEvent("Ads", "Interstitial",
								"onInterstitialFailed", null).build());
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (interstitial.isReady()) {
			if (isBackPressed) {
				Log.i("MoPub", "Exit-Ad is loaded.");
			} else {
				Log.i("MoPub", "Enter-Ad is loaded.");
			}
			mInterstitial.show();
		} else {
			if (isBackPressed) {
				Log.i("MoPub", "Exit-Ad is loaded and not ready.");
				dismissDialog();
				finish();
			} else
				Log.i("MoPub", "Enter-Ad is loaded and not ready.");
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if (isBackPressed)
			Log.i("MoPub", "Exit-Ad is shown.");
		else
			Log.i("MoPub", "Enter-Ad is shown.");
	}

	/**
	 * Shows a progress dialog with the given message after a delay (3000 ms for "Opening...", else
	 * 10 ms), then dismisses it period seconds after the empty background step: period 2 keeps it
	 * up for 2000 ms.
	 */
	public void waiting(String messae, final int period) {
		int outPeriod = 10;
		if (messae.equals("Opening...")) {
			outPeriod = 3000;
		}
		final String finalString = messae;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Integer, Integer, Void>() {
					@Override
					protected Void doInBackground(Integer... params) {
						return null;
					}

					@Override
					protected void onPreExecute() {
						dialogOpen = ProgressDialog.show(SecondActivity.this, "",
								finalString, false, false);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(Void v) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dialogOpen != null) {
									dialogOpen.dismiss();
									dialogOpen = null;
								}
							}
						}, period * 1000);
					}
				}.execute();
			}
		}, outPeriod);
	}

}
