package app.qr.decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * Parses codewords, splits them into blocks, corrects each block, re-interleaves the data bytes
 * and parses the resulting stream.
 */
public final class QrDecoder {

    private final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.DATA_MATRIX_FIELD_256);

    public DecoderResult decode(BitMatrix bits)
            throws ChecksumException, FormatException {

        // Construct a parser and read version
        BitMatrixParser parser = new BitMatrixParser(bits);
        QrVersion version = parser.getVersion();

        // Read codewords
        byte[] codewords = parser.readCodewords();
        // Separate into data blocks
        DataBlock[] dataBlocks = DataBlock.getDataBlocks(codewords, version);

        // Count total number of data bytes
        int totalBytes = 0;
        for (DataBlock dataBlock : dataBlocks) {
            totalBytes += dataBlock.getNumDataCodewords();
        }
        // Only data codewords are counted, so the stream carries no error-correction bytes.
        byte[] resultBytes = new byte[totalBytes];
        int dataBlocksCount = dataBlocks.length;

        // Error-correct and copy data blocks together into a stream of bytes
        int errorsCorrected = 0;
        for (int j = 0; j < dataBlocksCount; j++) {
            DataBlock dataBlock = dataBlocks[j];
            byte[] codewordBytes = dataBlock.getCodewords();
            int numDataCodewords = dataBlock.getNumDataCodewords();

            // Correction rewrites codewordBytes in place, so the copy below must come after it.
            errorsCorrected += correctErrors(codewordBytes, numDataCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                // Blocks are interleaved in the stream
                resultBytes[i * dataBlocksCount + j] = codewordBytes[i];
            }
        }

        // Decode the contents of that stream of bytes
        DecoderResult result = BitStreamParser.decode(resultBytes);
        result.setErrorsCorrected(errorsCorrected);
        return result;
    }

    // Throws ChecksumException if there are too many errors to correct
    private int correctErrors(byte[] codewordBytes, int numDataCodewords) throws ChecksumException {
        int numCodewords = codewordBytes.length;
        // First read into an array of ints
        int[] codewordsInts = new int[numCodewords];
        for (int i = 0; i < numCodewords; i++) {
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }
        int numECCodewords = codewordBytes.length - numDataCodewords;
        try {
            int errorsCorrected = rsDecoder.decodeWithECCount(codewordsInts, numECCodewords);
            // Copy back into array of bytes -- only need to worry about the bytes that were data
            // We don't care about errors in the error-correction codewords
            for (int i = 0; i < numDataCodewords; i++) {
                codewordBytes[i] = (byte) codewordsInts[i];
            }
            return errorsCorrected;
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
    }
}
