/*
 * Decodes a Data Matrix symbol from a binarized image into a ZXing Result. With the PURE_BARCODE
 * hint it samples the image directly, finding the bounding box of black pixels and measuring the
 * module size from the run of black pixels at its top-left corner. Otherwise ZXing's Data Matrix
 * Detector locates the symbol. Either bit matrix goes to a QrDecoder, and the reader copies that
 * decoder's text, raw bytes, byte segments, EC level, corrected-error count and symbology
 * identifier into the result. The reader keeps no state between decodes, so reset has nothing to
 * clear.
 */
package td;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.detector.Detector;

import app.qr.decoder.QrDecoder;

public final class DataMatrixReader implements Reader {

    /**
     * A shared empty array is reported as the result points for pure decodes, since no detector
     * points exist there.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final QrDecoder decoder = new QrDecoder();


    // 按模块尺寸对纯条码图像采样，得到每个模块一位的矩阵
    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        int[] topLeft = image.getTopLeftOnBit();
        int [] bottomRight = image.getBottomRightOnBit();

        // Either corner is null when the image has no black pixel, and that case ends in
        // NotFoundException.
        if (topLeft != null && bottomRight != null) {
            int moduleSize = findModuleSize(topLeft, image);
            int top = topLeft[1];
            int bottom = bottomRight[1];
            int left = topLeft[0];
            // Integer division drops partial modules; for example, a box 105 pixels wide with a
            // moduleSize of 10 still gives 10 columns.
            int matrixWidth = (bottomRight[0] - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth > 0 && matrixHeight > 0) {
                // Shifting by half a module samples each module at its center; for example, with a
                // moduleSize of 10 and top at 20, rows are read at 25, 35, 45 and so on.
                int i = moduleSize / 2;
                top += i;
                left += i;
                BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);

                for(i = 0; i < matrixHeight; ++i) {
                    int rowOffset = i * moduleSize;

                    for(int j = 0; j < matrixWidth; ++j) {
                        if (image.get(j * moduleSize + left, rowOffset + top)) {
                            bits.set(j, i);
                        }
                    }
                }

                return bits;
            } else {
                throw NotFoundException.getNotFoundInstance();
            }
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    // 从左上角向右扫描连续的黑色像素，宽度即模块尺寸
    private static int findModuleSize(int[] topLeft, BitMatrix image) throws NotFoundException {
        int width = image.getWidth();

        int x;
        for(x = topLeft[0]; x < width && image.get(x, topLeft[1]); ++x) {
        }

        // A run that reaches the image edge has no end to measure, so it is rejected.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            int moduleSize = x - topLeft[0];
            // Zero would make the divisions in extractPureBits fail.
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            } else {
                return moduleSize;
            }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // Passing null hints means this overload always takes the Detector path.
        return this.decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        ResultPoint[] points;
        DecoderResult decoderResult;

        // Only the key's presence is checked, so even a PURE_BARCODE hint mapped to false takes
        // the pure path.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            points = NO_POINTS;
            BitMatrix bits = extractPureBits(image.getBlackMatrix());
            decoderResult = decoder.decode(bits);
        } else {
            // The Detector finds and samples the symbol anywhere in the image and supplies the
            // corner points put into the result.
            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect();
            decoderResult = decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        }

        Result result = new Result(decoderResult.getText(),
                decoderResult.getRawBytes(),
                points, BarcodeFormat.DATA_MATRIX);
        List byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // This entry is always stored, unlike byte segments and EC level, which are added only
        // when non-null.
        result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, decoderResult.getErrorsCorrected());
        // Identifier is "]d" followed by decoderResult.getSymbologyModifier().
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]d" + decoderResult.getSymbologyModifier());
        return result;

    }
}
