package detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;

import org.junit.Test;

public class PatternDetectorTest {

    @Test
    public void findsStartAndStopPatternsOfAPdf417Symbol() throws Exception {
        BitMatrix symbol = new PDF417Writer().encode("phonics word book", BarcodeFormat.PDF_417, 400, 200);
        int width = symbol.getWidth(), height = symbol.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = symbol.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        DetectResult result = PatternDetector.detect(image, null, false);

        assertEquals(0, result.getRotation());
        assertEquals(1, result.getPoints().size());
        ResultPoint[] corners = (ResultPoint[]) result.getPoints().get(0);
        // top-left of the start pattern and bottom-right of the stop pattern
        assertNotNull(corners[0]);
        assertNotNull(corners[3]);
    }
}
