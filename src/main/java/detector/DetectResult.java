/*
 * Immutable holder for three results of a scan: the bit matrix that was scanned, the pattern
 * points found in it, and the rotation in degrees applied to the source first.
 */
package detector;

import java.util.List;

import com.google.zxing.common.BitMatrix;

public final class DetectResult {

    private final BitMatrix matrix;
    private final List points;
    private final int rotation;

    public DetectResult(BitMatrix matrix, List points, int rotation) {
        this.matrix = matrix;
        this.points = points;
        this.rotation = rotation;
    }

    public BitMatrix getMatrix() {
        return matrix;
    }

    public List getPoints() {
        return points;
    }

    public int getRotation() {
        return rotation;
    }
}
