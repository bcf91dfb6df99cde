package app.qr.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.common.DecoderResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Turns the corrected data codewords of a Data Matrix symbol into text (ASCII, C40, Text, ANSI
 * X12, EDIFACT and Base 256 modes). The work is ZXing's package-private DecodedBitStreamParser,
 * called by reflection.
 */
final class BitStreamParser {

    private BitStreamParser() {
    }

    static DecoderResult decode(byte[] bytes) throws FormatException {
        try {
            Method decode = Class.forName("com.google.zxing.datamatrix.decoder.DecodedBitStreamParser")
                    .getDeclaredMethod("decode", byte[].class);
            decode.setAccessible(true);
            return (DecoderResult) decode.invoke(null, (Object) bytes);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof FormatException) {
                throw (FormatException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
