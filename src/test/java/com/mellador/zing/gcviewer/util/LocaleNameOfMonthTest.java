/*
 * Checks month name lookups. English short names give two-digit month numbers, names in other
 * languages map to the English short name, and unknown or empty input gives null.
 */
package com.mellador.zing.gcviewer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LocaleNameOfMonthTest {

  @Test
  public void monthNamesMapToTheEnglishTokenAndTheMonthNumber() {
    assertEquals("01", LocaleNameOfMonth.getMonthNumberStrOfMonthName("Jan"));
    assertEquals("12", LocaleNameOfMonth.getMonthNumberStrOfMonthName("Dec"));
    assertEquals("Mar", LocaleNameOfMonth.getMonthInEnglishLocale("März"));
    // A lowercase full French name also maps to the English short form.
    assertEquals("Jan", LocaleNameOfMonth.getMonthInEnglishLocale("janvier"));
    assertNull(LocaleNameOfMonth.getMonthInEnglishLocale("Penguin"));
    assertNull(LocaleNameOfMonth.getMonthNumberStrOfMonthName(""));
  }
}
