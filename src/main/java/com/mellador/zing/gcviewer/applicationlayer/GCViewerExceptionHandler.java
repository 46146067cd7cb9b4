/*
 * Formats an exception into a ';'-joined report and sends it to stderr, a modal dialog, or both,
 * depending on the application configuration and whether a frame is given. handleExceptionNoThrow
 * builds and emits the report and returns it unconverted. handleException does the same, then
 * throws the report as a GCViewerException that keeps the original message and stack trace.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class GCViewerExceptionHandler {

	private static String _lineSeparator = System.getProperty("line.separator");
	private static String _lineSeparatorForExceptions = ";";
	private static String _lineSeparatorForHTML = "<br>";
	
	public static int RECOMMEND_EXIT = 1;
	
	private static String getBRseparatedErrorMsgBuffer(StringBuilder errorMsg) {
		return errorMsg.toString().replaceAll(_lineSeparatorForExceptions, _lineSeparatorForHTML);
	}
	
	private static String getNewLineSeparatedErrorMsgBuffer(StringBuilder errorMsg) {
		return errorMsg.toString().replaceAll(_lineSeparatorForExceptions, _lineSeparator);
	}
	
	/**
	 * Adds one indented line per stack frame; a null array adds nothing.
	 */
	private static void processStackTrace(StringBuilder errorMsg, StackTraceElement[] steArray) {
		if (steArray != null) {
			for (StackTraceElement ste : steArray) {
				errorMsg.append("  ");
				errorMsg.append(ste.toString());
				errorMsg.append(_lineSeparatorForExceptions);
			}
		}
	}
	
	public static String handleExceptionNoThrow(Exception except, JFrame jFrame) {
		StringBuilder errorMsg = new StringBuilder("");
		if (SQLException.class.isInstance(except)) {
			int sqlExceptionNumber = 0;
			SQLException nextSQLEx = (SQLException) except;
			// Follows the SQLException chain and numbers each exception: two chained exceptions
			// give "Database SQL Exception 1: ..." and then "... 2: ...", each followed by its
			// frames.
			while (nextSQLEx != null) {
				sqlExceptionNumber++;
				String title = "Database SQL Exception " + sqlExceptionNumber + ": " + nextSQLEx.getMessage() + _lineSeparatorForExceptions;
				errorMsg.append(title);
				StackTraceElement[] steArray = nextSQLEx.getStackTrace();
				processStackTrace(errorMsg, steArray);
				nextSQLEx = nextSQLEx.getNextException();
			}
		} else {
			String title = "Exception during processing: " + except.toString() + " (" + except.getMessage() + ", " + except.getCause() + ")" + _lineSeparatorForExceptions;
			errorMsg.append(title);
			StackTraceElement[] steArray = except.getStackTrace();
			processStackTrace(errorMsg, steArray);
		}
		if (Application.get_config().writeWarningsAndErrorsToStdErr()) {
			System.err.println(getNewLineSeparatedErrorMsgBuffer(errorMsg));
			System.err.flush();
		}
		// With a frame, the dialog appears unless dialogs are disabled, in which case only the
		// optional stderr copy above is written. Without a frame, the report always goes to
		// stderr, so it can be printed twice.
		if (! Application.get_config().doNotShowModalErrorDialogs() && jFrame != null ) {
			JOptionPane.showMessageDialog(jFrame, getNewLineSeparatedErrorMsgBuffer(errorMsg), 
					"gcLogAnalyser Exception", JOptionPane.ERROR_MESSAGE);
		} else if (jFrame == null) {
			System.err.println("gcLogAnalyser Exception:");
			System.err.println(getNewLineSeparatedErrorMsgBuffer(errorMsg));
			System.err.flush();
		}
		// Returned still ';'-separated, the form GCViewerException's info getters convert.
		return errorMsg.toString();
	}

	public static void handleException(Exception except, JFrame jFrame) throws GCViewerException {
		String errorMsg = handleExceptionNoThrow(except, jFrame);
		GCViewerException gcve = new GCViewerException(except.getMessage(), errorMsg);
		gcve.setStackTrace(except.getStackTrace());
		throw gcve;
	}

}
