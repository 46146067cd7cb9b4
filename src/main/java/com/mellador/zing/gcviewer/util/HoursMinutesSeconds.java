/*
 * Converts a time string of one to three colon-separated fields into a total number of seconds,
 * and returns null after printing a reason to standard error when any field is bad.
 * convertToSeconds splits the text and assigns the fields from the right to seconds, then minutes,
 * then hours. It parses each one, checks its range and adds it to the total. convertToMinutes
 * reuses that result and divides it by 60. main prints sample conversions, with the expected
 * output in trailing comments. The class keeps no shared state.
 */
package com.mellador.zing.gcviewer.util;

public class HoursMinutesSeconds {
	
	// This is a utility class to parse times in the format:
	// "[[h:]m:]s"
	// To summarize, each segment of time will be treated separately, i.e., hours, minutes, seconds.
	// The hours and minutes are treated as integers. Seconds are parsed as a Double and must be
	// neither negative nor greater than 1596392448 seconds.
	// 
	// If value to parse has an invalid format, methods return null.
	
    public static Double convertToSeconds(String valueIn){
    	
    	// An empty or null input is rejected here, before split, so the later parsing only sees a
    	// string with at least one character.
    	if(valueIn == null || valueIn.length() < 1){
    		System.err.println("Invalid value supplied as \"[[h:]m:]s\" parameter - value is null or the empty string.");
    		return null;
    	}
    	
    	// split drops trailing empty fields, so ":" and "::" give zero fields and reach the format
    	// error, while ":10:" gives two fields whose empty minutes field then fails parsing.
    	String[] values = valueIn.split(":");
    	int numberOfFields = values.length;
    	// -1 marks a field that the input does not contain; the later checks use "> -1" to decide
    	// whether to parse minutes or hours.
    	int secondsField = -1;
    	int minutesField = -1;
    	int hoursField = -1;
    	
    	// Fields are counted from the right, so "5:30" is minutes 5 and seconds 30, never hours
    	// and minutes.
    	if (numberOfFields == 3){
    		secondsField = 2;
    		minutesField = 1;
    		hoursField = 0;
    	} else if (numberOfFields == 2){
    		secondsField = 1;
    		minutesField = 0;
    	} else if (numberOfFields == 1){
    		secondsField = 0;
    	} else {
    		System.err.println("Invalid value supplied as \"[[h:]m:]s\" parameter - does not have the correct format.");
    		System.err.println("Instead, original value to convert is: " + valueIn);
    		return null;
    	}
    	
    	Double returnSeconds = null;
    	try{
    		// Seconds may be fractional; trim lets fields such as "10: 10" parse.
    		returnSeconds = Double.parseDouble(values[secondsField].trim());
    	}
    	catch(Exception except){
    		System.err.println("Invalid value supplied as seconds for the \"[[h:]m:]s\" parameter.");
    		System.err.println("Original value to convert is: " + valueIn);
    		System.err.println("Value for seconds must be an integer or a double. Instead, value is: " + values[secondsField]);
    		return null;
    	}
    	
    	Double oneThousandYearsInSeconds = new Double(1.596392448E09);
    	// The limit applies to the seconds field only, not to the total, so "100000000:10" passes
    	// and returns 6.00000001E9.
    	if( returnSeconds < 0.0 || returnSeconds > oneThousandYearsInSeconds){
    		System.err.println("Invalid value supplied as seconds for the \"[[h:]m:]s\" parameter.");
    		System.err.println("Original value to convert is: " + valueIn);
    		System.err.println("Value for seconds must be a positive integer or double and less than 1000 years of seconds.");
    		System.err.println("Instead, value is: " + values[secondsField]);
    		return null;
    	}
    	
    	Integer returnMinutes = null;
    	if(minutesField > -1){
    		try{
    			// parseInt rejects fractions such as "10.1" and values beyond int range such as
    			// "10000000000000000", and both reach the catch below.
    			returnMinutes = Integer.parseInt(values[minutesField].trim());
    		}
    		catch(Exception except){
    			System.err.println("Invalid value supplied as minutes for the \"[[h:]m:]s\" parameter.");
    			System.err.println("Original value to convert is: " + valueIn);
    			System.err.println("Value must be an integer. Instead, value is: " + values[minutesField]);
    			return null;
    		}
    		if( returnMinutes < 0 ){
        		System.err.println("Invalid value supplied as minutes for the \"[[h:]m:]s\" parameter.");
        		System.err.println("Original value to convert is: " + valueIn);
        		System.err.println("Value must be a positive integer. Instead, value is: " + values[minutesField]);
    			return null;    			
    		}
    		// The product is computed in float before it is added to the double total, so very
    		// large minute or hour counts are rounded first, as the 100000000-hour sample in main
    		// shows.
    		returnSeconds += ((float)returnMinutes * 60.0f);
    		
	    	Integer returnHours = null;
	    	// Hours exist only when minutes do, which is why this check sits inside the minutes
	    	// branch.
	    	if(hoursField > -1){
	    		try{
	    			returnHours = Integer.parseInt(values[hoursField].trim());
	    		}
	    		catch(Exception except){
	    			System.err.println("Invalid value supplied as hours for the \"[[h:]m:]s\" parameter.");
	    			System.err.println("Original value to convert is: " + valueIn);
	    			System.err.println("Value must be an integer. Instead, value is: " + values[hoursField]);
	    			return null;
	    		}
	    		if( returnHours < 0 ){
	        		System.err.println("Invalid value supplied as hours for the \"[[h:]m:]s\" parameter.");
	        		System.err.println("Original value to convert is: " + valueIn);
	        		System.err.println("Value must be a positive integer. Instead, value is: " + returnHours);
	    			return null;    			
	    		}
	    		// Example: "10:10:10" gives 10 + 10*60 + 10*3600 = 36610.0.
	    		returnSeconds += ((float)returnHours * 60.0f * 60.0f);
	    	}
    	}
    	
    	return returnSeconds;
    }        
    
