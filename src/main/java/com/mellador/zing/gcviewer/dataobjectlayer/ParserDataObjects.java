/*
 * Carries many values as public mutable fields, grouped by name prefix, which callers write and
 * read directly, plus methods that put the fields back to defaults. The hpu, gens, hpinfo, pages,
 * addons, p_, conc and rate groups are numeric (Integer, float or double). The sysinfo, safepoint,
 * objcreat and gpgcheuristics groups store their values as Strings, each with its own
 * elapsed-minutes double. resetall clears the remaining fields itself and then calls the four
 * group resets, and each group reset can also be called alone to clear one group while leaving the
 * rest in place.
 */
package com.mellador.zing.gcviewer.dataobjectlayer;

/**
 * One instance can be cleared and refilled many times; no method here copies or checks values, so
 * whatever a caller last assigned stays until a reset overwrites it.
 */
public class ParserDataObjects {

	/**
	 * Starts as null and becomes "" only once resetall or
	 * resetStopTheWorldDataAndGCTypeAndElapsedTime has run.
	 */
	public String GCtype;
	public double elapsedTime;

	/**
	 * Integer fields without an initializer start as null, not 0, so unboxing one before resetall
	 * has run throws NullPointerException; resetall sets each of them to 0.
	 */
	public Integer tot_ct;
	public Integer cyc_ct;
	public Integer hpu_max;
	public Integer hpu_peak;
	public Integer hpu_afterCollection;
	public Integer hpu_ppause;
	public Integer hpu_upause;
	public Integer hpu_peakContingency;
	public Integer hpu_afterGCContingency;
	public Integer hpu_rss;
	public Integer hpu_linuxMemoryUse;
	public Integer hpu_codeCacheUse;
	public Integer hpu_codeCacheSize;
	public Integer hpu_javaSystemMemoryUse;
	
	
	
	public Integer gens_new;
	public Integer gens_old;
	public Integer gens_perm; 
	public Integer gens_internal;  
	public Integer hpinfo_live;
	public Integer hpinfo_frag;
	public Integer hpinfo_found;
	public Integer hpinfo_cllctd;
	public Integer hpinfo_lmtd;
	public Integer pages_prom;
	public Integer pages_reloc;
	public Integer pages_noreloc;
	public Integer pages_rspike;
	public Integer pages_sm;
	public Integer pages_med;
	public Integer pages_lg;
	/**
	 * These Integer fields get 0 from their initializers, so they can be unboxed before the first
	 * reset, unlike the uninitialized Integers above.
	 */
	public Integer gc_thrds = 0;
	public Integer addons_gcTypeCode = 0;
	public Integer addons_gcReasonCode = 0;
	public String GClabel;
	/**
	 * The three stw fields match percentTimeInGC, collection_time_sec2 and between_collection_sec1
	 * below by name but are separate storage, so writing one group never changes the other.
	 */
	public float stw_percentTimeInGC; //stw = stop-the-world
	public float stw_collection_time_sec2;
	public float stw_between_collection_sec1;

	public String gc_continGencyPauseCompiler;
	public Integer addons_contingencyMode = 0;
	public Integer addons_pauseMode = 0;
	public Integer gc_diag = 0;
	public Integer thrddelay_tot = 0;
	/**
	 * Float fields default to 0.0f under Java rules, so they need no initializer; the resets
	 * assign the same value explicitly.
	 */
	public float thrddelay_delayed;
	public float thrddelay_avg;
	public float thrddelay_max;
	/**
	 * Declared double, unlike the float p_ fields: a float keeps only about 7 significant digits,
	 * so a value such as 1234567.891 seconds would lose its fractional part.
	 */
	public double p_collection_start_time_realtime_secs;
	public float p_start1;
	public float p_dur1;
	public float p_start2;
	public float p_dur2;
	public float p_start3;
	public float p_dur3;
	public float p_start4;
	public float p_dur4;
	public float gc_end_time_secs;

	public float concPreMarkTime;
	public float concMarkTime;
	public float concRefProcTime;
	public float concMarkCleanupAndRelocationSetupTime;
	public float concRelocTime;
	
	public float percentTimeInGC; 	
	public float intra_permrate2; 	
	public float intra_allocrate2;
	public float collection_time_sec2; 
	public float inter_permrate1;
	public float inter_allocrate1;
	public float between_collection_sec1;

