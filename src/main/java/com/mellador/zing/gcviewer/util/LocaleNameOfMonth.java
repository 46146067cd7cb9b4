package com.mellador.zing.gcviewer.util;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Month names of the GC log start time. A name is matched, ignoring case, against the long and
 * short month names of every available locale.
 */
public class LocaleNameOfMonth {

	private static final String[] englishShortMonths = DateFormatSymbols.getInstance(Locale.ENGLISH).getShortMonths();

	/**
	 * Returns the English short month ("Jan") for a month name in any locale, or null when the
	 * name is not known.
	 */
	public static String getMonthInEnglishLocale(String monthName)
	{
		int month = getMonthIndex(monthName);
		return (month < 0) ? null : englishShortMonths[month];
	}

	/**
	 * Returns the two-digit month number ("01" for "Jan"), or null when the name is not known.
	 */
	public static String getMonthNumberStrOfMonthName(String monthName)
	{
		int month = getMonthIndex(monthName);
		return (month < 0) ? null : String.format("%02d", month + 1);
	}

	private static int getMonthIndex(String monthName)
	{
		if (monthName == null)
		{
			return -1;
		}
		String name = monthName.trim();
		for (Locale locale : Locale.getAvailableLocales())
		{
			DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
			String[] shortMonths = symbols.getShortMonths();
			String[] longMonths = symbols.getMonths();
			// index 12 is the empty thirteenth month of the Gregorian calendar
			for (int i = 0; i < 12; i++)
			{
				if (name.equalsIgnoreCase(shortMonths[i]) || name.equalsIgnoreCase(longMonths[i]))
				{
					return i;
				}
			}
		}
		return -1;
	}
}
