package app.qr.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.datamatrix.decoder.Version;

import java.lang.reflect.Method;

/**
 * A Data Matrix symbol size. Sizes and the error-correction block layout are ZXing's
 * {@link Version} table; the block layout is package-private there and is read by reflection.
 */
final class QrVersion {

    private final Version version;
    private final ECBlocks ecBlocks;

    private QrVersion(Version version) {
        this.version = version;
        try {
            Object blocks = invoke(version, "getECBlocks");
            Object[] ecbs = (Object[]) invoke(blocks, "getECBlocks");
            ECB[] ecBlockArray = new ECB[ecbs.length];
            for (int i = 0; i < ecbs.length; i++) {
                ecBlockArray[i] = new ECB((Integer) invoke(ecbs[i], "getCount"),
                        (Integer) invoke(ecbs[i], "getDataCodewords"));
            }
            this.ecBlocks = new ECBlocks((Integer) invoke(blocks, "getECCodewords"), ecBlockArray);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Object target, String name) throws ReflectiveOperationException {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    static QrVersion getVersionForDimensions(int numRows, int numColumns) throws FormatException {
        return new QrVersion(Version.getVersionForDimensions(numRows, numColumns));
    }

    int getVersionNumber() {
        return version.getVersionNumber();
    }

    int getSymbolSizeRows() {
        return version.getSymbolSizeRows();
    }

    int getSymbolSizeColumns() {
        return version.getSymbolSizeColumns();
    }

    int getDataRegionSizeRows() {
        return version.getDataRegionSizeRows();
    }

    int getDataRegionSizeColumns() {
        return version.getDataRegionSizeColumns();
    }

    int getTotalCodewords() {
        return version.getTotalCodewords();
    }

    ECBlocks getECBlocks() {
        return ecBlocks;
    }

    /** Error-correction codewords per block and the groups of blocks. */
    static final class ECBlocks {
        private final int ecCodewords;
        private final ECB[] ecBlocks;

        ECBlocks(int ecCodewords, ECB[] ecBlocks) {
            this.ecCodewords = ecCodewords;
            this.ecBlocks = ecBlocks;
        }

        int getECCodewords() {
            return ecCodewords;
        }

        ECB[] getECBlocks() {
            return ecBlocks;
        }
    }

    /** A group of count blocks with dataCodewords data codewords each. */
    static final class ECB {
        private final int count;
        private final int dataCodewords;

        ECB(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }

        int getCount() {
            return count;
        }

        int getDataCodewords() {
            return dataCodewords;
        }
    }
}