	/**
	 * Each String field in the groups below starts as null and holds "" after its group reset, so
	 * a freshly reset group never returns null.
	 */
	public double sysinfo_elapsedTimeMins;
	public String sysinfo_sysMemUsedMB;
	public String sysinfo_sysMemMaxMB;
	public String sysinfo_javaMemUsedMB;
	public String sysinfo_JavaMemMaxMB;
	public String sysinfo_swapUsedMB;
	public String sysinfo_swapMaxMB;
	public String sysinfo_load1;
	public String sysinfo_load5;
	public String sysinfo_load15;
	public String sysinfo_pageIn;
	public String sysinfo_pageOut;
	public String sysinfo_swapPageIn;
	public String sysinfo_swapPageOut; 	
	public String sysinfo_majorFaults; 	
	public String sysinfo_cMajorFaults;

	public String sysinfo_cachedActiveFileMB; 
	public String sysinfo_cachedInactiveFileMB; 
	public String sysinfo_cachedActiveAnonymousMB; 
	public String sysinfo_cachedInactiveAnonymousMB; 
	public String sysinfo_swapCachedMB; 
	public String sysinfo_buffersMB; 
	public String sysinfo_cachedMemTotMB; 
	public String sysinfo_unevictableMB; 
	public String sysinfo_mlockedMB; 
	public String sysinfo_mappedMB; 


	public String sysinfo_sumOfAllPartitionsSysZingMemMB;
	public String sysinfo_sysZingMemTotForMyPartitionMB;
	public String sysinfo_sysZingReservableUsedMB;
	public String sysinfo_sysZingReservableTotMB;
	public String sysinfo_sysZingContingencyMemUsedMB;
	public String sysinfo_sysZingContingencyMemTotMB;
	public String sysinfo_sysZingPausePrevMemUsedMB;
	public String sysinfo_sysZingPausePrevMemTotMB;
	public String sysinfo_sysLinuxMemTotMB; 


	public String sysinfo_threadsTotalLaunched;
	public String sysinfo_threadsRunning;
	public String sysinfo_threadsBlocked;
	public String sysinfo_threadsTotal;


	/**
	 * This group's own elapsed time is cleared only by reset_safepoint (directly or through
	 * resetall), not by the stop-the-world reset.
	 */
	public double safepoint_elapsedTimeMins;
	public String safepoint_suspend;
	public String safepoint_ttsp; 

	public String safepoint_resuspend; 
	public String safepoint_cleanup;
	public String safepoint_totalPauseDurationSec; 
	public String safepoint_reason;
	public String safepoint_numericId; 
	public String safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended;
	public String safepoint_externallyCausedLongPauseReasons; 

	/**
	 * Cleared only by reset_objcreat, which resetall also calls.
	 */
	public double objcreat_elapsedTimeMins;
	public String objcreat_newGenerationMB; 
	public String objcreat_permGenerationMB; 
	public String objcreat_oldGenerationMB; 
	public String objcreat_newGenerationMBPerSec; 
	public String objcreat_permGenerationMBPerSec; 
	public String objcreat_oldGenerationMBPerSec; 

	/**
	 * This float group has no reset method of its own; only resetall clears it.
	 */
	public float heapusageoldnew_max; 
	public float heapusageoldnew_peak; 
	public float heapusageoldnew_oldnewheap; 
	public float heapusageoldnew_otherheap; 

	/**
	 * Cleared only by reset_heuristics, which resetall also calls.
	 */
	public double gpgcheuristics_elapsedTimeMins;
	public String gpgcheuristics_newGenerationMegabytesPerSec; 
	public String gpgcheuristics_oldGenerationMegabytesPerSec; 
	public String gpgcheuristics_permGenerationMegabytesPerSec; 
	public String gpgcheuristics_directMegabytesPerSec; 
	public String gpgcheuristics_klassIdPerSec; 

	public String gpgcheuristics_newGenEstimatedTimeSec; 
	public String gpgcheuristics_oldGenEstimatedTimeSec; 

	public String gpgcheuristics_newGenerationMegabytes; 
	public String gpgcheuristics_oldGenerationMegabytes; 
	public String gpgcheuristics_permGenerationMegabytes; 
	public String gpgcheuristics_directMegabytes; 
	public String gpgcheuristics_klassIdTotal; 

	public String gpgcheuristics_heuristicReasonCode;


