/*
 * Reads a flat XML style file from the app's assets and returns the text of a fixed set of
 * elements as a map, keyed by the public static name strings that callers use for lookups. A pull
 * parser walks the events and remembers the most recent start tag, so text inside a recognised
 * element is stored under that element's key. A separate helper opens the body of an HTTP GET as a
 * stream.
 */
package com.solrivo.photoeditor.designs2;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CityIdParse {
	public static String textcolor = "textcolor", background = "background";
  public static String textsize = "textsize";
  public static String padding_top = "padding_top";
  public static String padding_bottom = "padding_bottom";
    public static String padding_left = "padding_left";
    public static String padding_right = "padding_right";
    public static String font = "font";
  /**
   * Sends a GET through a new DefaultHttpClient and returns the response entity's content stream
   * unread, so the caller must close it. A malformed url throws URISyntaxException before any
   * request is made.
   */
  public static InputStream getUrlData(String url) throws URISyntaxException,
			ClientProtocolException, IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet method = new HttpGet(new URI(url));
		HttpResponse res = client.execute(method);
		return res.getEntity().getContent();
	}

	/**
	 * Reads the style properties from an XML file in the assets.
	 * Returns null if the file can't be read or parsed.
	 */
	public static HashMap<String, String> XMLparse(Context contexts, String url) {
		// Keys come from the static fields, so a file with two textsize elements keeps only the
		// last value.
		HashMap<String, String> allProperty = new HashMap<String, String>();
		// Starts empty so any text before the first start tag matches no branch.
		String startTag = "";
		boolean flag = true;
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName returns the local name without a prefix, which is what
			// the string comparisons below expect.
			factory.setNamespaceAware(true);
			XmlPullParser xrp = factory.newPullParser();
			AssetManager am = contexts.getAssets();
			in = am.open(url);
			xrp.setInput(in, "UTF-8");
			// The loop reads the current event and advances with next() at the bottom, so each
			// event is handled exactly once.
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlPullParser.START_TAG) {
					flag = true;
					startTag = xrp.getName();
				}
				// text after a closing tag belongs to no property
				if (xrp.getEventType() == XmlPullParser.END_TAG) {
					flag = false;
				}
				// Whitespace between tags also arrives as TEXT, but it only reaches a put when it
				// directly follows a recognised start tag. For example, <textsize>14</textsize>
				// stores "14" under "textsize".
				if (xrp.getEventType() == XmlPullParser.TEXT) {
					if (flag) {
						String s1 = xrp.getText();

						if (startTag.equals("textcolor")) {
							allProperty.put(textcolor, s1);
							Log.w("textcolor", s1);
						}
						else if (startTag.equals("textsize")) {
							allProperty.put(textsize, s1);
							Log.w("textsize", s1);
						}
						else if (startTag.equals("padding_top")) {
							allProperty.put(padding_top, s1);
							Log.w("content", s1);
						}
						else if (startTag.equals("padding_bottom")) {
							allProperty.put(padding_bottom, s1);
							Log.w("content", s1);
						}
						else if (startTag.equals("padding_left")) {
							allProperty.put(padding_left, s1);
							Log.w("content", s1);
						}
						else if (startTag.equals("padding_right")) {
							allProperty.put(padding_right, s1);
							Log.w("content", s1);
						}
						else if (startTag.equals("background")) {
							allProperty.put(background, s1);
							Log.w("background", s1);
						}
						else if(startTag.equals("font"))
						{
							allProperty.put(font, s1);
							Log.w("font", s1);
						}
					}
				}
				xrp.next();
				
			}

		} catch (XmlPullParserException e) {
			// Any parse or read failure throws away what was collected so far, so callers must
			// handle null rather than a partial map.
			allProperty = null;
		} catch (IOException e) {
			allProperty = null;
		} finally {
			// Runs on success and on failure, and a failing close is ignored so the computed
			// result is still returned.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		// A readable file with none of the known elements yields an empty map, not null.
		return allProperty;
	}
	
}
