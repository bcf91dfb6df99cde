/*
 * Callback contract that receives a position together with the total it counts toward.
 */
package com.alvevel.base.widget;

public interface ProgressCallback {

    void onProgress(long position, long total);
}
