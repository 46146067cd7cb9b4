package com.mellador.zing.gcviewer.applicationlayer;

/**
 * <p>Title: Version</p>
 * <p>Description: Version defines string identifying version, build number, and build date.</p>
 * <p>
 * <b>RELEASE_VERSION</b> contains PRODUCT_VERSION + "." + BUILD_NUMBER.
 * </p>
 */

public final class Version
{	
	// Product version common for all Zing gc log analyser project releases.
    //
    public static final String PRODUCT_VERSION = "17.08.0.0";

    // Build number.
    //
    public static final String BUILD_NUMBER    = "11";

    // Release version is a concatenation of two strings :
    //     Product version and Build number
    //
    public static final String RELEASE_VERSION = "17.08.0.0.11";

    // Build date of this application.
    //
    public static final String BUILD_DATE      = "12-Sep-2017 18:21:16 PDT";

    /**
     * Prints the four constants, one per line. RELEASE_VERSION is a literal, not built from
     * PRODUCT_VERSION and BUILD_NUMBER, so all three must be changed together.
     */
    public static void main(String[] args)
    {
        System.out.println ("Product version = " + PRODUCT_VERSION);
        System.out.println ("Build number    = " + BUILD_NUMBER);
        System.out.println ("Release version = " + RELEASE_VERSION);
        System.out.println ("Build date      = " + BUILD_DATE);
    }
}
