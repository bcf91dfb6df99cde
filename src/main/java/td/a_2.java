package td;

import java.util.List;
import java.util.Map;

import jd.c_2;
import jd.g_2;
import jd.k_2;
import jd.m_2;
import jd.o_2;
import jd.p_2;
import jd.q_2;

import qd.b_2;
import qd.e_2;

import app.qr.decoder.d_2;

/**
 * Reads a bit matrix and returns a DATA_MATRIX result with optional metadata.
 */
public final class a_2 implements m_2 {

    /**
     * Shared empty array: pure-barcode results report no points.
     */
    private static final q_2[] b = new q_2[0];

    private final d_2 a = new d_2();


    // 按模块尺寸对纯条码图像采样，得到每个模块一位的矩阵
    private static b_2 c(b_2 image) throws k_2 {
        int[] topLeft = image.l();
        int [] bottomRight = image.g();

        if (topLeft != null && bottomRight != null) {
            int moduleSize = d(topLeft, image);
            int top = topLeft[1];
            int bottom = bottomRight[1];
            int left = topLeft[0];
            // Example: left 10, right 49, moduleSize 4 gives (49-10+1)/4 = 10 modules.
            int matrixWidth = (bottomRight[0] - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth > 0 && matrixHeight > 0) {
                // Sampling is offset by half a module so each read hits a module's middle.
                int i = moduleSize / 2;
                top += i;
                left += i;
                b_2 bits = new b_2(matrixWidth, matrixHeight);

                for(i = 0; i < matrixHeight; ++i) {
                    int rowOffset = i * moduleSize;

                    for(int j = 0; j < matrixWidth; ++j) {
                        if (image.f(j * moduleSize + left, rowOffset + top)) {
                            bits.q(j, i);
                        }
                    }
                }

                return bits;
            } else {
                throw k_2.a();
            }
        } else {
            throw k_2.a();
        }
    }

    // 从左上角向右扫描连续的黑色像素，宽度即模块尺寸
    private static int d(int[] topLeft, b_2 image) throws k_2 {
        int width = image.m();

        int x;
        for(x = topLeft[0]; x < width && image.f(x, topLeft[1]); ++x) {
        }

        if (x == width) {
            throw k_2.a();
        } else {
            int moduleSize = x - topLeft[0];
            // Zero would make the divisions in c fail.
            if (moduleSize == 0) {
                throw k_2.a();
            } else {
                return moduleSize;
            }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public o_2 b(c_2 image) throws jd.d_2, g_2, k_2 {
        return this.a(image, null);
    }

    @Override
    public o_2 a(c_2 image, Map hints) throws jd.d_2, g_2, k_2 {
        q_2[] points;
        e_2 decoderResult;

        // With PURE_BARCODE the image is sampled directly, skipping the detector.
        if (hints != null && hints.containsKey(jd.e_2.PURE_BARCODE)) {
            points = b;
            b_2 bits = c(image.a());
            decoderResult = a.b(bits);
        } else {
            qd.g_2 detectorResult = new vd.a_2(image.a()).b();
            decoderResult = a.b(detectorResult.a());
            points = detectorResult.b();
        }

        o_2 result = new o_2(decoderResult.k(),
                decoderResult.g(),
                points, jd.a_2.DATA_MATRIX);
        List byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.h(p_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(p_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        result.h(p_2.ERRORS_CORRECTED, decoderResult.d());
        // Identifier is "]d" followed by decoderResult.j().
        result.h(p_2.SYMBOLOGY_IDENTIFIER, "]d" + decoderResult.j());
        return result;

    }
}
