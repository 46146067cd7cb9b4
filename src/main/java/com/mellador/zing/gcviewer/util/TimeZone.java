package com.mellador.zing.gcviewer.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is static: the offset table built once at class load, plus two lists recording which
 * acronyms have already been reported.
 */
public class TimeZone {

// This data structure is used to convert the time zone information in GC logs to UTC times.
// The java.util.TimeZone getting default and getting by timezone and a couple other methods
// to get time zone data all give the real (e.g. Daylight Savings Time) time zone so do
// not seem be be useful here.
//
// Note that some time zone acronyms have multiple different UTC offsets for different use cases:
// * ADT  Arabia Daylight Time       UTC +3
//   ADT  Atlantic Daylight Time     UTC -3
// * AST  Arabia Standard Time       UTC +3
//   AST  Atlantic Standard Time     UTC -4
// * BST  Bangladesh Standard Time   UTC +6
//   BST  Bougainville Standard Time UTC +11
//   BST  British Summer Time        UTC +1
// * CST  Central Standard Time      UTC -6
//   CST  China Standard Time        UTC +8
// * IST  India Standard Time        UTC +5.5
//   IST  Irish Standard Time        UTC +1
//   IST  Israel Standard Time       UTC +2
// Only one offset is stored for each acronym.
// 
	private static HashMap<String, Float> timeZoneConverter = createTimeZoneConverter();
	/**
	 * Keys match exactly and case-sensitively, so "AoE" and "ChST" must appear in that case.
	 * Putting an acronym twice keeps only the later offset. Offsets are hours, with fractions
	 * encoding minutes: 5.75 is +5:45 and -9.5 is -9:30.
	 */
	private static HashMap<String,Float> createTimeZoneConverter() {
		
		HashMap<String, Float> timeZoneConverter = new HashMap<String,Float>();
		
		timeZoneConverter.put("ACDT", 10.5f);  // Australian Central Daylight Time					UTC +10:30
		timeZoneConverter.put("ACST",  9.5f);  // Australian Central Standard Time					UTC  +9:30
		timeZoneConverter.put("ACWST", 8.75f); // Australian Central Western Standard Time			UTC  +8:45
		timeZoneConverter.put("ADT",  -3.0f);  // Atlantic Daylight Time							UTC  -3
		timeZoneConverter.put("AEDT", 11.0f);  // Australian Eastern Daylight Time 					UTC +11
		timeZoneConverter.put("AEST", 10.0f);  // Australian Eastern Standard Time					UTC +10	
		timeZoneConverter.put("AFT",  4.5f);   // Afghanistan Time 									UTC  +4:30	
		timeZoneConverter.put("AKDT", -8.0f);  // Alaska Daylight Time								UTC  -8	
		timeZoneConverter.put("AKST", -9.0f);  // Alaska Standard Time								UTC  -9
		timeZoneConverter.put("ALMT", 6.0f);   // Alma-Ata Time									UTC  +6 
		timeZoneConverter.put("AMST", 5.0f);
		timeZoneConverter.put("AMT",  4.0f);
		timeZoneConverter.put("ANAST",12.0f);
		timeZoneConverter.put("ANAT", 12.0f);
		timeZoneConverter.put("AoE", -12.0f);
		timeZoneConverter.put("AQTT", 5.0f);
		timeZoneConverter.put("AST", -4.0f);   // Atlantic Standard Time							UTC  -4
		timeZoneConverter.put("AWDT", 9.0f);
		timeZoneConverter.put("AWST", 8.0f);   // Australian Western Standard Time					UTC  +8		
		timeZoneConverter.put("AZST", 5.0f);
		timeZoneConverter.put("AZT", 4.0f);
		timeZoneConverter.put("BNT", 8.0f);
		timeZoneConverter.put("BST", 1.0f);  // British Summer Time							UTC  +1		
		timeZoneConverter.put("BTT", 6.0f);
		timeZoneConverter.put("CDT",  -5.0f); // Central Daylight Time							UTC  -5
		timeZoneConverter.put("CEST", 2.0f);
		timeZoneConverter.put("CET", 1.0f);
		timeZoneConverter.put("CHADT", 13.75f);
		timeZoneConverter.put("CHAST",12.75f);
		timeZoneConverter.put("CHOST", 9.0f);
		timeZoneConverter.put("CHOT", 8.0f);
		timeZoneConverter.put("ChST", 10.0f);
		timeZoneConverter.put("CHUT", 10.0f);
		timeZoneConverter.put("CKT", -10.0f);
		timeZoneConverter.put("CST", -6.0f); // Central Standard Time							UTC  -6
		timeZoneConverter.put("CXT", 7.0f);
		timeZoneConverter.put("EASST",-5.0f);
		timeZoneConverter.put("EAST", -6.0f);
		timeZoneConverter.put("EDT", -4.0f); // Eastern Daylight Time								UTC  -4 
		timeZoneConverter.put("EEST", 3.0f);
		timeZoneConverter.put("EET", 2.0f);
		timeZoneConverter.put("EGST", 0.0f);
		timeZoneConverter.put("EGT", -1.0f);
		timeZoneConverter.put("EST", -5.0f); // Eastern Standard Time							UTC  -5 
		timeZoneConverter.put("FET", 3.0f);
		timeZoneConverter.put("FJST", 13.0f);
		timeZoneConverter.put("FJT", 12.0f);
		timeZoneConverter.put("GALT", -6.0f);
		timeZoneConverter.put("GAMT", -9.0f);
		timeZoneConverter.put("GET", 4.0f);
		timeZoneConverter.put("GILT", 12.0f);
		timeZoneConverter.put("GMT", 0.0f);  // Greenwich Mean Time							UTC  +0
		timeZoneConverter.put("GST", 4.0f);
		timeZoneConverter.put("HAA", -3.0f);
		timeZoneConverter.put("HADT", -9.0f);
		timeZoneConverter.put("HAST", -10.0f);
		timeZoneConverter.put("HAT", -2.5f);
		timeZoneConverter.put("HKT", 8.0f);
		timeZoneConverter.put("HNT", -3.5f);
		timeZoneConverter.put("HOVST", 8.0f);
		timeZoneConverter.put("HOVT", 7.0f);
		timeZoneConverter.put("ICT", 7.0f);
		timeZoneConverter.put("IDT", 3.0f);
		timeZoneConverter.put("IRDT", 4.5f);
		timeZoneConverter.put("IRKST", 9.0f);
		timeZoneConverter.put("IRKT", 8.0f);
		timeZoneConverter.put("IRST", 3.5f);
		timeZoneConverter.put("IST", 5.5f);  // India Standard Time							UTC +5:30
		timeZoneConverter.put("JST", 9.0f);  // Japan Standard Time								UTC  +9
		timeZoneConverter.put("KGT", 6.0f);  // Kyrgyzstan Time									UTC  +6
		timeZoneConverter.put("KOST",11.0f);
		timeZoneConverter.put("KRAST", 8.0f);
		timeZoneConverter.put("KRAT", 7.0f);
		timeZoneConverter.put("KST", 9.0f);  // Korea Standard Time								UTC   +9
		timeZoneConverter.put("KUYT", 4.0f);

		timeZoneConverter.put("LHDT", 11.0f);
		timeZoneConverter.put("LHST", 10.5f);
		timeZoneConverter.put("LINT", 14.0f);
		timeZoneConverter.put("MAGST", 12.0f);
		timeZoneConverter.put("MAGT", 11.0f);
		timeZoneConverter.put("MART",-9.5f);
		timeZoneConverter.put("MDT", -6.0f);  // Mountain Daylight Time						UTC  -6
		timeZoneConverter.put("MESZ", 2.0f);
		timeZoneConverter.put("MEZ", 1.0f);
		timeZoneConverter.put("MHT", 12.0f);
		timeZoneConverter.put("MMT", 6.5f);
		timeZoneConverter.put("MSD", 4.0f);
		timeZoneConverter.put("MSK", 3.0f);  // Moscow Standard Time							UTC  +3 
		timeZoneConverter.put("MST", -7.0f);  // Mountain Standard Time							UTC  -7
		timeZoneConverter.put("MVT", 5.0f);
		timeZoneConverter.put("MYT", 8.0f);

		timeZoneConverter.put("NCT", 11.0f);
		timeZoneConverter.put("NDT", -2.5f);  // Newfoundland Daylight Time 						UTC -2:30
		timeZoneConverter.put("NFT", 11.0f);
		timeZoneConverter.put("NOVST", 7.0f);
		timeZoneConverter.put("NOVT", 7.0f);
		timeZoneConverter.put("NPT", 5.75f);
		timeZoneConverter.put("NRT", 12.0f);
		timeZoneConverter.put("NST", -3.5f);
		timeZoneConverter.put("NUT",-11.0f);
		timeZoneConverter.put("NZDT", 13.0f);  // New Zealand Daylight Time					UTC +13
		timeZoneConverter.put("NZST", 12.0f);  // New Zealand Standard Time					UTC +12
		timeZoneConverter.put("OESZ", 3.0f);
		timeZoneConverter.put("OEZ", 2.0f);
		timeZoneConverter.put("OMSST", 7.0f);
		timeZoneConverter.put("OMST", 6.0f);
		timeZoneConverter.put("ORAT", 5.0f);

		timeZoneConverter.put("PDT", -7.0f);   // Pacific Daylight Time					UTC  -7
		timeZoneConverter.put("PETST", 12.0f);
		timeZoneConverter.put("PETT", 12.0f);
		timeZoneConverter.put("PGT", 10.0f);
		timeZoneConverter.put("PHOT", 13.0f);
		timeZoneConverter.put("PHT", 8.0f);
		timeZoneConverter.put("PKT", 5.0f);
		timeZoneConverter.put("PMDT", -2.0f);
		timeZoneConverter.put("PMST", -3.0f);
		timeZoneConverter.put("PONT", 11.0f);
		timeZoneConverter.put("PST", -8.0f);   // Pacific Standard Time						UTC  -8
		timeZoneConverter.put("PWT", 9.0f);

		timeZoneConverter.put("QYZT", 6.0f);

		timeZoneConverter.put("SAKT", 11.0f);
		timeZoneConverter.put("SAMT", 4.0f);
		timeZoneConverter.put("SAST", 2.0f);  // South Africa Standard Time
		timeZoneConverter.put("SBT", 11.0f);
		timeZoneConverter.put("SGT", 8.0f);
		timeZoneConverter.put("SRET", 11.0f);
		timeZoneConverter.put("SST",-11.0f);

		timeZoneConverter.put("TAHT", -10.0f);
		timeZoneConverter.put("TJT", 5.0f);
		timeZoneConverter.put("TKT", 13.0f);  // Tokelau Time									UTC  +13		
		timeZoneConverter.put("TLT", 9.0f);
		timeZoneConverter.put("TMT", 5.0f);
		timeZoneConverter.put("TOT", 13.0f);
		timeZoneConverter.put("TRT", 3.0f);   // Turkey Time									UTC +3
		timeZoneConverter.put("TVT", 12.0f);  // Tuvalu Time									UTC +12

		timeZoneConverter.put("ULAST", 9.0f);
		timeZoneConverter.put("ULAT", 8.0f);
		timeZoneConverter.put("UTC", 0.0f);
		timeZoneConverter.put("UZT", 5.0f);

		timeZoneConverter.put("VLAST", 11.0f);
		timeZoneConverter.put("VLAT", 10.0f);
		timeZoneConverter.put("VUT",  11.0f);

		timeZoneConverter.put("WAKT" ,12.0f);
		timeZoneConverter.put("WEST", 1.0f);
		timeZoneConverter.put("WESZ", 1.0f);
		timeZoneConverter.put("WET",  0.0f);
		timeZoneConverter.put("WEZ",  0.0f);
		timeZoneConverter.put("WFT",  12.0f);
		timeZoneConverter.put("WGST", -2.0f);
		timeZoneConverter.put("WGT",  -3.0f);
		timeZoneConverter.put("WIB",  7.0f);
		timeZoneConverter.put("WIT",  9.0f);
		timeZoneConverter.put("WITA", 8.0f);
		timeZoneConverter.put("WST",  14.0f);

		timeZoneConverter.put("YAKST", 10.0f);
		timeZoneConverter.put("YAKT", 9.0f);
		timeZoneConverter.put("YAPT", 10.0f);
		timeZoneConverter.put("YEKST", 6.0f);
		timeZoneConverter.put("YEKT",   5.0f);
		
		return timeZoneConverter;
	}
	
