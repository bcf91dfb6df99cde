/*
 * Serializes a visual sample entry: getBox writes the box header, then a fixed 78-byte block of
 * fields, then the child boxes through writeContainer. getSize must agree with what getBox writes,
 * so it adds the same 78 bytes to the children's size plus an 8- or 16-byte header. The fields
 * default to 72 for both resolutions, 24 for depth, 1 for frame count and an empty compressor
 * name.
 */
package app.mp4;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import org.mp4parser.tools.IsoTypeWriter;
import org.mp4parser.Container;

/**
 * Visual sample entry, of type "avc1" unless another type is given.
 */
public final class AvcSampleEntry extends BaseSampleEntry implements Container {
    /**
     * Both resolutions are written as 16.16 fixed point, so 72 becomes 0x00480000.
     */
    private double horizResolution = 72;
    private double vertResolution = 72;
    private int width;
    private int height;
    private int frameCount = 1;
    private String compressorName = "";
    private int depth = 24;
    /**
     * Three zeros written as three unsigned 32-bit values.
     */
    private long[] predefined = new long[3];

    public AvcSampleEntry() {
        super("avc1");
    }

    public AvcSampleEntry(String type) {
        super(type);
    }


    public String getCompressorName() {
        return compressorName;
    }

    public int getDepth() {
        return depth;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public double getHorizResolution() {
        return horizResolution;
    }

    public double getVertResolution() {
        return vertResolution;
    }

    public void setCompressorName(String compressorName) {
        this.compressorName = compressorName;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(getHeader());
        // allocate zero-fills the buffer, so starting at position 6 leaves the first six bytes
        // zero.
        ByteBuffer byteBuffer = ByteBuffer.allocate(78);
        ((Buffer) byteBuffer).position(6);

        IsoTypeWriter.writeUInt16(byteBuffer, dataReferenceIndex);
        IsoTypeWriter.writeUInt16(byteBuffer, 0);
        IsoTypeWriter.writeUInt16(byteBuffer, 0);

        IsoTypeWriter.writeUInt32(byteBuffer, predefined[0]);
        IsoTypeWriter.writeUInt32(byteBuffer, predefined[1]);
        IsoTypeWriter.writeUInt32(byteBuffer, predefined[2]);

        // Width and height are written as unsigned 16-bit values, so only the low 16 bits of each
        // int count.
        IsoTypeWriter.writeUInt16(byteBuffer, getWidth());
        IsoTypeWriter.writeUInt16(byteBuffer, getHeight());

        IsoTypeWriter.writeFixedPoint1616(byteBuffer, getHorizResolution());
        IsoTypeWriter.writeFixedPoint1616(byteBuffer, getVertResolution());

        IsoTypeWriter.writeUInt32(byteBuffer, 0L);
        IsoTypeWriter.writeUInt16(byteBuffer, getFrameCount());
        // The name field is 32 bytes: a length byte, the UTF-8 bytes, then zeros up to 31 name
        // bytes; "AVC" (3 bytes) is followed by 28 zeros.
        int compressorNameBytes = org.mp4parser.tools.Utf8.utf8StringLengthInBytes(getCompressorName());
        IsoTypeWriter.writeUInt8(byteBuffer, compressorNameBytes);
        byteBuffer.put(org.mp4parser.tools.Utf8.convert(getCompressorName()));
        int remainingCompressorBytes = 31 - compressorNameBytes;
        while (remainingCompressorBytes-- > 0) {
            byteBuffer.put((byte) 0);
        }

        IsoTypeWriter.writeUInt16(byteBuffer, getDepth());
        IsoTypeWriter.writeUInt16(byteBuffer, 0xffff);

        // The block totals 6+2+4+12+4+8+4+2+32+2+2 = 78 bytes; rewind sets the position back to 0
        // so the whole block is written, where the position of 78 left by the puts would write
        // nothing.
        writableByteChannel.write((ByteBuffer) ((Buffer) byteBuffer).rewind());
        // Children follow the fixed fields, which matches getSize counting getContainerSize after
        // the 78 bytes.
        writeContainer(writableByteChannel);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public long getSize() {
        // Adds 8 when largeBox is false and the total plus 8 stays below 2^32 (86 is 78 + 8); otherwise
        // it adds 16. For example, getContainerSize() = 100 with largeBox false gives 78 + 100 + 8 = 186.
        long home = getContainerSize();
        return 78L + // sample entry fields
                home + (!largeBox && home + 86L < 4294967296L ? 8 : 16);
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizResolution(double horizResolution) {
        this.horizResolution = horizResolution;
    }

    public void setVertResolution(double vertResolution) {
        this.vertResolution = vertResolution;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
