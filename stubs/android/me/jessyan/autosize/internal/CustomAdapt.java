// Stand-in for me.jessyan.autosize.internal.CustomAdapt (AndroidAutoSize is not served by the
// registry): an activity or fragment that gives its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