	/**
	 * Sets every field in the class to its empty value: "" for Strings, 0 for Integers, 0.0 for
	 * floats and doubles. Afterwards no Integer is left null.
	 */
	public void resetall()
	{	
		GClabel = "";
		gc_continGencyPauseCompiler = "";
		GCtype = "";

		// Integers are assigned the literal 0, which autoboxes to Integer; the order of the
		// assignments does not matter because each field is set independently.
		thrddelay_tot = 0;
		gc_diag = 0;
		addons_pauseMode = 0;
		addons_contingencyMode = 0;
		gc_thrds = 0;		
		pages_lg = 0;
		pages_med = 0;
		pages_sm = 0;
		pages_rspike = 0;
		pages_noreloc = 0;
		pages_reloc = 0;
		pages_prom = 0;
		hpinfo_lmtd = 0;
		hpinfo_cllctd = 0;
		hpinfo_found = 0;
		hpinfo_frag = 0;
		hpinfo_live = 0;
		gens_internal = 0;
		gens_perm = 0;
		gens_old = 0;
		hpu_javaSystemMemoryUse = 0;
		hpu_codeCacheSize = 0;
		hpu_codeCacheUse = 0;
		hpu_linuxMemoryUse = 0;
		hpu_rss = 0;
		gens_new = 0;
		hpu_afterGCContingency = 0;
		hpu_peakContingency = 0;
		hpu_upause = 0;
		hpu_ppause = 0;
		hpu_afterCollection = 0;
		hpu_peak = 0;
		hpu_max = 0;
		cyc_ct = 0;
		tot_ct = 0;
		addons_gcReasonCode = 0;
		addons_gcTypeCode = 0;

		// Two of the doubles are set here; the group elapsed-minutes doubles are left to the group
		// resets called at the end.
		p_collection_start_time_realtime_secs = 0.0;
		elapsedTime = 0.0;

		// The (float) cast turns the double literal 0.0 into a float, which assigning 0.0 directly
		// to a float field would not compile without.
		stw_percentTimeInGC = (float) 0.0;
		stw_collection_time_sec2 = (float) 0.0;
		stw_between_collection_sec1 = (float) 0.0;
		concRelocTime = (float) 0.0;
		concMarkCleanupAndRelocationSetupTime = (float) 0.0;

		concRefProcTime = (float) 0.0;
		concMarkTime = (float) 0.0;
		concPreMarkTime = (float) 0.0;
		gc_end_time_secs = (float) 0.0;
		p_dur4 = (float) 0.0; 	
		p_start4 = (float) 0.0;
		p_dur3 = (float) 0.0; 	
		p_start3 = (float) 0.0;
		p_dur2 = (float) 0.0; 	
		p_start2 = (float) 0.0;
		p_dur1 = (float) 0.0; 	
		p_start1 = (float) 0.0;
		thrddelay_max = (float) 0.0; 
		thrddelay_avg = (float) 0.0; 
		thrddelay_delayed = (float) 0.0; 
		percentTimeInGC = (float) 0.0;
		intra_permrate2 = (float) 0.0;
		intra_allocrate2 = (float) 0.0;
		collection_time_sec2 = (float) 0.0;
		inter_permrate1 = (float) 0.0;
		inter_allocrate1 = (float) 0.0;
		between_collection_sec1 = (float) 0.0;
		heapusageoldnew_max = (float) 0.0;
		heapusageoldnew_peak = (float) 0.0;
		heapusageoldnew_otherheap = (float) 0.0;
		heapusageoldnew_oldnewheap = (float) 0.0;

		// Each of these touches only the fields of its own prefix, so their order has no effect on
		// the result.
		reset_safepoint();
		reset_sysinfo();
		reset_objcreat();
		reset_heuristics();
	}

	/**
	 * Clears only the three stw floats, GCtype and elapsedTime. GClabel, the Integer counters, the
	 * p_ timings and the similarly named fields without the stw_ prefix keep their current values.
	 */
	public void resetStopTheWorldDataAndGCTypeAndElapsedTime()
	{
		stw_percentTimeInGC = (float) 0.0;
		stw_collection_time_sec2 = (float) 0.0;
		stw_between_collection_sec1 = (float) 0.0;

		GCtype = "";
		
		elapsedTime = 0.0;
	}

