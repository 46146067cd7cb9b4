package com.mellador.zing.gcviewer.util;

public class StringToDouble {

	public static double convert(String doubleString){

		double convertedDouble = 0.0;
		try{
			convertedDouble = Double.parseDouble(doubleString);
		}
		catch(NumberFormatException except){
			// Convert comma to decimal point and use Double.parse on that string.
			String decimalPointRadixString = doubleString.replace(',', '.');
			// Every comma is replaced, so "1,5" gives 1.5, but "1.234,5" still throws.
			convertedDouble = Double.parseDouble(decimalPointRadixString);
		}

		return convertedDouble;
	}
}
