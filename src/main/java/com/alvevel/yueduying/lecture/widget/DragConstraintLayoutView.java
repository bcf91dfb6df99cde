/*
 * Layout that lets registered children be dragged with ViewDragHelper and dropped onto rectangular
 * target slots. Callers add children with their home rectangles and add slots; onViewReleased then
 * decides, per drop, whether the child takes a slot or goes home, keeping targetMap (slot to
 * occupant) and each child's tag (its current slot) in step. Settling runs through computeScroll
 * redraws, while displaced children move by a 200 ms translation animation whose offset is then
 * applied to their layout position. Callers read the slot list and targetMap to judge answers and
 * call snapBackTargets to empty every slot.
 */
package com.alvevel.yueduying.lecture.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.alvevel.base.service.model.DragConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.customview.widget.ViewDragHelper;

public class DragConstraintLayoutView extends ConstraintLayout {

    /**
     * Only views in this set can be picked up by the drag helper; views added with dragEnable
     * false stay out.
     */
    private Set draggableViews = new HashSet<View>();
    /**
     * Home rectangle (left, top, width, height) of every added child, draggable or not; settles
     * and snap-backs return views here.
     */
    private HashMap<View, DragConfig.Size> viewSizes = new HashMap<>();
    /**
     * Target slots as top-left rectangles in the order they were added; a slot's index in this
     * list is the slot number callers check answers by.
     */
    private List<DragConfig.Size> targets = new ArrayList<>();
    /**
     * Slot to the view currently on it: at most one view per slot, and a view moving to another
     * slot has its old entry removed through its tag.
     */
    private HashMap<DragConfig.Size, View> targetMap = new HashMap<>();
    private ViewDragHelper dragHelper;

    public DragConstraintLayoutView(Context context) {
        super(context);
        initDragHelper();
    }


    public DragConstraintLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    /**
     * Returns the first slot, in list order, whose intersect check accepts the given rectangle, or
     * null if none does; where slots overlap, the earlier one wins.
     */
    private DragConfig.Size findIntersectingTarget(int x, int y, int w, int h) {
        final int count = targets.size();
        for (int i = 0; i < count; i++) {
            DragConfig.Size tempCoord = targets.get(i);
            if (tempCoord.intersect(x, y, w, h)) {
                return tempCoord;
            }
        }
        return null;
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return draggableViews.contains(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xVel, float yVel) {
                if (draggableViews.contains(releasedChild)) {
                    DragConfig.Size coord = viewSizes.get(releasedChild);
                    if (coord != null) {
                        DragConfig.Size target = findIntersectingTarget((int) releasedChild.getX(), (int) releasedChild.getY(), coord.getW(), coord.getH());
                        if (target != null) {
                            // a view already on this target is sent back to its origin
                            View view = targetMap.get(target);
                            if (view != null && view != releasedChild) {
                                DragConfig.Size old = viewSizes.get(view);
                                targetMap.remove(target);
                                AnimatorSet set = new AnimatorSet();
                                // Distance from the displaced view's current position to its home;
                                // e.g. home x 100 with current x 700 gives moveX -600.
                                int moveX = (int) (old.getX() - view.getX());
                                int moveY = (int) (old.getY() - view.getY());
                                ObjectAnimator oa1 = ObjectAnimator.ofFloat(view,"translationX",0, moveX).setDuration(200);
                                ObjectAnimator oa2 = ObjectAnimator.ofFloat(view,"translationY",0, moveY).setDuration(200);
                                set.play(oa1).with(oa2);
                                set.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    // The animation ends with translation at moveX/moveY. The same
                                    // offsets then go to ViewCompat.offsetLeftAndRight/offsetTopAndBottom, and translation is reset to 0.
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        view.clearAnimation();
                                        // Moving the layout position while zeroing translation
                                        // keeps getX() unchanged, so the view stays where the
                                        // animation left it and later drags and snap-backs measure
                                        // from its home.
                                        ViewCompat.offsetLeftAndRight(view, moveX);
                                        ViewCompat.offsetTopAndBottom(view, moveY);
                                        view.setTranslationX(0);
                                        view.setTranslationY(0);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                set.start();
                            }
                            // The tag holds the slot this view last occupied; clearing that entry
                            // first keeps the view from being listed under two slots, and if it is
                            // the same slot the put below restores it.
                            if (targetMap.containsValue(releasedChild)) {
                                targetMap.remove(releasedChild.getTag());
                            }
                            targetMap.put(target, releasedChild);
                            releasedChild.setTag(target);
                            dragHelper.settleCapturedViewAt((int) target.getX(), (int) target.getY());
                        } else {
                            // no target hit: free the view's previous target and settle back to its origin
                            if (targetMap.containsValue(releasedChild)) {
                                targetMap.remove(releasedChild.getTag());
                            }
                            dragHelper.settleCapturedViewAt((int) coord.getX(), (int) coord.getY());
                        }
                        // Starts the redraw cycle in which computeScroll drives the settle
                        // animation.
                        invalidate();
                    }
                }
                super.onViewReleased(releasedChild, xVel, yVel);
            }

        });
    }

    /**
     * Keeps requesting redraws while dragHelper.continueSettling(true) returns true. Each redraw calls
     * computeScroll again.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        boolean b = dragHelper.continueSettling(true);
        if (b) {
            invalidate();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DragConfig.Size> getTargetList() {
        return targets;
    }

    /**
     * Live map; its size equals the slot count only when every slot is occupied.
     */
    public HashMap<DragConfig.Size, View> getTargetMap() {
        return targetMap;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper take over the gesture once it detects a drag on a capturable child.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the drag helper even when no
        // child was hit.
        return true;
    }

    /**
     * Adds the child last, so it draws on top, and records its home rectangle; cord should match
     * the child's layout margins so settling home lines up.
     */
    public void addDraggableView(View draggableView, boolean dragEnable, DragConfig.Size cord) {
        if (dragEnable) {
            this.draggableViews.add(draggableView);
        }
        viewSizes.put(draggableView, cord);
        addView(draggableView);
    }

    public void addTarget(DragConfig.Size size) {
        targets.add(size);
    }

    /**
     * Animates every occupant from its slot back to its home rectangle over 200 ms, then empties
     * the map so every slot counts as free.
     */
    public void snapBackTargets() {
        if (!targetMap.isEmpty()) {
            Set<DragConfig.Size> sizeSet = targetMap.keySet();
            for (DragConfig.Size s : sizeSet) {
                View view = targetMap.get(s);
                DragConfig.Size old = viewSizes.get(view);
                AnimatorSet set = new AnimatorSet();
                int moveX = (int) (old.getX() - view.getX());
                int moveY = (int) (old.getY() - view.getY());
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(view,"translationX",0, moveX).setDuration(200);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(view,"translationY",0, moveY).setDuration(200);
                set.play(oa1).with(oa2);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.clearAnimation();
                        ViewCompat.offsetLeftAndRight(view, moveX);
                        ViewCompat.offsetTopAndBottom(view, moveY);
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.start();
            }
            targetMap.clear();
        }
    }
}
