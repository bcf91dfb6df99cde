/*
 * ZXing Reader for MaxiCode that treats every dark pixel of the binarized image as part of one
 * axis-aligned symbol. decode samples a 30 by 33 grid from the bounding box of those pixels and
 * runs the ZXing MaxiCode decoder on it. It returns the text with no result points, plus metadata
 * on corrected errors and, when known, the error correction level.
 */
package wd;

import java.util.Map;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.BarcodeFormat;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {
    private static final int MATRIX_HEIGHT = 33;
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult = this.decoder.decode(sampleGrid(image.getBlackMatrix()), hints);
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);

        result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, decoderResult.getErrorsCorrected());
        if (decoderResult.getECLevel() != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
        }
        return result;
    }

    @Override
    public void reset() {
    }

    // Samples the 30x33 module grid from the enclosing rectangle; odd rows are shifted by half a module.
    private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {
        int[] enclosingRectangle = image.getEnclosingRectangle();
        // getEnclosingRectangle gives null when no pixel is set, which counts as no barcode found.
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        BitMatrix bits = new BitMatrix(30, MATRIX_HEIGHT);
        for (int y = 0; y < MATRIX_HEIGHT; y++) {
            // Picks the pixel row at the centre of module row y, clamped to the last row: with
            // height 330, row 0 reads offset 5 and row 1 offset 15.
            int iy = top + Math.min(((y * height) + (height / 2)) / MATRIX_HEIGHT, height - 1);
            for (int x = 0; x < 30; x++) {
                // Same centring per column, plus half a module on odd rows: with width 300, x 0
                // reads offset 5 on even rows and 10 on odd ones, and x 29 on an odd row computes
                // 300, clamped to 299.
                if (image.get(Math.min((((x * width) + (width / 2)) + (((y & 1) * width) / 2)) / 30, width - 1) + left, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }
}
