package com.mellador.zing.gcviewer.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Inside this package the simple name Math refers to this class, not java.lang.Math. Code here
 * that needs the standard class must qualify it.
 */
public class Math {

  /*
   * The available rounding modes (RoundingMode, formerly BigDecimal.ROUND_XXX):
   * 
  ROUND_CEILING
  Rounding mode to round towards positive infinity.
  ROUND_DOWN
  Rounding mode to round towards zero.
  ROUND_FLOOR
  Rounding mode to round towards negative infinity.
  ROUND_HALF_DOWN
  Rounding mode to round towards "nearest neighbor" unless both neighbors are equidistant, in which case round down.
  ROUND_HALF_EVEN
  Rounding mode to round towards the "nearest neighbor" unless both neighbors are equidistant, in which case, round towards the even neighbor.
  ROUND_HALF_UP
  Rounding mode to round towards "nearest neighbor" unless both neighbors are equidistant, in which case round up.
  ROUND_UNNECESSARY
  Rounding mode to assert that the requested operation has an exact result, hence no rounding is necessary.
  ROUND_UP
  Rounding mode to round away from zero.
   */
  public static double round(double number, int digitsToRight) {
    if (digitsToRight < 0) {
      throw new IllegalArgumentException();
    }
    
    // new BigDecimal(double) keeps the exact binary value. So round(2.675, 2) yields 2.67, because
    // the stored double lies just below 2.675. NaN and infinities throw NumberFormatException
    // here.
    BigDecimal bigDecimal = new BigDecimal(number);
    bigDecimal = bigDecimal.setScale(digitsToRight, RoundingMode.HALF_UP);
    return bigDecimal.doubleValue();
  }

  /**
   * Shared by all the helpers below, so the negative-digits check applies to them too. The result
   * has scale exactly digitsToRight.
   */
  public static BigDecimal roundWithRoundingMode(double number, int digitsToRight, RoundingMode roundingMode) {
    if (digitsToRight < 0) {
      throw new IllegalArgumentException();
    }

    BigDecimal bigDecimal = new BigDecimal(number);
    bigDecimal = bigDecimal.setScale(digitsToRight, roundingMode); 
    return bigDecimal;
  }

  public static double roundToCeiling(double number, int digitsToRight) {
    BigDecimal bigDecimal = roundWithRoundingMode(number, digitsToRight, RoundingMode.CEILING);
    return bigDecimal.doubleValue();
  }

  /**
   * Floor rounds toward negative infinity: roundToFloor(-1.01, 1) gives -1.1, not -1.0.
   */
  public static double roundToFloor(double number, int digitsToRight) {
    BigDecimal bigDecimal = roundWithRoundingMode(number, digitsToRight, RoundingMode.FLOOR);
    return bigDecimal.doubleValue();
  }

  public static String roundToCeilingReturnString(double number, int digitsToRight) {
    BigDecimal bigDecimal = roundWithRoundingMode(number, digitsToRight, RoundingMode.CEILING);
    // toPlainString keeps trailing zeros and avoids exponent notation. For example,
    // roundToCeilingReturnString(2.0, 2) gives "2.00", and 1e-7 at 8 digits gives "0.00000010".
    return bigDecimal.toPlainString();
  }  

  public static String roundToFloorReturnString(double number, int digitsToRight) {
    BigDecimal bigDecimal = roundWithRoundingMode(number, digitsToRight, RoundingMode.FLOOR);
    return bigDecimal.toPlainString();
  }

  public static String roundHalfUpReturnString(double number, int digitsToRight) {
	    BigDecimal bigDecimal = roundWithRoundingMode(number, digitsToRight, RoundingMode.HALF_UP);
	    return bigDecimal.toPlainString();
	  }

}
