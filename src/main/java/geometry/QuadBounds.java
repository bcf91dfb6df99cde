/*
 * Holds the four corner points of a quadrilateral in a BitMatrix image, together with the integer
 * box they span. The main constructor fills in a missing left or right pair from the image edge
 * and derives left, right, top and bottom. Merge and expand never change an instance; they build
 * new ones through that constructor, so the box is always recomputed from the new corners.
 */
package geometry;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

/**
 * Four corners that form a quad
 */
final class QuadBounds {

  private final ResultPoint topLeft;
  private final ResultPoint bottomLeft;
  private final ResultPoint topRight;
  private final ResultPoint bottomRight;
  private final BitMatrix image;
  private final int left;
  private final int right;
  private final int top;
  private final int bottom;

  QuadBounds(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint bottomRight)
      throws NotFoundException {
    boolean sideless = topLeft == null || bottomLeft == null;
    boolean middleless = topRight == null || bottomRight == null;
    // 左右两侧的角点都缺失时无法确定边界；只缺一侧时用图像边缘补齐
    if (sideless && middleless) {
      throw NotFoundException.getNotFoundInstance();
    } else if (sideless) {
      // Left corners go to x 0 on the right corners' rows; e.g. topRight (80, 12) gives topLeft
      // (0, 12).
      topLeft = new ResultPoint((float) 0, topRight.getY());
      bottomLeft = new ResultPoint((float) 0, bottomRight.getY());
    } else if (middleless) {
      // Right corners go to the last column; an image 100 pixels wide gives x 99.
      topRight = new ResultPoint((float) (image.getWidth() - 1), topLeft.getY());
      bottomRight = new ResultPoint((float) (image.getWidth() - 1), bottomLeft.getY());
    }
    this.image = image;
    this.topLeft = topLeft;
    this.bottomLeft = bottomLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;

    // Casting truncates toward zero: a topLeft x of 10.7 and a bottomLeft x of 12 give left 10.
    this.left = (int) Math.min(topLeft.getX(), bottomLeft.getX());
    this.right = (int) Math.max(topRight.getX(), bottomRight.getX());
    this.top = (int) Math.min(topLeft.getY(), topRight.getY());
    this.bottom = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
  }

  /**
   * Shares the same image and corner ResultPoint references, and nothing is recomputed.
   */
  QuadBounds(QuadBounds other) {
    this.image = other.image;
    this.topLeft = other.topLeft;
    this.bottomLeft = other.bottomLeft;
    this.topRight = other.topRight;
    this.bottomRight = other.bottomRight;
    this.left = other.left;
    this.right = other.right;
    this.top = other.top;
    this.bottom = other.bottom;
  }

  /**
   * When one argument is null the other is returned, so two nulls give null; otherwise the left
   * corners and the image come from a and the right corners from b.
   */
  static QuadBounds merge(QuadBounds a, QuadBounds b) throws NotFoundException {
    if (a == null) {
      return b;
    } else if (b == null) {
      return a;
    }
    return new QuadBounds(a.image, a.topLeft, a.bottomLeft, b.topRight, b.bottomRight);
  }

  QuadBounds expand(int top, int bottom, boolean toLeft) throws NotFoundException {
    ResultPoint newTopLeft = topLeft;
    ResultPoint newTopRight = topRight;
    ResultPoint newBottomLeft = bottomLeft;
    ResultPoint newBottomRight = bottomRight;
    // Only the side chosen by toLeft moves, and its x is kept.
    if (top > 0) {
      ResultPoint above = toLeft ? topLeft : topRight;
      // The y is truncated before subtracting and clamped at 0; e.g. y 4.8 with top 10 gives -6,
      // which is stored as 0.
      int newY = (int) above.getY() - top;
      if (newY < 0) {
        newY = 0;
      }
      ResultPoint newAbove = new ResultPoint(above.getX(), newY);
      if (toLeft) {
        newTopLeft = newAbove;
      } else {
        newTopRight = newAbove;
      }
    }
    if (bottom > 0) {
      ResultPoint below = toLeft ? bottomLeft : bottomRight;
      int newY = (int) below.getY() + bottom;
      // Clamped to the last row: a height of 50, y 45 and bottom 10 give 55, which is stored as
      // 49.
      if (newY >= image.getHeight()) {
        newY = image.getHeight() - 1;
      }
      ResultPoint newBelow = new ResultPoint(below.getX(), newY);
      if (toLeft) {
        newBottomLeft = newBelow;
      } else {
        newBottomRight = newBelow;
      }
    }

    return new QuadBounds(image, newTopLeft, newBottomLeft, newTopRight, newBottomRight);
  }

  ResultPoint getBottomLeft() {
    return bottomLeft;
  }

  ResultPoint getBottomRight() {
    return bottomRight;
  }

  int getRight() {
    return right;
  }

  int getBottom() {
    return bottom;
  }

  int getLeft() {
    return left;
  }

  int getTop() {
    return top;
  }

  ResultPoint getTopLeft() {
    return topLeft;
  }

  ResultPoint getTopRight() {
    return topRight;
  }

}
