/*
 * Reads the byte codewords from a grid of modules. The constructor checks the height, looks up the
 * QrVersion from the grid size and copies only the data-region modules into dataMatrix, dropping
 * the one-module border around each region. readCodewords then walks dataMatrix in a diagonal
 * zig-zag, reading 8-module blocks or one of four fixed corner shapes. Each module read is marked
 * in visitedBits, which is never cleared, so each parser supports one readCodewords call per grid.
 */
package app.qr.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;

final class BitMatrixParser {
    /**
     * Data modules only, with the regions stitched together; every read in readBit comes from this
     * matrix.
     */
    private final BitMatrix dataMatrix;
    /**
     * Same size as dataMatrix; a module is set here once it is read, so the sweeps skip modules
     * already taken by a corner shape or an earlier block.
     */
    private final BitMatrix visitedBits;
    private final QrVersion version;

    /**
     * @throws FormatException if dimension is < 8 or > 144 or not 0 mod 2
     */
    BitMatrixParser(BitMatrix bitMatrix) throws FormatException {
        int dimension = bitMatrix.getHeight();
        // The oddness test uses the low bit: a height of 15 gives 15 & 1 = 1 and is rejected,
        // while 16 passes.
        if (dimension < 8 || dimension > 144 || (dimension & 0x01) != 0) {
            throw FormatException.getFormatInstance();
        }

        // The version must be set before copyModules runs, because copyModules reads this.version.
        version = readVersion(bitMatrix);
        this.dataMatrix = copyModules(bitMatrix);
        visitedBits = new BitMatrix(dataMatrix.getWidth(), dataMatrix.getHeight());
    }

    private BitMatrix copyModules(BitMatrix bitMatrix) {
        // Remove alignment patterns
        QrVersion version = this.version;
        int dimension = version.getSymbolSizeRows();
        int sectionColumns = version.getSymbolSizeColumns();
        // A height other than the version's row count is reported as IllegalArgumentException, not
        // as FormatException.
        if (bitMatrix.getHeight() != dimension) {
            throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
        }
        int dataRegionRows = version.getDataRegionSizeRows();
        int dataRegionColumns = version.getDataRegionSizeColumns();
        // The number of regions stacked vertically and side by side; the output packs them
        // together with their borders removed.
        int sectionRows = dimension / dataRegionRows;
        sectionColumns = sectionColumns / dataRegionColumns;
        BitMatrix modules = new BitMatrix(sectionColumns * dataRegionColumns, sectionRows * dataRegionRows);

        for (int sectionY = 0; sectionY < sectionRows; sectionY++) {
            int sectionModulesY = sectionY * dataRegionRows;

            for (int sectionX = 0; sectionX < sectionColumns; sectionX++) {
                int sectionModulesX = sectionX * dataRegionColumns;

                for (int moduleY = 0; moduleY < dataRegionRows; moduleY++) {
                    int sectionY1 = sectionY * (dataRegionRows + 2);

                    // Each region has a one-module border, so region i starts at 1 + i *
                    // (regionSize + 2) in the input. For example, with two regions of 16 rows,
                    // input rows 1..16 and 19..34 become output rows 0..15 and 16..31.
                    int matrixY = 1 + sectionY1 + moduleY;
                    int modulesY = sectionModulesY + moduleY;

                    for (int moduleX = 0; moduleX < dataRegionColumns; moduleX++) {
                        int c = sectionX * (dataRegionColumns + 2);
                        int matrixX = 1 + c + moduleX;
                        // Only set modules are copied, since a new BitMatrix starts all clear.
                        if (bitMatrix.get(matrixX, matrixY)) {
                            int modulesX = sectionModulesX + moduleX;
                            modules.set(modulesX, modulesY);
                        }
                    }
                }
            }
        }

        return modules;
    }

