/*
 * Serializes one ExtraData log into a binary record at construction time, and also converts logs
 * to and from a small JSON wrapper. build sizes the buffer exactly, then private writers append
 * big-endian fields at an advancing position. On any failure the bytes are null.
 */
package app.analytics;

import org.json.JSONObject;

class LogPacket {
    /**
     * Reused for every single-byte write.
     */
    private final byte[] scratch = new byte[8];
    private byte[] buffer;
    private int position;
    private int logType;
    private ExtraData item;

    LogPacket(int logType, ExtraData item) {
        this.item = item;
        this.logType = logType;
        this.position = 0;
        this.buffer = new byte[0];
        build();
    }

    // Layout: log type (2 bytes), id as length-prefixed modified UTF-8, content length (4 bytes), content bytes.
    private void build() {
        try {
            String id = item.getId();
            String json = item.toJsonString();
            int idByteLen = utf8Length(id);
            byte[] bytes = json.getBytes("utf-8");
            // Size is the id bytes + 2 for the id length prefix + 2 for the type + 4 for the
            // content length + the content. For example, id "ab" with 10 content bytes gives
            // 2+2+2+4+10 = 20.
            buffer = new byte[idByteLen + 2 + 2 + 4 + bytes.length];
            writeShort(logType);
            writeString(idByteLen, id);
            writeInt(bytes.length);
            writeBytes(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }
    }

    static String toJson(int logType, ExtraData data) {
        if (data != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("id", data.getId());
                json.put("content", data.toJsonString());
                // The log type is stored under "version"; fromJson reads back only "content".
                json.put("version", logType);
                return json.toString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    static ExtraData fromJson(String json) {
        try {
            return ExtraData.parse(new JSONObject(json).optString("content"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private int utf8Length(String arg) {
        if (arg.isEmpty()) {
            return 0;
        }

        int len = arg.length();
        int utflen = 0;
        for (int i = 0; i < len; i++) {
            char c = arg.charAt(i);
            if ((c >= 0x0001) && (c <= 0x007F)) {
                utflen++;
            } else if (c > 0x07FF) {
                utflen += 3;
            } else {
                utflen += 2;
            }
        }
        return utflen;
    }

    private void writeByte(int v) {
        scratch[0] = (byte) (v & 0xFF);
        writeRange(scratch, 0, 1);
    }

    private void writeBytes(byte[] buf) {
        writeRange(buf, 0, buf.length);
    }

    private void writeRange(byte[] buf, int off, int len) {
        for (int i = off; i < len + off; i++) {
            // Bytes past the end of the buffer are silently dropped, which build's exact sizing
            // prevents.
            if (position >= buffer.length) {
                return;
            }
            buffer[position++] = buf[i];
        }
    }

    private void writeInt(int v) {
        // Big-endian order; for example, 300 becomes 00 00 01 2C.
        writeByte((v >>> 24) & 0xFF);
        writeByte((v >>> 16) & 0xFF);
        writeByte((v >>> 8) & 0xFF);
        writeByte((v >>> 0) & 0xFF);
    }

    private void writeShort(int v) {
        writeByte((v >>> 8) & 0xFF);
        writeByte((v >>> 0) & 0xFF);
    }

    private void writeString(int byteLen, String s) {
        int sLen = s.length();
        byte[] bytes = new byte[byteLen + 2];
        int index = 0;
        // Writes a two-byte length prefix, then copies leading ASCII directly before switching to
        // the general encoder. For example, 'é' (0xE9) becomes C3 A9.
        bytes[index++] = (byte) ((byteLen >>> 8) & 0xFF);
        bytes[index++] = (byte) ((byteLen >>> 0) & 0xFF);
        int i = 0;
        for (; i < sLen; i++) {
            char c = s.charAt(i);
            if (!((c >= 0x0001) && (c <= 0x007F))) {
                break;
            }
            bytes[index++] = (byte) c;
        }
        for (; i < sLen; i++) {
            char c = s.charAt(i);
            if ((c >= 0x0001) && (c <= 0x007F)) {
                bytes[index++] = (byte) c;
            } else if (c > 0x07FF) {
                bytes[index++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
                bytes[index++] = (byte) (0x80 | ((c >> 6) & 0x3F));
                bytes[index++] = (byte) (0x80 | (c & 0x3F));
            } else {
                bytes[index++] = (byte) (0xC0 | (c >> 6) & 0x1F);
                bytes[index++] = (byte) (0x80 | (c & 0x3F));
            }
        }
        writeBytes(bytes);
    }

    public byte[] getBytes() {
        return buffer;
    }
}
