/*
 * Holds two mutable static long values shared process-wide, both starting at zero.
 */
package com.solrivo.utli;

public class constantsD {
    public static long now_lunch = 0;
    public static long last_ads_shown = 0;
}
