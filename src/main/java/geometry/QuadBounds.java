package geometry;

import jd.GeometryException;
import jd.Point;
import qd.BitMatrix;

/**
 * Four corners that form a quad
 */
final class QuadBounds {

  private final Point topLeft;
  private final Point bottomLeft;
  private final Point topRight;
  private final Point bottomRight;
  private final BitMatrix image;
  private final int left;
  private final int right;
  private final int top;
  private final int bottom;

  /**
   * left, right, top and bottom are the truncated outer extents of the four corners.
   */
  QuadBounds(BitMatrix image, Point topLeft, Point bottomLeft, Point topRight, Point bottomRight)
      throws GeometryException {
    boolean sideless = topLeft == null || bottomLeft == null;
    boolean middleless = topRight == null || bottomRight == null;
    // 左右两侧的角点都缺失时无法确定边界；只缺一侧时用图像边缘补齐
    if (sideless && middleless) {
      throw GeometryException.getInstance();
    } else if (sideless) {
      // With topRight (40,10) and bottomRight (42,90), this gives topLeft (0,10) and bottomLeft
      // (0,90).
      topLeft = new Point((float) 0, topRight.getY());
      bottomLeft = new Point((float) 0, bottomRight.getY());
    } else if (middleless) {
      // A width of 100 puts the right corners at x 99, the last pixel column.
      topRight = new Point((float) (image.getWidth() - 1), topLeft.getY());
      bottomRight = new Point((float) (image.getWidth() - 1), bottomLeft.getY());
    }
    this.image = image;
    this.topLeft = topLeft;
    this.bottomLeft = bottomLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;

    // The casts truncate, so x 12.7 becomes left 12.
    this.left = (int) Math.min(topLeft.getX(), bottomLeft.getX());
    this.right = (int) Math.max(topRight.getX(), bottomRight.getX());
    this.top = (int) Math.min(topLeft.getY(), topRight.getY());
    this.bottom = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
  }

  /**
   * Shares the same image and corner Point references, and nothing is recomputed.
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
   * Returns the other argument if one is null, and null if both are. Otherwise the left corners
   * come from a and the right corners from b.
   */
  static QuadBounds merge(QuadBounds a, QuadBounds b) throws GeometryException {
    if (a == null) {
      return b;
    } else if (b == null) {
      return a;
    }
    // a's image is used and b's is ignored.
    return new QuadBounds(a.image, a.topLeft, a.bottomLeft, b.topRight, b.bottomRight);
  }

  /**
   * Moves only the left or right corner pair, and non-positive amounts leave that edge unchanged.
   */
  QuadBounds expand(int top, int bottom, boolean toLeft) throws GeometryException {
    Point newTopLeft = topLeft;
    Point newTopRight = topRight;
    Point newBottomLeft = bottomLeft;
    Point newBottomRight = bottomRight;
    if (top > 0) {
      Point above = toLeft ? topLeft : topRight;
      // A y of 5 with top 8 gives -3, which is clamped to row 0.
      int newY = (int) above.getY() - top;
      if (newY < 0) {
        newY = 0;
      }
      Point newAbove = new Point(above.getX(), newY);
      if (toLeft) {
        newTopLeft = newAbove;
      } else {
        newTopRight = newAbove;
      }
    }
    if (bottom > 0) {
      Point below = toLeft ? bottomLeft : bottomRight;
      int newY = (int) below.getY() + bottom;
      // Clamps to the last row, so height 100 with y 95 plus 10 gives 99.
      if (newY >= image.getHeight()) {
        newY = image.getHeight() - 1;
      }
      Point newBelow = new Point(below.getX(), newY);
      if (toLeft) {
        newBottomLeft = newBelow;
      } else {
        newBottomRight = newBelow;
      }
    }

    return new QuadBounds(image, newTopLeft, newBottomLeft, newTopRight, newBottomRight);
  }

  Point getBottomLeft() {
    return bottomLeft;
  }

  Point getBottomRight() {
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

  Point getTopLeft() {
    return topLeft;
  }

  Point getTopRight() {
    return topRight;
  }

}