	/**
	 * Resets the whole sysinfo group, including its elapsed minutes, and leaves every other group
	 * unchanged, so it can be called alone between readings.
	 */
	public void reset_sysinfo()
	{
		sysinfo_elapsedTimeMins = 0.0;
		sysinfo_sysMemUsedMB = "";
		sysinfo_sysMemMaxMB = "";
		sysinfo_javaMemUsedMB = "";
		sysinfo_JavaMemMaxMB = "";
		sysinfo_swapUsedMB = "";
		sysinfo_swapMaxMB = "";
		sysinfo_load1 = "";
		sysinfo_load5 = "";
		sysinfo_load15 = "";
		sysinfo_pageIn = "";
		sysinfo_pageOut = "";
		sysinfo_swapPageIn = "";
		sysinfo_swapPageOut = ""; 	
		sysinfo_majorFaults = ""; 	
		sysinfo_cMajorFaults = "";

		sysinfo_cachedActiveFileMB = "";
		sysinfo_cachedInactiveFileMB = "";
		sysinfo_cachedActiveAnonymousMB = "";
		sysinfo_cachedInactiveAnonymousMB = "";
		sysinfo_swapCachedMB = "";
		sysinfo_buffersMB = "";
		sysinfo_cachedMemTotMB = "";
		sysinfo_unevictableMB = "";
		sysinfo_mlockedMB = "";
		sysinfo_mappedMB = "";


		sysinfo_sumOfAllPartitionsSysZingMemMB = "";
		sysinfo_sysZingMemTotForMyPartitionMB = "";
		sysinfo_sysZingReservableUsedMB = "";
		sysinfo_sysZingReservableTotMB = "";
		sysinfo_sysZingContingencyMemUsedMB = "";
		sysinfo_sysZingContingencyMemTotMB = "";
		sysinfo_sysZingPausePrevMemUsedMB = "";
		sysinfo_sysZingPausePrevMemTotMB = "";
		sysinfo_sysLinuxMemTotMB = ""; 

		sysinfo_threadsTotalLaunched  = "";
		sysinfo_threadsRunning = "";
		sysinfo_threadsBlocked = "";
		sysinfo_threadsTotal = "";	
	}

	/**
	 * Resets all safepoint fields and its elapsed minutes, leaving sysinfo, objcreat and
	 * heuristics values in place.
	 */
	public void reset_safepoint()
	{
		safepoint_elapsedTimeMins = 0.0;
		safepoint_numericId = "";			
		safepoint_reason = "";
		safepoint_totalPauseDurationSec = ""; 
		safepoint_cleanup = "";
		safepoint_ttsp = ""; 
		safepoint_resuspend = ""; 
		safepoint_suspend = "";			
		safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = "";
		safepoint_externallyCausedLongPauseReasons = "";
	}

	/**
	 * Clears the six objcreat String fields and the group's elapsed minutes.
	 */
	public void reset_objcreat()
	{
		objcreat_elapsedTimeMins = 0.0;
		objcreat_oldGenerationMBPerSec = ""; 
		objcreat_permGenerationMBPerSec = ""; 
		objcreat_newGenerationMBPerSec = ""; 
		objcreat_oldGenerationMB = ""; 
		objcreat_permGenerationMB = ""; 
		objcreat_newGenerationMB = ""; 
	}

	/**
	 * Clears all gpgcheuristics fields: the per-second rates, the estimated times, the totals, the
	 * reason code and the elapsed minutes.
	 */
	public void reset_heuristics()
	{
		gpgcheuristics_elapsedTimeMins = 0.0;
		gpgcheuristics_heuristicReasonCode = ""; 
		gpgcheuristics_klassIdTotal = ""; 
		gpgcheuristics_directMegabytes = ""; 
		gpgcheuristics_permGenerationMegabytes = ""; 
		gpgcheuristics_oldGenerationMegabytes = ""; 
		gpgcheuristics_newGenerationMegabytes = ""; 

		gpgcheuristics_oldGenEstimatedTimeSec = ""; 
		gpgcheuristics_newGenEstimatedTimeSec = ""; 

		gpgcheuristics_klassIdPerSec = ""; 
		gpgcheuristics_directMegabytesPerSec = ""; 
		gpgcheuristics_permGenerationMegabytesPerSec = ""; 
		gpgcheuristics_oldGenerationMegabytesPerSec = ""; 
		gpgcheuristics_newGenerationMegabytesPerSec = ""; 
	}

}