	// Check for conflicts in getting acronym
	static ArrayList<String> handledTimeZoneConflicts = new ArrayList<String>(2);
	/**
	 * The starred line printed after this names the meaning whose offset the table holds.
	 */
	private static void printConflictMessageStart(String timeZoneAcronym){
		System.out.println("gcLogAnalyser: \"" + timeZoneAcronym + "\" is a time zone acronym used for calculating the X axis time.");
		System.out.println("gcLogAnalyser: A conflict exists because multiple time zones use that acronym.");
		System.out.println("gcLogAnalyser: Using first entry:");
	}
	private static void printConflictMessageEnd(){
		System.out.println("gcLogAnalyser: If this is not correct, please specify the time zone offset with");
		System.out.println("gcLogAnalyser: the command line option: -xAxisTimeZoneOffsetHrs <real-number>");
	}
	/**
	 * Each starred meaning must match the value stored in createTimeZoneConverter; changing one
	 * without the other reports a wrong offset. Only these five acronyms get a notice. When
	 * printMessages is false nothing is recorded, so a later call with true still reports. With
	 * printMessages true, a null acronym throws NullPointerException.
	 */
	private static void checkForAcronymConflicts(String timeZoneAcronym, boolean printMessages){
		if(!printMessages) return;
		
		// Report which meaning of an ambiguous acronym is used, once per acronym.
		//
		if(timeZoneAcronym.equals("ADT") && !handledTimeZoneConflicts.contains(timeZoneAcronym)){
			printConflictMessageStart(timeZoneAcronym);
			System.out.println("gcLogAnalyser:   * ADT  Atlantic Daylight Time     UTC -3");
			System.out.println("gcLogAnalyser:     ADT  Arabia Daylight Time       UTC +3");
			printConflictMessageEnd();
			handledTimeZoneConflicts.add(timeZoneAcronym);
		} 
		else if(timeZoneAcronym.equals("AST") && !handledTimeZoneConflicts.contains(timeZoneAcronym)){
			printConflictMessageStart(timeZoneAcronym);
			System.out.println("gcLogAnalyser:   * AST  Atlantic Standard Time     UTC -4");
			System.out.println("gcLogAnalyser:     AST  Arabia Standard Time       UTC +3");
			printConflictMessageEnd();
			handledTimeZoneConflicts.add(timeZoneAcronym);
		} 
		else if(timeZoneAcronym.equals("BST") && !handledTimeZoneConflicts.contains(timeZoneAcronym)){
			printConflictMessageStart(timeZoneAcronym);
			System.out.println("gcLogAnalyser:   * BST  British Summer Time        UTC +1");
			System.out.println("gcLogAnalyser:     BST  Bangladesh Standard Time   UTC +6");
			System.out.println("gcLogAnalyser:     BST  Bougainville Standard Time UTC +11");
			printConflictMessageEnd();
			handledTimeZoneConflicts.add(timeZoneAcronym);
		} 
		else if(timeZoneAcronym.equals("CST") && !handledTimeZoneConflicts.contains(timeZoneAcronym)){
			printConflictMessageStart(timeZoneAcronym);
			System.out.println("gcLogAnalyser:   * CST  Central Standard Time      UTC -6");
			System.out.println("gcLogAnalyser:     CST  China Standard Time        UTC +8");
			printConflictMessageEnd();
			handledTimeZoneConflicts.add(timeZoneAcronym);
		} 
		else if(timeZoneAcronym.equals("IST") && !handledTimeZoneConflicts.contains(timeZoneAcronym)){
			printConflictMessageStart(timeZoneAcronym);
			System.out.println("gcLogAnalyser:   * IST  India Standard Time        UTC +5.5");
			System.out.println("gcLogAnalyser:     IST  Irish Standard Time        UTC +1");
			System.out.println("gcLogAnalyser:     IST  Israel Standard Time       UTC +2");
			printConflictMessageEnd();
			handledTimeZoneConflicts.add(timeZoneAcronym);
		} 
	}
	
