// Stand-in for the MoPub ad SDK (outside code that can't be had here): the error codes an ad load reports.
package com.mopub.mobileads;

/**
 * Only NO_FILL is defined here, while the MoPub SDK defines many more codes.
 */
public enum MoPubErrorCode {
	NO_FILL
}
