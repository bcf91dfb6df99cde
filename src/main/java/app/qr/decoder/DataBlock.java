package app.qr.decoder;

/**
 * One block holding its data codewords followed by its error-correction codewords.
 */
final class DataBlock {

    private final int numDataCodewords;
    private final byte[] codewords;

    private DataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }

    /**
     * The raw stream holds byte i of every block in turn, data first and then error correction.
     * For version number 24, only the first 8 blocks receive the last data byte, and
     * error-correction bytes are placed starting with block 8.
     */
    static DataBlock[] getDataBlocks(byte[] rawCodewords, QrVersion version) {
        QrVersion.ECBlocks ecBlocks = version.getECBlocks();


        int totalBlocks = 0;
        QrVersion.ECB[] ecBlockArray = ecBlocks.getECBlocks();
        for (QrVersion.ECB ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.getCount();
        }

        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (QrVersion.ECB ecBlock : ecBlockArray) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                int numBlockCodewords = ecBlocks.getECCodewords() + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // All blocks have the same amount of data, except that the last n
        // (where n may be 0) have 1 less byte. Figure out where these start.
        int longerBlocksTotalCodewords = result[0].codewords.length;

        // For example, a length of 12 with 7 error-correction codewords gives 5 data bytes per
        // longer block and 4 per shorter one.
        int longerBlocksNumDataCodewords = longerBlocksTotalCodewords - ecBlocks.getECCodewords();
        int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
        // The last elements of result may be 1 element shorter for 144 matrix
        // first fill out as many elements as all of them have minus 1
        int rawCodewordsOffset = 0;
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
            }
        }

        // Fill out the last data block in the longer ones
        boolean specialVersion = version.getVersionNumber() == 24;
        int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
        for (int j = 0; j < numLongerBlocks; j++) {
            result[j].codewords[longerBlocksNumDataCodewords - 1] = rawCodewords[rawCodewordsOffset++];
        }

        // Now add in error correction blocks
        int max = result[0].codewords.length;
        for (int i = longerBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int jOffset = specialVersion ? (j + 8) % numResultBlocks : j;
                // In version 24, blocks 8 and up lack the last data byte, so their
                // error-correction bytes sit one index earlier.
                int iOffset = specialVersion && jOffset > 7 ? i - 1 : i;
                result[jOffset].codewords[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }

        // Every raw codeword must be consumed exactly once.
        if (rawCodewordsOffset != rawCodewords.length) {
            throw new IllegalArgumentException();
        }

        return result;
    }

    int getNumDataCodewords() {
        return numDataCodewords;
    }

    byte[] getCodewords() {
        return codewords;
    }
}