	/**
	 * Acronyms already handled by findTimeZoneOffsetFromUTCInHours, both known and unknown. This
	 * list is shared by all callers until resetTimeZone.
	 */
	static ArrayList<String> handledTimeZones = new ArrayList<String>(2);
	/**
	 * An unknown acronym yields 0.0, the same as UTC, rather than null. Callers cannot tell it
	 * apart from UTC by the result alone.
	 */
	public static Float findTimeZoneOffsetFromUTCInHours(String timeZoneAcronym, boolean printMessages, boolean printErrorMessages){
		
		checkForAcronymConflicts(timeZoneAcronym, printMessages);
		Float hoursOffset = timeZoneConverter.get(timeZoneAcronym);
		
		if(hoursOffset == null) {
			// An unknown acronym is recorded only when its error is printed. A call with
			// printErrorMessages false leaves it to be reported by a later call.
			if(!handledTimeZones.contains(timeZoneAcronym) && printErrorMessages){
				System.err.println("gcLogAnalyser: Unable to convert time zone to UTC time offset for: " + timeZoneAcronym);
				System.err.println("gcLogAnalyser: If you find the X-axis date-time values are incorrect, use the");
				System.err.println("gcLogAnalyser: command line option to specify offset: -xAxisTimeZoneOffsetHrs <real-number>");
				handledTimeZones.add(timeZoneAcronym);
			}
			hoursOffset = 0.0f;
		}
		else{
			// A known acronym is recorded even when printMessages is false. A later call with
			// printMessages true then prints nothing until resetTimeZone.
			if(!handledTimeZones.contains(timeZoneAcronym)){
				if(printMessages) System.out.println("gcLogAnalyser: Time offset for \"" + timeZoneAcronym + "\" is: " + hoursOffset);
				handledTimeZones.add(timeZoneAcronym);
			}
		}	
		return hoursOffset;
	}
	
	public static long findTimeZoneOffsetFromUTCInMillis(String timeZoneAcronym, boolean printMessages, boolean printErrorMessages){
		// Hours are multiplied by 3,600,000 in float, then truncated toward zero. IST 5.5 gives
		// 19,800,000 ms, and MART -9.5 gives -34,200,000 ms.
		return (long)(findTimeZoneOffsetFromUTCInHours(timeZoneAcronym, printMessages, printErrorMessages) * 60.0f * 60.0f * 1000.0f);
	}
	
	public static void resetTimeZone(){
		// removeAll with the list itself empties it, so every acronym is reported again on its
		// next lookup.
		handledTimeZones.removeAll(handledTimeZones);
		handledTimeZoneConflicts.removeAll(handledTimeZoneConflicts);
	}	
}
