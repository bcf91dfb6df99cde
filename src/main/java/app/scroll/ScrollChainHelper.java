/*
 * Decides whether a refresh or load-more gesture may start at the touch point by walking down the
 * view tree beneath it and checking horizontal scrollability. canRefresh is blocked while the
 * touched view can still scroll backward, and canLoadMore is blocked while it can still scroll
 * forward. Each walk follows the child under the point, shifting the point into that child's
 * coordinates and restoring it afterwards. A child tagged "fixed" stops the walk and blocks the
 * gesture.
 */
package app.scroll;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import app.refresh.scroll.ScrollBoundaryDecider;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollChainHelper extends ScrollBoundaryDecider {
  @Override
  public boolean canRefresh(View target) {
    return canScrollBackwardAt(target, point);
  }

  @Override
  public boolean canLoadMore(View target) {
    return canScrollForwardAt(target, point, strictMode);
  }

  public static boolean canScrollForwardAt(View target, PointF transformedPoint,
      boolean strictMode) {
    // A visible view that can still scroll forward takes the gesture, so load-more is refused.
    boolean fired = canScrollForward(target) && target.getVisibility() == View.VISIBLE;
    if (fired) {
      return false;
    }
    if (!(target instanceof ViewGroup) || transformedPoint == null
        || SmartUtil.isScrollableView(target)) {
      // For a leaf, a scrollable view, or a missing point, strict mode allows load-more. Otherwise
      // load-more is allowed only when the view can scroll backward.
      return strictMode || canScrollBackward(target);
    }
    PointF tmp = new PointF();
    ViewGroup vgTarget = (ViewGroup) target;
    int childCount = vgTarget.getChildCount();
    // Scans from the first child to the last and follows only the first child found under the
    // point.
    for (int i = 0; i < childCount; i++) {
      View childView = vgTarget.getChildAt(i);
      if (SmartUtil.isTransformedTouchPointInView(vgTarget, childView, transformedPoint.x,
          transformedPoint.y, tmp)) {
        if ("fixed".equals(childView.getTag())) {
          return false;
        }
        // Shifts the point into the child's coordinates for the recursive call, then undoes the
        // shift so the caller's PointF is unchanged. For example, an offset of (10, 20) moves (5,
        // 5) to (15, 25) and back.
        transformedPoint.offset(tmp.x, tmp.y);
        boolean result = canScrollForwardAt(childView, transformedPoint, strictMode);
        transformedPoint.offset(-tmp.x, -tmp.y);
        return result;
      }
    }
    return strictMode || canScrollBackward(target);
  }

  public static boolean canScrollBackwardAt(View target, PointF transformedPoint) {
    boolean fired = canScrollBackward(target) && target.getVisibility() == View.VISIBLE;
    if (fired) {
      return false;
    }
    // Unlike the forward check, a scrollable ViewGroup is still searched and strict mode plays no
    // part. Reaching a leaf or having no point allows the refresh.
    if (!(target instanceof ViewGroup) || transformedPoint == null) {
      return true;
    }
    PointF tmp = new PointF();
    ViewGroup vgTarget = (ViewGroup) target;
    int childCount = vgTarget.getChildCount();
    // Scans from the last child, which is drawn on top, down to the first.
    for (int i = childCount; i > 0; i--) {
      View childView = vgTarget.getChildAt(i - 1);
      if (SmartUtil.isTransformedTouchPointInView(vgTarget, childView, transformedPoint.x,
          transformedPoint.y, tmp)) {
        if ("fixed".equals(childView.getTag())) {
          return false;
        }
        transformedPoint.offset(tmp.x, tmp.y);
        boolean result = canScrollBackwardAt(childView, transformedPoint);
        transformedPoint.offset(-tmp.x, -tmp.y);
        return result;
      }
    }
    // No child lies under the point, so the refresh is allowed.
    return true;
  }

  /**
   * 能否向左滚动
   */
  public static boolean canScrollBackward(View target) {
    // The -1 direction asks whether the content can still move toward its start.
    return target.canScrollHorizontally(-1);
  }

  /**
   * 能否向右滚动
   */
  public static boolean canScrollForward(View target) {
    return target.canScrollHorizontally(1);
  }
}
