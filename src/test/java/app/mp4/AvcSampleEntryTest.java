package app.mp4;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.channels.Channels;

import org.junit.Test;

public class AvcSampleEntryTest {

    @Test
    public void writesAnAvc1BoxOfItsOwnSize() throws Exception {
        AvcSampleEntry entry = new AvcSampleEntry();
        entry.setWidth(640);
        entry.setHeight(360);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entry.getBox(Channels.newChannel(out));
        byte[] box = out.toByteArray();
        assertEquals(entry.getSize(), box.length);
        assertEquals("avc1", new String(box, 4, 4, "ISO-8859-1"));
        // width and height follow the 8-byte header and 24 bytes of sample entry fields
        assertEquals(640, ((box[32] & 0xff) << 8) | (box[33] & 0xff));
        assertEquals(360, ((box[34] & 0xff) << 8) | (box[35] & 0xff));
    }
}