    /**
     * Reads the codeword of the first corner case.
     */
    private int readCornerOne(int numRows, int numColumns) {
        // Modules are read most significant first: each step ORs the module into the low bit and
        // shifts left, except the last step, so the first module read ends up as bit 7.
        int bits = 0;
        bits = (readBit(numRows - 1, 0, numRows, numColumns) ? 1 : 0) << 1;
        bits = (readBit(numRows - 1, 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(numRows - 1, 2, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 2, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(1, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(2, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(3, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits);
        return bits;
    }

    /**
     * Three modules at the bottom of the left column, four at the right end of the top row, then
     * one in row 1 of the last column.
     */
    private int readCornerTwo(int numRows, int numColumns) {
        int bits = 0;
        bits = (readBit(numRows - 3, 0, numRows, numColumns) ? 1 : 0) << 1;
        bits = (readBit(numRows - 2, 0, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(numRows - 1, 0, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 4, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 3, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 2, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(1, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits);
        return bits;
    }

    /**
     * Bottom-left and bottom-right modules, then a block three columns wide and two rows high at
     * the top right.
     */
    private int readCornerThree(int numRows, int numColumns) {
        int bits = 0;
        bits = (readBit(numRows - 1, 0, numRows, numColumns) ? 1 : 0) << 1;
        bits = (readBit(numRows - 1, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 3, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 2, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(1, numColumns - 3, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(1, numColumns - 2, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(1, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits);
        return bits;
    }

    /**
     * Three modules at the bottom of the left column, two at the right end of the top row, then
     * rows 1 to 3 of the last column.
     */
    private int readCornerFour(int numRows, int numColumns) {
        int bits = 0;
        bits = (readBit(numRows - 3, 0, numRows, numColumns) ? 1 : 0) << 1;
        bits = (readBit(numRows - 2, 0, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(numRows - 1, 0, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 2, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(0, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(1, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(2, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits) << 1;
        bits = (readBit(3, numColumns - 1, numRows, numColumns) ? bits | 0x1 : bits);
        return bits;
    }

    private boolean readBit(int row,
                            int column,
                            int numRows,
                            int numColumns) {
        // A coordinate past the top or left edge wraps to the opposite edge, and the other
        // coordinate shifts by 4 - ((size + 4) & 7). For example, with numRows 10, (10 + 4) & 7 =
        // 6, so row -1 becomes 9 and the column moves by -2.
        if (row < 0) {
            row += numRows;
            column += 4 - ((numRows + 4) & 0x07);
        }
        if (column < 0) {
            column += numColumns;
            row += 4 - ((numColumns + 4) & 0x07);
        }
        // Brings a row pushed past the bottom by the column wrap back into range.
        if (row >= numRows)
            row -= numRows;
        // Corner shapes are marked here too, which lets the sweeps skip their modules.
        visitedBits.set(column, row);
        return dataMatrix.get(column, row);
    }

    /**
     * Reads the 8-module block whose bottom-right module is (y, x): two from row y-2, then three
     * each from rows y-1 and y, most significant first. Parts that fall off an edge wrap through
     * readBit.
     */
    private int readUtahBlock(int y, int x, int height, int width) {
        int bits = 0;
        bits = (readBit(y - 2, x - 2, height, width) ? 1 : 0) << 1;
        bits = (readBit(y - 2, x - 1, height, width) ? bits | 0x1 : bits) << 1;
        bits = (readBit(y - 1, x - 2, height, width) ? bits | 0x1 : bits) << 1;
        bits = (readBit(y - 1, x - 1, height, width) ? bits | 0x1 : bits) << 1;
        bits = (readBit(y - 1, x, height, width) ? bits | 0x1 : bits) << 1;
        bits = (readBit(y, x - 2, height, width) ? bits | 0x1 : bits) << 1;
        bits = (readBit(y, x - 1, height, width) ? bits | 0x1 : bits) << 1;
        bits = (readBit(y, x, height, width) ? bits | 0x1 : bits);
        return bits;
    }


    private static QrVersion readVersion(BitMatrix bitMatrix) throws FormatException {
        int numRows = bitMatrix.getHeight();
        int numColumns = bitMatrix.getWidth();
        // The version depends only on the grid size; any FormatException from the lookup
        // propagates out of the constructor.
        return QrVersion.getVersionForDimensions(numRows, numColumns);
    }

    QrVersion getVersion() {
        return version;
    }

    byte[] readCodewords() throws FormatException {

        // Sized to the version's codeword count; a grid that yields more codewords throws
        // ArrayIndexOutOfBoundsException before the final count check.
        byte[] result = new byte[version.getTotalCodewords()];
        // Each flag ensures its corner shape is read at most once, even if the walk returns to the
        // trigger position.
        int iConrner1 = 0;
        int iConrner2 = 0;
        int iConrner3 = 0;
        int iConrner4 = 0;
        int resultOffset = 0;
        // The walk starts at row 4, column 0 and moves along diagonals, two rows and two columns
        // per step.
        int row = 4;
        int column = 0;
        int height = this.dataMatrix.getHeight();
        int width = this.dataMatrix.getWidth();

        do {
            // Check the four corner cases
            if ((row == height) && column == 0 && iConrner1 == 0) {
                result[resultOffset++] = (byte) readCornerOne(height, width);
                // After a corner read, the walk moves on as if one up-right diagonal step had been
                // taken.
                row -= 2;
                column += 2;
                iConrner1 = 1;
            } else if (row == height - 2 && column == 0 && ((width & 0x03) != 0) && iConrner2 == 0) {
                result[resultOffset++] = (byte) readCornerTwo(height, width);
                row -= 2;
                column += 2;
                iConrner2 = 1;
            } else if ((row == height + 4) && column == 2 && ((width & 0x07) == 0) && iConrner3 == 0) {
                result[resultOffset++] = (byte) readCornerThree(height, width);
                row -= 2;
                column += 2;
                iConrner3 = 1;
            } else if (row == height - 2 && column == 0 && ((width & 0x07) == 4) && iConrner4 == 0) {
                result[resultOffset++] = (byte) readCornerFour(height, width);
                row -= 2;
                column += 2;
                iConrner4 = 1;
            } else {
                // Sweep upward diagonally
                do {
                    // Positions below or left of the grid are skipped rather than read, as are
                    // visited ones; a block read here can still wrap across an edge.
                    if ((row < height) && (column >= 0) && !visitedBits.get(column, row)) {
                        result[resultOffset++] = (byte) (readUtahBlock(row, column, height, width));
                    }
                    row -= 2;
                    column += 2;
                } while ((row >= 0) && (column < width));
                // Moves from the end of the up-right diagonal to the start of the next down-left
                // diagonal.
                row += 1;
                column += 3;
                // Sweep downward diagonally
                do {
                    if ((row >= 0) && (column < width) && !visitedBits.get(column, row)) {
                        result[resultOffset++] = (byte) (readUtahBlock(row, column, height, width));
                    }
                    row += 2;
                    column -= 2;
                } while (((row < height)) && (column >= 0));
                // Moves to the start of the next up-right diagonal; the outer loop ends only when
                // both row and column are past the far edges.
                row += 3;
                column += 1;
            }
        } while (row < height || column < width);

        // Any codeword count other than the version's total is rejected as a format error.
        if (resultOffset != version.getTotalCodewords()) {
            throw FormatException.getFormatInstance();
        }

        return result;
    }
}
