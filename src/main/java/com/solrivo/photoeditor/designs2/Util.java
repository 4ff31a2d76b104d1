/*
 * Holds static editor state shared by any code in the app, and init returns every field to the
 * value it is declared with.
 */
package com.solrivo.photoeditor.designs2;

import android.graphics.Bitmap;

import org.metalev.multitouch.photosortr.PhotoSortrView;

public class Util {

	public static String text = "                                                                                                                                         ";
	public static Bitmap BITMAP = null;
	public static boolean ISCHANGE = false;
	public static PhotoSortrView.Img IMG=null;
	/**
	 * The value -1 means nothing is selected, and SELECTED_PROFILE uses the same convention.
	 */
	public static int SELECTED_TEXT=-1;
	public static float CX=0;
	public static float CY=0;
	public static float SX=0;
	public static float SY=0;
	public static float ANG=0;
	public static Bitmap BITMAP2 = null;
	public static int SELECTED_PROFILE=-1;
	
	/**
	 * Repeats each field initializer, so later code starts from the same state as a freshly loaded
	 * class. The bitmaps are set to null here, not recycled.
	 */
	public static void init(){
		text = "                                                                                                                                         ";
		BITMAP = null;
		ISCHANGE = false;
		IMG=null;
		SELECTED_TEXT=-1;
		CX=0;
		CY=0;
		SX=0;
		SY=0;
		ANG=0;
		BITMAP2 = null;
		SELECTED_PROFILE=-1;
	}
	
}
