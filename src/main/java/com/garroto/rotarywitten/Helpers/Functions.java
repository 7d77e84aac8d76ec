/*
 * Formats a Date as German-locale text: a two-digit day, the full month name, then the year.
 */
package com.garroto.rotarywitten.Helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Functions {

    public static String getStringToDate(Date date) {
        return new SimpleDateFormat("dd. MMMM yyy", Locale.GERMAN).format(date);
    }

}
