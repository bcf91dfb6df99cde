/*
 * Two per-view predicates, one for each swipe direction.
 */
package ui.listeners;

import android.view.View;

public interface ViewFilter
{
    boolean canSwipeLeft(View view);

    boolean canSwipeRight(View view);
}
