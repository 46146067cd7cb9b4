package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.Color;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * This class is the nucleus for the GCLA heap Usage indicator strip at the bottom of the main GCLA window.
 * When the amount of heap used is below a threshold and the frequency of full or concurrent GC's is low, it paints
 * a strip with a single color.  Any other combination of heap usage and frequency of full or concurrent 
 * GC's paints the strip with a different color or color pair. A running average over an interval of 
 * approx. 60 sec is used.
 */

public class HeapUsageIndicator implements Runnable
{
   /**
    * Stays null when the constructor returns early or fails, and run then returns at once without
    * sampling.
    */
   private JProgressBar					 _progBar				   = null;
   private JPanel      					 _progBarParent			   = null;
   private       StateOfHeapAndCollectionRate previousStateOfHeapAndCollectionRate;
   private       StateOfHeapAndCollectionRate currentStateOfHeapAndCollectionRate;

   // The following constants are tuneable parameters that control how 
   // the progress bar paints the strip as a function of (a) heap usage, (b) GC frequency, and
   // (c) sampling interval.
   //
   private static final int  heapThresholdUsagePercent  		 = 70;
   /**
    * Two GiB in bytes, 2^31. The 1L forces long arithmetic, since Integer.MAX_VALUE + 1 in int
    * would wrap to a negative value.
    */
   private static final long heapThresholdMinimumFree   		 = Integer.MAX_VALUE + 1L;
   /**
    * The rate counts as high only when strictly above this, so exactly 12 old GCs per minute is
    * still low.
    */
   private static final int  collectionRatePerMinThreshold       = 12;
   /**
    * Sampling interval bounds in seconds. run moves between them by factors of 1.5, and nap
    * multiplies by 1000, so 20 gives a 20000 ms sleep.
    */
   private static final int  maximumTimeIntervalBetweenChecksSeconds          = 20;
   private static final int  minimumTimeIntervalBetweenChecksSeconds          =  2;


   /**
    * Heap state crossed with rate state; run maps each value to one colour scheme.
    */
   private enum StateOfHeapAndCollectionRate 
   {
	   heapBelowThresholdAndCollectionRateLow,
	   heapBelowThresholdAndCollectionRateHigh,
	   heapAboveThresholdAndCollectionRateLow,
	   heapAboveThresholdAndCollectionRateHigh
   }


   // The enum below identifies the JVM and GC Type;
   // Currently not used.  It is retained for later use.
   //
   private enum TypeOfVMAndGC
   {
    	ZingGPGC,
        OracleParallelGC,
        OracleCMSGC,
        OracleG1
    }


   // The following time interval is the default for the overall sampling interval.
   // It is overridden each time through the loop to compute a new time interval.
   //
   private int       timeIntervalBetweenChecksSeconds           = 2;

   /**
    * Read once in the constructor, so a look and feel set later is not seen.
    */
   private           boolean usingNimbusLookAndFeel             = false;

   /**
    * The plain colours go to the bar. The Nimbus colours below set the bar foreground and the
    * parent panel background.
    */
   private static final Color          highHeapUsageColor                           = Color.red;
   private static final Color          highGarbageCollectionRateColor               = Color.yellow;
   private static final Color          highHeapUsageColorNimbus                     = new Color (  0,   0, 188);  // med. blue
   private static final Color          highGarbageCollectionRateColorNimbus         = new Color (  0,  90,  0);   // very dark green
   private static final Color          highHeapUsageAndHighGarbageCollectionRateColorNimbus = new Color ( 78,  0, 192);  // dark purple
   private static final Color          highHeapUsageColorNimbusParentBackground                     =Color.red;
   private static final Color          highGarbageCollectionRateColorNimbusParentBackground         =new Color (255, 255, 121);  // very light yellow
   private static final Color          highHeapUsageAndHighGarbageCollectionRateColorNimbusParentBackground =new Color (255, 0, 255);  // light violet (mixture of red and blue)

   private static final boolean        debugOn                                      = false;


   // The following private class holds the number of old GCs seen during one
   // sampling interval together with the length of that interval.
   //
   private class GCCollectionFrequency
   {
      private int   _numberOfCollections;           // number of GC's in interval.
      private int   _timeInterval;                  // time interval over which we are computing average.
   
      public GCCollectionFrequency(int numberOfCollections, int timeInterval)
      {
         _numberOfCollections   = numberOfCollections;
         _timeInterval          = timeInterval;
      }
   
