package app.qr.decoder;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import org.junit.Test;

public class QrDecoderTest {

    @Test
    public void decodesADataMatrixSymbol() throws Exception {
        // Size 0 gives one pixel per module: the symbol itself, finder and alignment patterns included.
        BitMatrix symbol = new DataMatrixWriter().encode("Phonics 2024", BarcodeFormat.DATA_MATRIX, 0, 0);
        assertEquals("Phonics 2024", new QrDecoder().decode(symbol).getText());
    }
}
