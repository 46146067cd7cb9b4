/*
 * A checked exception that carries, besides its message, a detail string whose lines are joined by
 * ';'. appendToInfo adds one line, and the two getters turn every ';' into an HTML <br> or the
 * platform line separator.
 */
package com.mellador.zing.gcviewer.applicationlayer;

public class GCViewerException extends Exception {

	private static String _lineSeparator = System.getProperty("line.separator");
	private static String _lineSeparatorForExceptions = ";";
	private static String _lineSeparatorForHTML = "<br>";
	
	String _exceptionInfo;
	
	public GCViewerException(String message, String exceptionInfo) {
		super(message);
		_exceptionInfo = exceptionInfo;
	}
	
	public void appendToInfo(String moreExceptionInfo) {
		_exceptionInfo = _exceptionInfo + _lineSeparatorForExceptions + moreExceptionInfo;
	}
	
	public String getInfoWebBRSeparated() {
		return _exceptionInfo.replaceAll(_lineSeparatorForExceptions, _lineSeparatorForHTML);
	}

	public String getInfoNewLineSeparated() {
		return _exceptionInfo.replaceAll(_lineSeparatorForExceptions, _lineSeparator);
	}
}
