package com.hi.screenlock.util;

/** What a font scan reports: the package being scanned, the fonts found, whether any were new. */
public final class ScanProgress {
    public String packageName;
    public int fontCount;
    public boolean fontsChanged;
}
