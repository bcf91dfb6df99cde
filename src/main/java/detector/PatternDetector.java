/*
 * Searches a binarized image for two run-length patterns, trying four rotations until one yields
 * points. detect rotates the black matrix and calls findPatterns, which calls findRowPatterns band
 * by band. findRowPatterns locates the first pattern with findFinderPatterns, then searches for
 * the second from the first one's top-right corner. findFinderPatterns tracks a pattern down the
 * rows with scanRunPattern, which accepts a window of runs when patternVariance is below 0.42.
 * Each hit becomes an eight-slot ResultPoint array filled through the two row-order tables.
 */
package detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public abstract class PatternDetector {

    /**
     * Target slots for the first pattern's top start, top end, bottom start and bottom end, so its
     * corners land in slots 0, 4, 1 and 5.
     */
    private static final int[] firstRowOrder = {0, 4, 1, 5};
    /**
     * Same mapping for the second pattern: top start 6, top end 2, bottom start 7, bottom end 3.
     */
    private static final int[] secondRowOrder = {6, 2, 7, 3};
    /**
     * Relative run widths, alternating set and unset pixels and starting with set; they sum to 17
     * here and 18 below.
     */
    private static final int[] firstPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] secondPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    private static final int[] rotations = {0, 180, 270, 90};

    /**
     * Returns the same instance for multiples of 360; otherwise it rotates a clone, so the
     * caller's matrix is left unchanged.
     */
    private static BitMatrix rotateMatrix(BitMatrix matrix, int degree) {
        if (degree % 360 == 0) {
            return matrix;
        }

        BitMatrix rotated = matrix.clone();
        rotated.rotate(degree);
        return rotated;
    }

    private static void copyInto(ResultPoint[] target, ResultPoint[] source, int[] array) {
        for (int i = 0; i < array.length; i++) {
            target[array[i]] = source[i];
        }
    }

    /**
     * When no rotation finds anything, the result holds the unrotated matrix, an empty list and
     * rotation 0, so callers must test the list.
     */
    public static DetectResult detect(BinaryBitmap image, Map hints, boolean tryHarder) throws NotFoundException {
        BitMatrix matrix = image.getBlackMatrix();

        for (int r : rotations) {
            BitMatrix rotate = rotateMatrix(matrix, r);
            List points = findPatterns(tryHarder, rotate);

            if (!points.isEmpty()) {
                return new DetectResult(rotate, points, r);
            }
        }

        return new DetectResult(matrix, new ArrayList(), 0);
    }


    /**
     * Each list element is a ResultPoint[8] from findRowPatterns. Without tryHarder at most one is
     * returned.
     */
    private static List findPatterns(boolean tryHarder, BitMatrix matrix) {
        List patterns = new ArrayList();

        int top = 0;
        int bottom = matrix.getHeight();
        boolean found = false;
        int skip = 0;

        // With tryHarder, scanning resumes in the same band to the right of the last hit, with
        // skip as the start x. When a scan finds nothing, it drops below the lowest hit.
        while (top < bottom) {
            ResultPoint[] points = findRowPatterns(matrix, top, skip);

            // Slot 0 is the first pattern's top start and slot 3 the second pattern's bottom end;
            // both empty means this scan produced nothing.
            if (points[0] == null && points[3] == null) {
                if (!found) {
                    break;
                }

                // continue below the lowest pattern found so far
                for (Object p : patterns) {
                    ResultPoint[] pp = (ResultPoint[]) p;
                    if (pp[1] != null) {
                        // Slot 1 holds the first pattern's bottom row and slot 3 the second's, so
                        // top becomes the lowest bottom edge seen so far.
                        top = (int) Math.max(top, pp[1].getY());
                    }

                    if (pp[3] != null) {
                        top = Math.max(top, (int) pp[3].getY());
                    }
                }

                top += 5;
                skip = 0;
                found = false;
                continue;
            }

            patterns.add(points);

            if (!tryHarder) {
                break;
            }

            // Resume from the second pattern's top end, or from the first pattern's top end when
            // no second pattern was found.
            if (points[2] != null) {
                skip = (int) points[2].getX();
                top = (int) points[2].getY();
            } else {
                skip = (int) points[4].getX();
                top = (int) points[4].getY();
            }

            found = true;
        }

        return patterns;
    }

    /**
     * Returns {startX, endX} of the first window of consecutive runs on row y whose widths match
     * pattern, or null if there is none. p is caller-owned scratch with one counter per run and is
     * zeroed here. A full window that fails the test drops its first two runs and advances idx by
     * their widths, so the window always starts on a set run. Example with firstPattern: runs
     * 16,2,2,2,2,2,2,6 give a unit of 2 and variance 0, so the window matches.
     */
    private static int[] scanRunPattern(BitMatrix matrix, int x, int y, int width, int[] pattern, int[] p) {
        Arrays.fill(p, 0, p.length, 0);

        int i = 3;
        int width1;

        // step back at most three set pixels
        for (width1 = x; matrix.get(width1, y) && width1 > 0; i--) {
            if (i <= 0) {
                break;
            }
            --width1;
        }

        int cbIdx = 0;
        int idx = width1;
        int x1 = width1;
        boolean b = false;
        int rl = pattern.length;

        for (; x1 < width; x1++) {

            if (matrix.get(x1, y) != b) {
                p[cbIdx]++;
            } else {
                if (cbIdx == rl - 1) {
                    if (patternVariance(p, pattern) < 0.42f) {
                        int[] xx = {idx, x1};
                        return xx;
                    }

                    idx += p[0] + p[1];
                    System.arraycopy(p, 2, p, 0, cbIdx - 1);
                    p[cbIdx - 1] = 0;
                    p[cbIdx] = 0;
                    --cbIdx;
                } else {
                    ++cbIdx;
                }

                p[cbIdx] = 1;
                b = !b;
            }
        }

        if (cbIdx == rl - 1 && patternVariance(p, pattern) < 0.42f) {
            int[] p1 = {idx, x1 - 1};
            return p1;
        } else {
            return null;
        }
    }

    /**
     * Returns the pattern's top start, top end, bottom start and bottom end. It returns all nulls
     * when nothing is found or the pattern spans fewer than v rows. Rows are probed every fifth
     * row from y. On a hit, the search climbs while the row above still matches, then descends. It
     * accepts a row only when both ends moved less than 5 pixels and stops after 26 consecutive
     * misses.
     */
    private static ResultPoint[] findFinderPatterns(BitMatrix matrix, int height, int width, int y, int x, int v, int[] pattern) {
        ResultPoint[] points = new ResultPoint[4];

        int[] p = new int[pattern.length];
        boolean first = false;
        int i = y;


        while (i < height) {
            int[] temp1 = scanRunPattern(matrix, x, i, width, pattern, p);
            if (temp1 != null) {
                // walk upwards while the rows above still match
                int[] temp2;
                for (; i > 0; temp1 = temp2) {
                    temp2 = scanRunPattern(matrix, x, i - 1, width, pattern, p);
                    if (temp2 == null) {
                        break;
                    }
                    --i;
                }

                points[0] = new ResultPoint(temp1[0], i);
                points[1] = new ResultPoint(temp1[1], i);
                first = true;
                break;
            }

            i += 5;
        }

        int top = i;
        ++i;
        if (first) {
            int recovery = 0;
            int[] xx = {(int) points[0].getX(), (int) points[1].getX()};

            while (i < height) {
                int[] range = scanRunPattern(matrix, xx[0], i, width, pattern, p);

                if (range != null && Math.abs(xx[0] - range[0]) < 5 && Math.abs(xx[1] - range[1]) < 5) {
                    xx = range;
                    recovery = 0;
                } else {
                    if (recovery > 25) {
                        break;
                    }


                    ++recovery;
                }

                ++i;
            }


            // Steps back over the trailing misses to the last matched row: a match at row 100
            // followed by a break at row 127 gives 127 - 27 = 100.
            i -= recovery + 1;
            points[2] = new ResultPoint(xx[0], i);
            points[3] = new ResultPoint(xx[1], i);
        }

        if (i - top < v) {
            Arrays.fill(points, null);
        }

        return points;
    }

    private static ResultPoint[] findRowPatterns(BitMatrix matrix, int y, int x) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        ResultPoint[] full = new ResultPoint[8];

        {
            ResultPoint[] temp = findFinderPatterns(matrix, height, width, y, x, 10, firstPattern);
            copyInto(full, temp, firstRowOrder);
        }

        if (full[4] != null) {
            x = (int) full[4].getX();
            y = (int) full[4].getY();
        }

        int v = 10;
        if (full[5] != null) {
            // The second pattern must be at least half the first one's height and never under 10
            // rows: a first pattern from row 40 to 100 gives v = 30.
            v = (int) Math.max(((int) full[5].getY() - y) * 0.5F, v);
        }
        {
            ResultPoint[] temp = findFinderPatterns(matrix, height, width, y, x, v, secondPattern);
            copyInto(full, temp, secondRowOrder);
        }

        return full;

    }

    /**
     * The unit is total / sum(pattern). The score is infinity if total is below that sum or any
     * run is off by more than 0.8 units; otherwise it is the summed deviation divided by total.
     * Counters exactly twice firstPattern score 0.
     */
    private static float patternVariance(int[] counters, int[] pattern) {
        int patternLength = counters.length;
        int total = 0;
        int patternSize = 0;

        int i;
        for (i = 0; i < patternLength; ++i) {
            total += counters[i];
            patternSize += pattern[i];
        }

        if (total < patternSize) {
            return Float.POSITIVE_INFINITY;
        } else {
            float SINGLE_PIXEL_FALSE = (float) total / (float) patternSize;
            float VAR = 0.8f * SINGLE_PIXEL_FALSE;

            float totalVariance = 0f;
            for (i = 0; i < patternLength; ++i) {
                int counter = counters[i];
                float whatFloat = pattern[i] * SINGLE_PIXEL_FALSE;
                float abs = (float) (counter > whatFloat ? counter - whatFloat : whatFloat - counter);
                if (abs > VAR) {
                    return Float.POSITIVE_INFINITY;
                }
                totalVariance += abs;
            }
            return totalVariance / (float) total;
        }
    }

}
