/*
 * Shared date patterns: an HTTP header style with a zone name, an RFC 3339 one, and three display
 * forms.
 */
package com.cyvotia.app369810.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
	
	public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	/** RFC 3339, as Atom's published dates are written. */
	public static final DateFormat atomDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
	/**
	 * These three use the device's default locale, so month names and AM/PM markers follow it,
	 * unlike the two English ones above.
	 */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	public static final DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
}