      public int getNumberOfCollections()
      {
         return _numberOfCollections; 
      }
                                                                                                                        
      public int getTimeInterval()
      {
         return _timeInterval;
      }

   }


   // This arraylist contains one entry per sample: the number of old GCs
   // in the sample together with the sampling interval.
   //
   private ArrayList<GCCollectionFrequency> gcCollectionData = new ArrayList<GCCollectionFrequency>();




   private static final int historicTimeIntervalToConsider60Sec  = 60;    // in seconds.
   private static final int secondsInOneMinute          = 60;
   private static final int progressBarMinimum          = 0;
   private static final int progressBarMaximum          = 100;

   
   // This function computes the rate of gc's per min over an interval of about 60 seconds.
   // It walks the samples from the newest backwards, summing GC counts and intervals,
   // then discards older samples that are no longer needed.
   //
   private int
   rateOfGCsPerMinute()
   {
      // Walks from newest to oldest until at least 60 seconds are summed. Index 0 is never summed.
      // The first sample recorded holds the collector's whole count since JVM start, because the
      // previous cumulative count starts at 0.
      int  arraySize = gcCollectionData.size();
      int  elementNumber = arraySize - 1;
      int  gcCount  = 0;
      int  timeSeconds = 0;


      while ((elementNumber > 0) && (timeSeconds < secondsInOneMinute))
      {
         final GCCollectionFrequency gccf = gcCollectionData.get(elementNumber);
         gcCount         += gccf.getNumberOfCollections();
         timeSeconds     += gccf.getTimeInterval();
         elementNumber--;
      }	


      // Drops the elementNumber oldest entries, so the summed samples plus the one before them
      // remain. Example: ten 20 s samples sum indices 9, 8, 7 to 60 s, leaving elementNumber at 6;
      // six removals leave four entries.
      while ( (gcCollectionData.size() > 1) && (elementNumber > 0) )
      {
          gcCollectionData.remove(0);
          elementNumber--;
      }
		

      // convert to per minute. 
      if (timeSeconds >= secondsInOneMinute)
      {
           // this is the normal case
      }
      else  
      {
        // A history shorter than a minute is spread over a full minute, not extrapolated: 3 GCs in
        // 10 s give 3, not 18. An empty list gives 0.
        timeSeconds = secondsInOneMinute;
      }

      // Longer histories scale down: 14 GCs over 70 s give (int)(840 / 70) = 12, which is still
      // low.
      int  retValue;
      if (timeSeconds != 0)
         retValue = (int)((gcCount*(float)secondsInOneMinute) / timeSeconds);
      else 
         retValue = 0;

      return retValue; 
   }




   // With constructor, create a JProgressBar and add it to the given panel.
   //
   public HeapUsageIndicator (JPanel jPanel)
   {
      // A null panel ends the whole process rather than throwing.
      if (jPanel == null)
         System.exit(1);

      JProgressBar progBar = null;
      try
      {
         progBar = new JProgressBar ();
         progBar.setMinimum (progressBarMinimum);       //  min value of gauge
         progBar.setMaximum (progressBarMaximum);       //  max value of gauge
         progBar.setToolTipText ("GC Log Analyser Java Heap Usage after GC and Frequency of Old Generation Garbage Collections");

         jPanel.add (progBar);


         final LookAndFeel laf       = UIManager.getLookAndFeel();
         usingNimbusLookAndFeel = false;
         if (laf != null) 
         {
            // check for Nimbus Look and Feel
            usingNimbusLookAndFeel = "Nimbus".equals(laf.getName());
         }
      }

      catch(Exception except)
      {
         // Any failure while building the bar leaves _progBar null, which turns run into a no-op.
         return;
      }

      _progBar      = progBar;
      _progBarParent = jPanel;

      // Both states start at below/low, so run changes no colour until a sample first leaves that
      // state.
      previousStateOfHeapAndCollectionRate = StateOfHeapAndCollectionRate.heapBelowThresholdAndCollectionRateLow;
      currentStateOfHeapAndCollectionRate  = StateOfHeapAndCollectionRate.heapBelowThresholdAndCollectionRateLow;

      // Range check time interval.  If it is less than 1 second we have a problem, so exit. 
      //
      if (timeIntervalBetweenChecksSeconds < 1) 
      {
         System.err.println ("gcLogAnalyser: HeapUsageIndicator has value for minimum time between samples that is less then 1 second.");
         System.err.println ("gcLogAnalyser: HeapUsageIndicator interval is (seconds): " + minimumTimeIntervalBetweenChecksSeconds);
         System.exit(1);
      }
   }