    public static Double convertToMinutes(String valueIn){
    	
    	// A null from convertToSeconds is passed straight through, so callers see the same null
    	// for every kind of bad input.
    	Double seconds = convertToSeconds(valueIn);
    	if( seconds == null ) return null;
    	// Example: "1:30" gives 90 seconds, and 90 / 60 = 1.5 minutes.
    	return seconds / 60.0f;
    }    
    
	/**
	 * Runs the samples in groups of invalid and valid inputs, and each group prints a header line
	 * first; it asserts nothing, so the output must be compared by eye with the trailing comments.
	 */
	public static void main(String[] args) {
		// Seconds values
		System.out.println("********** INVALID seconds");
		System.out.println(convertToSeconds(null));					// null
		System.out.println(convertToSeconds("abc"));				// null
		System.out.println(convertToSeconds("-1"));					// null
		System.out.println(convertToSeconds("10000000000000"));		// null
		System.out.println(convertToSeconds("10000000000000000000000000000000000000000000"));	// null
		
		System.out.println("********** VALID seconds");
		System.out.println(convertToSeconds("0"));					// 0.0
		System.out.println(convertToSeconds("10"));					// 10.0
		System.out.println(convertToSeconds("10.1010"));			// 10.101
		
		// MM:SS.MMM values
		System.out.println("********** INVALID minutes:seconds");
		System.out.println(convertToSeconds(":"));				// null
		System.out.println(convertToSeconds(":10"));			// null
		System.out.println(convertToSeconds("abc:10"));			// null
		System.out.println(convertToSeconds("-1:10"));			// null
		System.out.println(convertToSeconds("10000000000000000:10"));	// null
		System.out.println(convertToSeconds("10:abc"));			// null
		System.out.println(convertToSeconds("10:-1"));			// null
		System.out.println(convertToSeconds("10.1:10"));		// null
		
		System.out.println("********** VALID minutes:seconds");
		System.out.println(convertToSeconds("0:10"));			// 10.0
		System.out.println(convertToSeconds("10:10"));			// 610.0
		System.out.println(convertToSeconds("1000000:10"));		// 6.000001E7
		System.out.println(convertToSeconds("100000000:10"));	// 6.00000001E9
		System.out.println(convertToSeconds("10:10.1010"));		// 610.101
		System.out.println(convertToSeconds("10: 10"));			// 610.0
		System.out.println(convertToSeconds("10 :10"));			// 610.0
		
		// HH:MM:SS.MMM values
		System.out.println("********** INVALID hours:minutes:seconds");
		System.out.println(convertToSeconds("::"));				// null
		System.out.println(convertToSeconds("::10"));			// null
		System.out.println(convertToSeconds(":10:"));			// null
		System.out.println(convertToSeconds(":10:10"));			// null
		System.out.println(convertToSeconds("abc:10:10"));		// null
		System.out.println(convertToSeconds("-1:10:10"));		// null
		System.out.println(convertToSeconds("10000000000000000:10:10"));	// null
		System.out.println(convertToSeconds("10:10:abc"));		// null
		System.out.println(convertToSeconds("10:10:-1"));		// null
		System.out.println(convertToSeconds("10:-1:10"));		// null		

		System.out.println("********** VALID hours:minutes:seconds");
		System.out.println(convertToSeconds("0:10:10"));			// 610.0
		System.out.println(convertToSeconds("10:10:10"));			// 36610.0
		System.out.println(convertToSeconds("1000000:10:10"));		// 3.60000061E9
		System.out.println(convertToSeconds("100000000:10:10"));	// 3.59999996514E11 (float precision)
		System.out.println(convertToSeconds("10: 10:10"));		// 36610.0
		System.out.println(convertToSeconds("10 :10:10"));		// 36610.0
		System.out.println(convertToSeconds("10:10 :10"));		// 36610.0
		System.out.println(convertToSeconds("10:10: 10"));		// 36610.0
	}
}
