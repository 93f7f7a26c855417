// Stand-in for Google Mobile Ads' ad listener: a() is called when an ad closes.
package com.google.android.gms.ads;

public class b {
    /** Called when an ad closes. Does nothing here; subclasses call super.a(). */
    public void a() {
    }
}