   // Repaint the progress bar to a new percentage and a different color when you detect a change 
   // in (1) the state of heap usage, (2) the rate of collection of the old generation, or 
   // (3) both.
   // The sampling interval grows while nothing changes and shrinks again when something does.
   //
   @Override
   public void 
   run()
   {
	  if (_progBar == null) return;

      // Save initial default color 
      final Color defaultBackgroundColor = _progBar.getParent().getBackground();
      // Captured once before the loop, so the below/low state restores the colours the parent had
      // at start, not whatever was set since.
      final Color defaultForegroundColor = _progBar.getParent().getForeground();

      final Color progBarParentBackgroundColor = _progBarParent.getBackground();

      // Detect GC type to determine which GC's will count as major.
      // Note: The detected type is currently not being used.  It is retained for later use.
      //
      TypeOfVMAndGC typeOfVMAndGC = TypeOfVMAndGC.OracleParallelGC; // default GC type
      GarbageCollectorMXBean garbageCollectorForOld = null;
      final List<GarbageCollectorMXBean> gcmxb = ManagementFactory.getGarbageCollectorMXBeans (); 
      GarbageCollectorMXBean garbageCollectorForNew = null;
      // Takes the first bean whose name matches one of the four old-generation collectors. If none
      // matches, garbageCollectorForOld stays null, no samples are added and the rate stays 0.
      for (final GarbageCollectorMXBean gc : gcmxb)
      {
         final String collectorName = gc.getName();


         if (!collectorName.equals("GPGC Old")  &&
             !collectorName.equals("PS MarkSweep") &&
             !collectorName.equals("ConcurrentMarkSweep") && 
             !collectorName.equals("G1 Old Generation") )
            continue;

    
         if      (collectorName.equals("GPGC Old"))           typeOfVMAndGC = TypeOfVMAndGC.ZingGPGC;
         else if (collectorName.equals("PS MarkSweep"))       typeOfVMAndGC = TypeOfVMAndGC.OracleParallelGC;
         else if (collectorName.equals("ConcurrentMarkSweep"))typeOfVMAndGC = TypeOfVMAndGC.OracleCMSGC;
         else if (collectorName.equals("G1 Old Generation"))  typeOfVMAndGC = TypeOfVMAndGC.OracleG1;

         garbageCollectorForOld = gc;
         break; // we only care about the old generation, so break here. 
      }

     
       
      int  prevRateOfGCsPerMin              = 0;      // number of GC/ mainute
      // -1 lies outside the clamped 0..100 range, so the first pass always counts as a change and
      // paints the bar.
      int  prevPercentMemoryUsed            = -1;    // used to determine if this is the first time through the loop.

      long prevCumulativeNumberOfOldGCs     = 0;      // These are used to determine if there was a GC.
      long cumulativeNumberOfOldGCs         = 0;
      int  numberOfOldGCsInInterval         = 0;

      final MemoryMXBean mmxb = ManagementFactory.getMemoryMXBean();

      while (true)  // infinite loop
      {
         // 0. Obtain current usage and time data.
         //
         final MemoryUsage mu = mmxb.getHeapMemoryUsage();
         final long usedMemory = mu.getUsed();
         final long myMemoryMaximumAccurate = mu.getMax();
		                                                                                                                
         // 1.  Has a GC occurred? If so, add to arraylist
         //
         if (garbageCollectorForOld != null)
         {
            // The sample records the interval just slept, because the interval is changed only
            // after this point and then passed to nap. On the first pass no sleep has happened
            // yet, and 2 is recorded.
            cumulativeNumberOfOldGCs = garbageCollectorForOld.getCollectionCount();
            numberOfOldGCsInInterval = (int)(cumulativeNumberOfOldGCs - prevCumulativeNumberOfOldGCs);
            prevCumulativeNumberOfOldGCs = cumulativeNumberOfOldGCs;

            // Place number of GCs together with interval into array list.
            //
            gcCollectionData.add(new GCCollectionFrequency(numberOfOldGCsInInterval, timeIntervalBetweenChecksSeconds));
         }


         // 2. Has the collection frequency changed by crossing a threshold?
         // A new rate is returned each time
         //
         final int rateOfGCsPerMin                 = rateOfGCsPerMinute();
         final boolean rateOfGCsIsHigh             = (rateOfGCsPerMin > collectionRatePerMinThreshold);


         // 3. Update the progress bar if needed
         //
         int  percentMemoryUsed = (int)((usedMemory * 100.0F)/ myMemoryMaximumAccurate + 0.5F);
         // Rounds half up, then clamps. Example: 705 of 1000 MB gives 70.5 + 0.5, so 71, which is
         // above the threshold. A max of -1, which MemoryUsage uses when the maximum is undefined,
         // makes the value negative, hence 0.
         if (percentMemoryUsed > 100) percentMemoryUsed = 100;
         if (percentMemoryUsed < 0)   percentMemoryUsed = 0;
		

         // Repaints only when the rounded percentage or the per-minute rate changes. The sampling
         // interval is adjusted in the same branch.
         if ((prevPercentMemoryUsed != percentMemoryUsed) || (prevRateOfGCsPerMin != rateOfGCsPerMin)) 
         {
		    _progBar.setValue (percentMemoryUsed);  // set the position			
            _progBar.setString (String.format("  GCLA Heap use: %d%%   Old GC/min: %d  ", percentMemoryUsed,rateOfGCsPerMin));	
            _progBar.setStringPainted (true);

            // Something has changed, so shorten the interval used to sample the system.
            //
            if (timeIntervalBetweenChecksSeconds != minimumTimeIntervalBetweenChecksSeconds)
			{
               // Above 70% the interval drops straight to 2 s on the percentage alone. The 2 GiB
               // free-space test applies only to the colour state.
               if (percentMemoryUsed > heapThresholdUsagePercent)
               {
                  // When the heap usage is above a certain point, we want to be very 
                  // sensitive to changes in the progress bar.  If the heap usage 
                  // reaches this threshold we sharply reduce the sampling interval
                  // to its minimum to capture every change on the progress bar.
                  //
                  timeIntervalBetweenChecksSeconds = minimumTimeIntervalBetweenChecksSeconds;
               }
               else
               {
                  // In this case, if the heap usage is not near the threshold then we 
                  // can be much less sensitive to changes in the progress bar.  We
                  // shorten the sampling interval only by a factor of 1.5.
                  //
                  timeIntervalBetweenChecksSeconds = (int)((timeIntervalBetweenChecksSeconds / 1.5F) + 0.51f);

                  // Shrinking from 20 runs 13, 9, 6, 4, 3, 2, each step being (int)(t / 1.5 +
                  // 0.51).
                  if (timeIntervalBetweenChecksSeconds < minimumTimeIntervalBetweenChecksSeconds)
                  {
                     // do not go below this lower threshold!
                     timeIntervalBetweenChecksSeconds = minimumTimeIntervalBetweenChecksSeconds;
                  }
               }
            }
         }
         else  
         {
            // Nothing has changed.  You are treading water so create a larger gap between state checks. 
            // The sampling interval is lengthened by a factor of 1.5.
            //
            if (timeIntervalBetweenChecksSeconds != maximumTimeIntervalBetweenChecksSeconds)
            {
                // Growing from 2 runs 3, 5, 8, 12, 18, then 27, which is capped to 20.
                timeIntervalBetweenChecksSeconds = (int)((timeIntervalBetweenChecksSeconds * 1.5f) + 0.51f);

                if (timeIntervalBetweenChecksSeconds > maximumTimeIntervalBetweenChecksSeconds)
                {
                   // do not go above this upper threshold!
                   timeIntervalBetweenChecksSeconds = maximumTimeIntervalBetweenChecksSeconds;
                }
			}
         }


         // Saved after the comparison above, so the next pass compares against this one.
         prevRateOfGCsPerMin          = rateOfGCsPerMin;
         prevPercentMemoryUsed        = percentMemoryUsed;

         

         // 4. change the color based on changes in states (heap usage, GC collection rate, or both
         //
         long remainingHeap     = myMemoryMaximumAccurate - usedMemory;
         if (remainingHeap < 0) remainingHeap = 0;
         // High heap needs both more than 70% used and under 2 GiB free. A 100 GiB heap at 80%
         // still has 20 GiB free, so it stays in a below-threshold state.
         if ( (percentMemoryUsed > heapThresholdUsagePercent) && (remainingHeap < heapThresholdMinimumFree) )
         {
            if (rateOfGCsIsHigh) 
                currentStateOfHeapAndCollectionRate = StateOfHeapAndCollectionRate.heapAboveThresholdAndCollectionRateHigh;
            else
                currentStateOfHeapAndCollectionRate = StateOfHeapAndCollectionRate.heapAboveThresholdAndCollectionRateLow;
         }
         else
         {
            if (rateOfGCsIsHigh) 
               currentStateOfHeapAndCollectionRate = StateOfHeapAndCollectionRate.heapBelowThresholdAndCollectionRateHigh;
            else
               currentStateOfHeapAndCollectionRate = StateOfHeapAndCollectionRate.heapBelowThresholdAndCollectionRateLow;
         }

         // Colours are set only when the state changes, not on every pass, so each branch sets
         // every colour it owns.
         if (previousStateOfHeapAndCollectionRate != currentStateOfHeapAndCollectionRate)  
         {
            // set new color...
            if (currentStateOfHeapAndCollectionRate == StateOfHeapAndCollectionRate.heapBelowThresholdAndCollectionRateLow)
            {
               // if "Nimbus" look and feel is being used, then change the parent's background and the
               // progBar's foreground, otherwise change the progBar's foreground and background.
               if (usingNimbusLookAndFeel)
               {
                  // Nimbus branches set the parent background and the bar foreground; the other
                  // branches set the bar foreground and background.
                  _progBarParent.setBackground(progBarParentBackgroundColor);
                  _progBar.setForeground(defaultForegroundColor);
               }
               else
               {
                  _progBar.setForeground (defaultForegroundColor);
                  _progBar.setBackground (defaultBackgroundColor);
               }
            }
            else if (currentStateOfHeapAndCollectionRate == StateOfHeapAndCollectionRate.heapBelowThresholdAndCollectionRateHigh)
            {
               if (usingNimbusLookAndFeel)
               {
                  _progBarParent.setBackground(highGarbageCollectionRateColorNimbusParentBackground);
                  _progBar.setForeground(highGarbageCollectionRateColorNimbus);
               }
               else
               {
                  _progBar.setForeground (defaultForegroundColor );
                  _progBar.setBackground (highGarbageCollectionRateColor);
               }
            }
            else if (currentStateOfHeapAndCollectionRate == StateOfHeapAndCollectionRate.heapAboveThresholdAndCollectionRateHigh)
            {
               if (usingNimbusLookAndFeel)
               {
                  // if "Nimbus" look and feel is being used, then change the parent's background and the
                  // progBar's foreground, otherwise change the progBar's foreground and background.
                  //
                  _progBarParent.setBackground(highHeapUsageAndHighGarbageCollectionRateColorNimbusParentBackground);
                  _progBar.setForeground(highHeapUsageAndHighGarbageCollectionRateColorNimbus);
               }
               else
               {
                  _progBar.setForeground (highHeapUsageColor);
                  _progBar.setBackground (highGarbageCollectionRateColor);
               }
            }
			else // heap above threshold, collection rate low
			{
               if (usingNimbusLookAndFeel)
               {
                  _progBarParent.setBackground(highHeapUsageColorNimbusParentBackground);
                  _progBar.setForeground(highHeapUsageColorNimbus);
               }
               else
               {
                  _progBar.setForeground (highHeapUsageColor);
                  _progBar.setBackground (defaultBackgroundColor);
               }
			}
         }

         previousStateOfHeapAndCollectionRate = currentStateOfHeapAndCollectionRate;


         // Major change in color 
	     // when heap usage goes above a certain percentage
	     // alter the color of the progress bar to a different color								   
	     // when the full GC rate goes above a certain rate
	     // alter the color of the progress bar to a different color								   

         // 5. Regardless of whether there was a change in the Garbage collection rate or heap usage,
         //    the program will go to sleep for the current time interval (measured in seconds).
         //
         nap (timeIntervalBetweenChecksSeconds); 
      }
    }




   private void 
   nap(int naptimeSeconds)
   { 
	   
      try 
      { 
         // Catching the exception also clears the interrupt status, so an interrupt only cuts this
         // nap short and the loop in run carries on.
         Thread.sleep(naptimeSeconds * 1000); 
      } 
	  
      catch(Exception e)
      {
      }
   }

   
}
