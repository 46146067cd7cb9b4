package com.mellador.zing.gcviewer.util;

public class StringToFloat {

	public static float convert(String floatString){

		float convertedFloat = 0.0f;
		try{
			convertedFloat = Float.parseFloat(floatString);
		}
		catch(NumberFormatException except){
			// Convert comma to decimal point and use Float.parse on that string.
			String decimalPointRadixString = floatString.replace(',', '.');
			// Every comma is replaced, so "2,25" gives 2.25. A failure here propagates to the
			// caller.
			convertedFloat = Float.parseFloat(decimalPointRadixString);
		}

		return convertedFloat;
	}
}
