/*
 * Pairs one elapsed-minutes value with ttsp and cleanup text; all three are fixed at construction
 * and exposed only through getters.
 */
package com.mellador.zing.gcviewer.dataobjectlayer;

public class SafepointFirstData {

	/**
	 * These defaults are always replaced, because the only constructor assigns all three fields.
	 */
	private double _safepoint_elapsedTimeMins = 0.0;
	private String _safepoint_ttsp =	"0.0"; 
	private String _safepoint_cleanup =	"0.0";
	
	public SafepointFirstData(double safepoint_elapsedTimeMins,	String safepoint_ttsp, String	safepoint_cleanup)
	{
		_safepoint_elapsedTimeMins = safepoint_elapsedTimeMins;
		_safepoint_ttsp =	safepoint_ttsp; 
		_safepoint_cleanup =	safepoint_cleanup;
	}
	
	public double getSafepoint_elapsedTimeMins()
	{
		return _safepoint_elapsedTimeMins;
	}

	public String getSafepoint_ttsp()
	{
		return _safepoint_ttsp;
	}

	public String getSafepoint_cleanup()
	{
		return _safepoint_cleanup;
	}
}
