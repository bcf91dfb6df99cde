package td;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.Collections;

import org.junit.Test;

public class DataMatrixReaderTest {

    @Test
    public void readsAPureDataMatrixImage() throws Exception {
        BitMatrix symbol = new DataMatrixWriter().encode("lesson 7", BarcodeFormat.DATA_MATRIX, 0, 0);
        // 4 pixels per module and a 2-module white border around the symbol
        int scale = 4, border = 8;
        int width = symbol.getWidth() * scale + 2 * border, height = symbol.getHeight() * scale + 2 * border;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = (x - border) / scale, my = (y - border) / scale;
                boolean black = x >= border && y >= border && mx < symbol.getWidth() && my < symbol.getHeight()
                        && symbol.get(mx, my);
                pixels[y * width + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Result result = new DataMatrixReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));

        assertEquals("lesson 7", result.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, result.getBarcodeFormat());
    }
}
