/*
 * Shared date patterns for parsing and showing feed times.
 */
package com.cyvotia.app245315.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
    /**
     * RFC 1123 style, with an English locale so day and month names parse whatever the device
     * language is.
     */
    public static final DateFormat rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    /** Atom's ISO 8601 form, once its "Z" or "+hh:mm" zone is written as "+hhmm". */
    public static final DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
    /**
     * Display pattern using the device's default locale.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
    private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
    
}
