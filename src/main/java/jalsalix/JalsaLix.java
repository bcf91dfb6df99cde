/*
 * Defines one protobuf message, PushMessage, with its builder and its MessageType enum, and keeps
 * in shared static fields the file descriptor, message descriptor and field accessor table that
 * protobuf reflection reads. When the outer class is initialized, a descriptor is built from
 * embedded data, and a callback stores the root descriptor, its first message type and an accessor
 * table naming fourteen fields. PushMessage reads the wire format tag by tag into private fields
 * and records each field read in a bitmask. The same bitmask decides what is written back and how
 * the size is counted. Builder collects values in its own bitmask and copies them into a fresh
 * message through package-level static setters.
 */
package jalsalix;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Holds only static state; every setter is called from the descriptor callback in the static
 * initializer, so the getters return null until class initialization has finished.
 */
public abstract class JalsaLix
{
  /**
   * Descriptor of the first message type in the built file; Builder.getDescriptorForType returns
   * it.
   */
  private static Descriptors.Descriptor messageDescriptor;
  /**
   * Reflective accessor table shared by PushMessage and Builder; it is bound to concrete classes
   * lazily through ensureFieldAccessorsInitialized.
   */
  private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
  private static Descriptors.FileDescriptor
          descriptor;

  static Descriptors.Descriptor getMessageDescriptor() {
    return messageDescriptor;
  }
  static GeneratedMessage.FieldAccessorTable getFieldAccessorTable() {
    return fieldAccessorTable;
  }
  static void setFileDescriptor(Descriptors.FileDescriptor fileDescriptor) {
    descriptor = fileDescriptor;
  }
  static void setMessageDescriptor(Descriptors.Descriptor aType) {
    messageDescriptor = aType;
  }
  static void setFieldAccessorTable(GeneratedMessage.FieldAccessorTable table) {
    fieldAccessorTable = table;
  }
  static { String[] descriptorData = new String[] { "", "" };
    // The library calls this callback once the file descriptor is built, so the static fields are
    // set before the static initializer returns.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      @Override
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        setFileDescriptor(root);
        // Assumes the file declares at least one message type and takes the one at index 0 as
        // PushMessage.
        JalsaLix.setMessageDescriptor((Descriptors.Descriptor)getFileDescriptor().getMessageTypes().get(0));
        // Each name is matched by position to a field of the descriptor, and reflection looks up
        // methods such as hasX and getX built from it, so the order must follow the descriptor's
        // field order.
        JalsaLix
                .setFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(
                        JalsaLix.getMessageDescriptor(), new String[] { "Type", "Clientid", "Msgid", "Ackmsgid", "Auth", "Appid", "Installid", "Clienttype", "Clientver", "Nettype", "Ziptype", "Datatype", "Bussdata", "Extdata" }));

        // Returning null means the file registers no extensions.
        return null; } };
    // Builds the descriptor with an empty dependency array, then calls the assigner above.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner); }

  public static Descriptors.FileDescriptor getFileDescriptor()
  {
    return descriptor;
  }
  
  /**
   * An immutable message once built or parsed, apart from lazy caches: string fields that switch
   * between String and ByteString form, and memoized size and initialization results.
   */
  public static final class PushMessage
          extends GeneratedMessage
          implements MessageOrBuilder
  {
    /**
     * Shared empty message. Its presence mask is zero, so every hasX returns false and every
     * getter returns its initFields default.
     */
    private static final PushMessage defaultInstance;
    /**
     * Tags and values the parser did not recognise, kept so that writeTo emits them again after
     * the known fields.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * One bit per field in declaration order: 0x1 type, 0x2 clientid, 0x4 msgid, 0x8 ackmsgid,
     * 0x10 to 0x200 auth through nettype, 0x400 ziptype, 0x800 datatype, 0x1000 bussdata, 0x2000
     * extdata.
     */
    private int presenceBits;
    /**
     * String-typed fields are held as Object: a ByteString right after parsing, or a String once
     * set or decoded, and the getters convert between the two forms.
     */
    private Object nettype;
    private long msgid;
    private long ackmsgid;
    private int ziptype;
    private Object clientid;
    private MessageType type;
    private int datatype;
    private com.google.protobuf.ByteString bussdata;
    private Object auth;
    private Object appid;
    private Object installid;
    private Object clienttype;
    private Object clientver;
    private com.google.protobuf.ByteString extdata;
    /**
     * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;
    /**
     * Cached result of getSerializedSize, or -1 until it is first computed.
     */
    private int memoizedSize;
    private static final long serialVersionUID = 0L;
    
    /**
     * Leaves every field at its Java default; buildPartial fills them in afterwards through the
     * static setters.
     */
    private PushMessage(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
      this.unknownFields = builder.getUnknownFields();
    }
    
    /**
     * The flag is ignored; fields stay null until initFields runs, which the static initializer
     * does for the default instance.
     */
    private PushMessage(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    public static PushMessage getDefaultInstance()
    {
      return defaultInstance;
    }
    
    @Override
    public PushMessage getDefaultInstanceForType()
    {
      return defaultInstance;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }
    
    // Raw field access used by the builder.
    static Object getAppidRaw(PushMessage message) {
      return message.appid;
    }
    
    /**
     * Like the other raw getters, returns the stored object unconverted, so the builder copies
     * whichever form, String or ByteString, is held.
     */
    static Object getAuthRaw(PushMessage message) {
      return message.auth;
    }
    
    static Object getClientidRaw(PushMessage message) {
      return message.clientid;
    }
    
    static Object getClienttypeRaw(PushMessage message) {
      return message.clienttype;
    }
    
    static Object getClientverRaw(PushMessage message) {
      return message.clientver;
    }
    
    static Object getInstallidRaw(PushMessage message) {
      return message.installid;
    }
    
    static Object getNettypeRaw(PushMessage message) {
      return message.nettype;
    }
    
    static void setAckmsgid(PushMessage message, long ackmsgid) {
      message.ackmsgid = ackmsgid;
    }
    
    static void setAppidRaw(PushMessage message, Object appid) {
      message.appid = appid;
    }
    
    static void setAuthRaw(PushMessage message, Object auth) {
      message.auth = auth;
    }
    
    /**
     * Replaces the whole mask rather than OR-ing into it; buildPartial calls this once, after
     * every field has been copied.
     */
    static void setPresenceBits(PushMessage message, int presenceBits) {
      message.presenceBits = presenceBits;
    }
    
    static void setBussdataBytes(PushMessage message, com.google.protobuf.ByteString bussdata) {
      message.bussdata = bussdata;
    }
    
    static void setClientidRaw(PushMessage message, Object clientid) {
      message.clientid = clientid;
    }
    
    static void setClienttypeRaw(PushMessage message, Object clienttype) {
      message.clienttype = clienttype;
    }
    
    static void setClientverRaw(PushMessage message, Object clientver) {
      message.clientver = clientver;
    }
    
    static void setDatatype(PushMessage message, int datatype) {
      message.datatype = datatype;
    }
    
    static void setExtdataBytes(PushMessage message, com.google.protobuf.ByteString extdata) {
      message.extdata = extdata;
    }
    
    static void setInstallidRaw(PushMessage message, Object installid) {
      message.installid = installid;
    }
    
    static void setMsgid(PushMessage message, long msgid) {
      message.msgid = msgid;
    }
    
    static void setNettypeRaw(PushMessage message, Object nettype) {
      message.nettype = nettype;
    }
    
    static void setType(PushMessage message, MessageType type) {
      message.type = type;
    }
    
    static void setZiptype(PushMessage message, int ziptype) {
      message.ziptype = ziptype;
    }
    
    /**
     * Parses one message from the stream. A field that appears more than once keeps its last
     * value, and its presence bit is set when it is read.
     */
    private PushMessage( com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
      // Defaults go in first so that any field missing from the input still returns a non-null
      // value from its getter.
      initFields();
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done)
        {
            // readTag returns 0 at the end of the input, which ends the loop in case 0.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                
                break;
              default: 
                // Unrecognised tags are copied into unknownFields; parseUnknownField returns false
                // on an end-group tag, which stops the loop as the end of input does.
                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) continue; done = true;
                break;
              

              // A tag is the field number shifted left by three, OR-ed with the wire type: field 1
              // as a varint gives (1 << 3) | 0 = 8.
              case 8:
                int rawValue = input.readEnum();
                MessageType value = MessageType.forNumber(rawValue);
                if (value == null) {
                  // A number with no enum constant is not lost: it is stored as unknown varint
                  // field 1, so hasType stays false but reserialising writes the number back.
                  unknownFields.mergeVarintField(1, rawValue);
                } else {
                  this.presenceBits |= 0x1;
                  this.type = value;
                }
                
                break;
              // Field 2, length-delimited: (2 << 3) | 2 = 18. The raw bytes are kept, and
              // getClientid decodes them only when asked.
              case 18: 
                this.presenceBits |= 0x2;
                this.clientid = input.readBytes();
                

                break;
              // Field 3 as fixed64, wire type 1: (3 << 3) | 1 = 25, read as exactly eight bytes.
              case 25: 
                this.presenceBits |= 0x4;
                this.msgid = input.readFixed64();
                

                break;
              case 33: 
                this.presenceBits |= 0x8;
                this.ackmsgid = input.readFixed64();
                

                break;
              // Field 1001, length-delimited: (1001 << 3) | 2 = 8010, and the fields 1002 to 1006
              // follow in steps of 8.
              case 8010: 
                this.presenceBits |= 0x10;
                this.auth = input.readBytes();
                

                break;
              case 8018: 
                this.presenceBits |= 0x20;
                this.appid = input.readBytes();
                

                break;
              case 8026: 
                this.presenceBits |= 0x40;
                this.installid = input.readBytes();
                

                break;
              case 8034: 
                this.presenceBits |= 0x80;
                this.clienttype = input.readBytes();
                

                break;
              case 8042: 
                this.presenceBits |= 0x100;
                this.clientver = input.readBytes();
                

                break;
              case 8050: 
                this.presenceBits |= 0x200;
                this.nettype = input.readBytes();
                

                break;
              // Field 1500 as a varint: 1500 << 3 = 12000; field 1501 gives 12008.
              case 12000: 
                this.presenceBits |= 0x400;
                this.ziptype = input.readInt32();
                

                break;
              case 12008: 
                this.presenceBits |= 0x800;
                this.datatype = input.readInt32();
                

                break;
              // Field 1502, length-delimited: (1502 << 3) | 2 = 12018.
              case 12018: 
                this.presenceBits |= 0x1000;
                this.bussdata = input.readBytes();
                

                break;
              // Field 2000, length-delimited: (2000 << 3) | 2 = 16002.
              case 16002: 
                this.presenceBits |= 0x2000;
                this.extdata = input.readBytes();
              }
        }
      }
      catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message, so that Builder.mergeFrom can still merge what was
        // read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the unknown fields gathered so far are always
        // attached to the message.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    
    /**
     * Every parse path creates its message through the stream constructor above; parsePartialFrom
     * does not check that type is present.
     */
    public static Parser<PushMessage> parser = new AbstractParser<PushMessage>() {
      @Override
      public JalsaLix.PushMessage parsePartialFrom( com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return new JalsaLix.PushMessage(input, extensionRegistry);
      }
    };
    /**
     * The masked bit equals the mask value only when that bit is set, for example 0x1 & 0x1 == 1.
     */
    public boolean hasType()
    {
      return (this.presenceBits & 0x1) == 1;
    }
    
    public MessageType getType()
    {
      return this.type;
    }
    
    public boolean hasClientid()
    {
      return (this.presenceBits & 0x2) == 2;
    }
    
    /**
     * Decodes stored bytes as UTF-8 on first call; later calls return the cached String.
     */
    public String getClientid()
    {
      Object ref = this.clientid;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
      String s = bs.toStringUtf8();
      // Caches the String only when the bytes are valid UTF-8, so invalid input is decoded again
      // on every call and the original bytes stay intact for reserialising.
      if (bs.isValidUtf8()) {
        this.clientid = s;
      }
      return s;
    }
    
    /**
     * Turns a cached String back into UTF-8 bytes and stores them, so the field switches form each
     * time the other getter is used.
     */
    public com.google.protobuf.ByteString getClientidBytes()
    {
      Object ref = this.clientid;
      if ((ref instanceof String)) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.clientid = b;
        return b;
      }
      return (com.google.protobuf.ByteString)ref;
    }
    
    public boolean hasMsgid()
    {
      return (this.presenceBits & 0x4) == 4;
    }
    
    public long getMsgid()
    {
      return this.msgid;
    }
    
    public boolean hasAckmsgid()
    {
      return (this.presenceBits & 0x8) == 8;
    }
    
    /**
     * Defaults for every field: type SYN, empty strings, zero numbers and empty byte strings. None
     * of them sets a presence bit.
     */
    private void initFields() {
      this.type = MessageType.SYN;
      this.clientid = "";
      this.msgid = 0L;
      this.ackmsgid = 0L;
      this.auth = "";
      this.appid = "";
      this.installid = "";
      this.clienttype = "";
      this.clientver = "";
      this.nettype = "";
      this.ziptype = 0;
      this.datatype = 0;
      this.bussdata = com.google.protobuf.ByteString.EMPTY;
      this.extdata = com.google.protobuf.ByteString.EMPTY;
    }
    
    public long getAckmsgid()
    {
      return this.ackmsgid;
    }
    
    public boolean hasAuth()
    {
      // 0x10 is 16, so this is true only when auth was read from the wire or set through the
      // builder.
      return (this.presenceBits & 0x10) == 16;
    }
    
    public com.google.protobuf.ByteString getAuthBytes()
    {
      Object ref = this.auth;
      if ((ref instanceof String)) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.auth = b;
        return b;
      }
      return (com.google.protobuf.ByteString)ref;
    }
    
    public boolean hasAppid()
    {
      return (this.presenceBits & 0x20) == 32;
    }
    
    public com.google.protobuf.ByteString getAppidBytes()
    {
      Object ref = this.appid;
      if ((ref instanceof String)) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.appid = b;
        return b;
      }
      return (com.google.protobuf.ByteString)ref;
    }
    
    public boolean hasInstallid()
    {
      return (this.presenceBits & 0x40) == 64;
    }
    
    public com.google.protobuf.ByteString getInstallidBytes()
    {
      Object ref = this.installid;
      if ((ref instanceof String)) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.installid = b;
        return b;
      }
      return (com.google.protobuf.ByteString)ref;
    }
    
    public boolean hasClienttype()
    {
      return (this.presenceBits & 0x80) == 128;
    }
    
    public com.google.protobuf.ByteString getClienttypeBytes()
    {
      Object ref = this.clienttype;
      if ((ref instanceof String)) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.clienttype = b;
        return b;
      }
      return (com.google.protobuf.ByteString)ref;
    }
    
    public boolean hasClientver()
    {
      return (this.presenceBits & 0x100) == 256;
    }
    
    public com.google.protobuf.ByteString getClientverBytes()
    {
      Object ref = this.clientver;
      if ((ref instanceof String)) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.clientver = b;
        return b;
      }
      return (com.google.protobuf.ByteString)ref;
    }
    
    public boolean hasNettype()
    {
      return (this.presenceBits & 0x200) == 512;
    }
    
    public com.google.protobuf.ByteString getNettypeBytes()
    {
      Object ref = this.nettype;
      if ((ref instanceof String)) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.nettype = b;
        return b;
      }
      return (com.google.protobuf.ByteString)ref;
    }
    
    public boolean hasZiptype()
    {
      return (this.presenceBits & 0x400) == 1024;
    }
    
    public int getZiptype()
    {
      return this.ziptype;
    }
    
    public boolean hasDatatype()
    {
      return (this.presenceBits & 0x800) == 2048;
    }
    
    public int getDatatype()
    {
      return this.datatype;
    }
    
    public boolean hasBussdata()
    {
      return (this.presenceBits & 0x1000) == 4096;
    }
    
    /**
     * Bussdata and extdata are always ByteString, so their getters need no conversion.
     */
    public com.google.protobuf.ByteString getBussdataBytes()
    {
      return this.bussdata;
    }
    
    public boolean hasExtdata()
    {
      return (this.presenceBits & 0x2000) == 8192;
    }
    
    public com.google.protobuf.ByteString getExtdataBytes()
    {
      return this.extdata;
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds the shared table to this class and Builder on first use, and returns the same table
      // on later calls.
      return JalsaLix.getFieldAccessorTable().ensureFieldAccessorsInitialized(JalsaLix.PushMessage.class, Builder.class);
    }
    
    /**
     * The only required field is type; the result is cached in memoizedIsInitialized.
     */
    @Override
    public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if (initialized != -1) {
        return initialized == 1;
      }
      if (!hasType()) {
        this.memoizedIsInitialized = 0;
        return false;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public void writeTo( com.google.protobuf.CodedOutputStream output) throws IOException
    {
      // Computes and caches the size before any byte is written.
      getSerializedSize();
      // Fields are written in ascending field number, and each only when its presence bit is set,
      // so defaults that were never set are left out.
      if ((this.presenceBits & 0x1) == 1) {
        output.writeEnum(1, this.type.getNumber());
      }
      if ((this.presenceBits & 0x2) == 2) {
        output.writeBytes(2, getClientidBytes());
      }
      if ((this.presenceBits & 0x4) == 4) {
        output.writeFixed64(3, this.msgid);
      }
      if ((this.presenceBits & 0x8) == 8) {
        output.writeFixed64(4, this.ackmsgid);
      }
      if ((this.presenceBits & 0x10) == 16) {
        output.writeBytes(1001, getAuthBytes());
      }
      if ((this.presenceBits & 0x20) == 32) {
        output.writeBytes(1002, getAppidBytes());
      }
      if ((this.presenceBits & 0x40) == 64) {
        output.writeBytes(1003, getInstallidBytes());
      }
      if ((this.presenceBits & 0x80) == 128) {
        output.writeBytes(1004, getClienttypeBytes());
      }
      if ((this.presenceBits & 0x100) == 256) {
        output.writeBytes(1005, getClientverBytes());
      }
      if ((this.presenceBits & 0x200) == 512) {
        output.writeBytes(1006, getNettypeBytes());
      }
      if ((this.presenceBits & 0x400) == 1024) {
        output.writeInt32(1500, this.ziptype);
      }
      if ((this.presenceBits & 0x800) == 2048) {
        output.writeInt32(1501, this.datatype);
      }
      if ((this.presenceBits & 0x1000) == 4096) {
        output.writeBytes(1502, this.bussdata);
      }
      if ((this.presenceBits & 0x2000) == 8192) {
        output.writeBytes(2000, this.extdata);
      }
      // Unknown fields kept from parsing are appended after all known fields.
      getUnknownFields().writeTo(output);
    }
    
    @Override
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) { return size;
      }
      size = 0;
      if ((this.presenceBits & 0x1) == 1) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, this.type.getNumber());
      }
      if ((this.presenceBits & 0x2) == 2) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getClientidBytes());
      }
      if ((this.presenceBits & 0x4) == 4) {
        size += com.google.protobuf.CodedOutputStream.computeFixed64Size(3, this.msgid);
      }
      if ((this.presenceBits & 0x8) == 8) {
        size += com.google.protobuf.CodedOutputStream.computeFixed64Size(4, this.ackmsgid);
      }
      if ((this.presenceBits & 0x10) == 16) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1001, getAuthBytes());
      }
      if ((this.presenceBits & 0x20) == 32) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1002, getAppidBytes());
      }
      if ((this.presenceBits & 0x40) == 64) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1003, getInstallidBytes());
      }
      if ((this.presenceBits & 0x80) == 128) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1004, getClienttypeBytes());
      }
      if ((this.presenceBits & 0x100) == 256) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1005, getClientverBytes());
      }
      if ((this.presenceBits & 0x200) == 512) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1006, getNettypeBytes());
      }
      if ((this.presenceBits & 0x400) == 1024) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1500, this.ziptype);
      }
      if ((this.presenceBits & 0x800) == 2048) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1501, this.datatype);
      }
      if ((this.presenceBits & 0x1000) == 4096) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(1502, this.bussdata);
      }
      if ((this.presenceBits & 0x2000) == 8192) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(2000, this.extdata);
      }
      // Unknown fields add their own encoded size, matching what writeTo appends.
      size += getUnknownFields().getSerializedSize();
      // Stays valid because the field values do not change after construction; only their String
      // or ByteString form may switch, and both give the same bytes.
      this.memoizedSize = size;
      return size;
    }
    
    @Override
    protected Object writeReplace() throws ObjectStreamException
    {
      // Defers Java serialization to the superclass's replacement object.
      return super.writeReplace();
    }
    
    /**
     * Uses the parser's parseFrom, which rejects a message whose type field is absent by throwing
     * InvalidProtocolBufferException.
     */
    public static PushMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (PushMessage)parser.parseFrom(data);
    }
    
    static {
      // Made through the no-init constructor, then given its defaults; its presence mask stays
      // zero.
      defaultInstance = new PushMessage(true);
      defaultInstance.initFields();
    }
    
    /**
     * Enum values used by the type field; each constant carries a position index and a wire
     * number.
     */
    public static enum MessageType implements Internal.EnumLite
    {
      /**
       * The second argument is the wire number, so the numbers jump from 7 to 100: ERR is 100 and
       * ECHO is 101.
       */
      SYN(0, 1),  SYNACK(1, 2),  RESET(2, 3),  REROUTE(3, 4),  HEART(4, 5),  ACK(5, 6),  BUSSINESS(6, 7),  ERR(7, 100),  ECHO(8, 101);
      
      private final int index;
      private final int number;
      private static final MessageType[] VALUES = { SYN, SYNACK, RESET, REROUTE, HEART, ACK, BUSSINESS, ERR, ECHO };
      
      @Override
      public final int getNumber()
      {
        return this.number;
      }
      
      /**
       * Maps a wire number back to a constant. Any other number, such as 0 or 8, gives null, which
       * the parser stores as an unknown field.
       */
      public static MessageType forNumber(int value)
      {
        switch (value) {
        case 1:  return SYN;
        case 2:  return SYNACK;
        case 3:  return RESET;
        case 4:  return REROUTE;
        case 5:  return HEART;
        case 6:  return ACK;
        case 7:  return BUSSINESS;
        case 100:  return ERR;
        case 101:  return ECHO;
        }
        
        
        return null;
      }
      
      private MessageType(int index, int value) {
        this.index = index;
        this.number = value;
      }
      
      /**
       * Lookup hook for protobuf internals; it delegates to forNumber.
       */
      private static Internal.EnumLiteMap<MessageType> internalValueMap = new Internal.EnumLiteMap<MessageType>()
      {
        @Override
        public JalsaLix.PushMessage.MessageType findValueByNumber(int number) {
          return JalsaLix.PushMessage.MessageType.forNumber(number);
        }
      };
    }
    
    @Override
    public Builder newBuilderForType()
    {
      return newBuilder();
    }
    
    public static Builder newBuilder() {
      return Builder.create();
    }
    
    /**
     * Starts a builder as a copy of the prototype's present fields, by way of mergeFrom.
     */
    public static Builder newBuilder(PushMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    
    @Override
    public Builder toBuilder() {
      return newBuilder(this);
    }
    
    /**
     * Used when this message is nested in a parent builder; the parent is passed to the superclass
     * for change notification.
     */
    @Override
    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    /**
     * Mutable counterpart of PushMessage. Setters update a value and its presence bit, and
     * buildPartial copies everything into a new message.
     */
    public static final class Builder
            extends GeneratedMessage.Builder<Builder>
            implements MessageOrBuilder
    {
      /**
       * Uses the same bit layout as PushMessage.presenceBits, so buildPartial can pass the bits
       * across one by one.
       */
      private int bitField;
      private JalsaLix.PushMessage.MessageType type;
      private Object clientid;
      private long msgid;
      private long ackmsgid;
      private Object auth;
      private Object appid;
      private Object installid;
      private Object clienttype;
      private Object clientver;
      private Object nettype;
      private int ziptype;
      private int datatype;
      private com.google.protobuf.ByteString bussdata;
      private com.google.protobuf.ByteString extdata;
      
      @Override
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return JalsaLix.getFieldAccessorTable().ensureFieldAccessorsInitialized(JalsaLix.PushMessage.class, Builder.class);
      }
      
      /**
       * Same defaults as PushMessage.initFields; the numeric fields start at Java's 0.
       */
      private Builder()
      {
        this.type = JalsaLix.PushMessage.MessageType.SYN;
        this.clientid = "";
        this.auth = "";
        this.appid = "";
        this.installid = "";
        this.clienttype = "";
        this.clientver = "";
        this.nettype = "";
        this.bussdata = com.google.protobuf.ByteString.EMPTY;
        this.extdata = com.google.protobuf.ByteString.EMPTY;
        

        maybeForceBuilderInitialization();
      }
      
      private Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        this.type = JalsaLix.PushMessage.MessageType.SYN;
        this.clientid = "";
        this.auth = "";
        this.appid = "";
        this.installid = "";
        this.clienttype = "";
        this.clientver = "";
        this.nettype = "";
        this.bussdata = com.google.protobuf.ByteString.EMPTY;
        this.extdata = com.google.protobuf.ByteString.EMPTY;
        

        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders)
          ;
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      @Override
      public Builder clone()
      {
        // Goes through a built message, so only fields whose presence bit is set are carried into
        // the clone by mergeFrom.
        return create().mergeFrom(buildPartial());
      }
      
      @Override
      public Descriptors.Descriptor getDescriptorForType()
      {
        return JalsaLix.getMessageDescriptor();
      }
      
      @Override
      public JalsaLix.PushMessage getDefaultInstanceForType()
      {
        return JalsaLix.PushMessage.getDefaultInstance();
      }
      
      @Override
      public JalsaLix.PushMessage build()
      {
        // Throws when type was never set; use buildPartial to get a message without that check.
        JalsaLix.PushMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }
      
      @Override
      public JalsaLix.PushMessage buildPartial() {
        // Copies every value, set or not, but moves across only the presence bits that are set, so
        // an unset field keeps its default and its hasX returns false.
        JalsaLix.PushMessage result = new JalsaLix.PushMessage(this);
        int from_bitField = this.bitField;
        int to_bitField = 0;
        if ((from_bitField & 0x1) == 1) {
          to_bitField |= 0x1;
        }
        JalsaLix.PushMessage.setType(result, this.type);
        if ((from_bitField & 0x2) == 2) {
          to_bitField |= 0x2;
        }
        JalsaLix.PushMessage.setClientidRaw(result, this.clientid);
        if ((from_bitField & 0x4) == 4) {
          to_bitField |= 0x4;
        }
        JalsaLix.PushMessage.setMsgid(result, this.msgid);
        if ((from_bitField & 0x8) == 8) {
          to_bitField |= 0x8;
        }
        JalsaLix.PushMessage.setAckmsgid(result, this.ackmsgid);
        if ((from_bitField & 0x10) == 16) {
          to_bitField |= 0x10;
        }
        JalsaLix.PushMessage.setAuthRaw(result, this.auth);
        if ((from_bitField & 0x20) == 32) {
          to_bitField |= 0x20;
        }
        JalsaLix.PushMessage.setAppidRaw(result, this.appid);
        if ((from_bitField & 0x40) == 64) {
          to_bitField |= 0x40;
        }
        JalsaLix.PushMessage.setInstallidRaw(result, this.installid);
        if ((from_bitField & 0x80) == 128) {
          to_bitField |= 0x80;
        }
        JalsaLix.PushMessage.setClienttypeRaw(result, this.clienttype);
        if ((from_bitField & 0x100) == 256) {
          to_bitField |= 0x100;
        }
        JalsaLix.PushMessage.setClientverRaw(result, this.clientver);
        if ((from_bitField & 0x200) == 512) {
          to_bitField |= 0x200;
        }
        JalsaLix.PushMessage.setNettypeRaw(result, this.nettype);
        if ((from_bitField & 0x400) == 1024) {
          to_bitField |= 0x400;
        }
        JalsaLix.PushMessage.setZiptype(result, this.ziptype);
        if ((from_bitField & 0x800) == 2048) {
          to_bitField |= 0x800;
        }
        JalsaLix.PushMessage.setDatatype(result, this.datatype);
        if ((from_bitField & 0x1000) == 4096) {
          to_bitField |= 0x1000;
        }
        JalsaLix.PushMessage.setBussdataBytes(result, this.bussdata);
        if ((from_bitField & 0x2000) == 8192) {
          to_bitField |= 0x2000;
        }
        JalsaLix.PushMessage.setExtdataBytes(result, this.extdata);
        // The mask is applied once, after all values have been copied into the result.
        JalsaLix.PushMessage.setPresenceBits(result, to_bitField);
        onBuilt();
        return result;
      }
      
      @Override
      public Builder mergeFrom(Message other)
      {
        // A PushMessage takes the typed path below; any other message goes to the superclass's
        // reflection-based merge.
        if ((other instanceof JalsaLix.PushMessage)) {
          return mergeFrom((JalsaLix.PushMessage)other);
        }
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(JalsaLix.PushMessage other) {
        // Compares by identity with the default instance, which has no fields set, so the merge
        // can return early.
        if (other == JalsaLix.PushMessage.getDefaultInstance()) { return this;
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        // Copies the raw object, String or ByteString, without decoding it; fields present in
        // other overwrite the values held here.
        if (other.hasClientid()) {
          this.bitField |= 0x2;
          this.clientid = JalsaLix.PushMessage.getClientidRaw(other);
          onChanged();
        }
        if (other.hasMsgid()) {
          setMsgid(other.getMsgid());
        }
        if (other.hasAckmsgid()) {
          setAckmsgid(other.getAckmsgid());
        }
        if (other.hasAuth()) {
          this.bitField |= 0x10;
          this.auth = JalsaLix.PushMessage.getAuthRaw(other);
          onChanged();
        }
        if (other.hasAppid()) {
          this.bitField |= 0x20;
          this.appid = JalsaLix.PushMessage.getAppidRaw(other);
          onChanged();
        }
        if (other.hasInstallid()) {
          this.bitField |= 0x40;
          this.installid = JalsaLix.PushMessage.getInstallidRaw(other);
          onChanged();
        }
        if (other.hasClienttype()) {
          this.bitField |= 0x80;
          this.clienttype = JalsaLix.PushMessage.getClienttypeRaw(other);
          onChanged();
        }
        if (other.hasClientver()) {
          this.bitField |= 0x100;
          this.clientver = JalsaLix.PushMessage.getClientverRaw(other);
          onChanged();
        }
        if (other.hasNettype()) {
          this.bitField |= 0x200;
          this.nettype = JalsaLix.PushMessage.getNettypeRaw(other);
          onChanged();
        }
        if (other.hasZiptype()) {
          setZiptype(other.getZiptype());
        }
        if (other.hasDatatype()) {
          setDatatype(other.getDatatype());
        }
        if (other.hasBussdata()) {
          setBussdataBytes(other.getBussdataBytes());
        }
        if (other.hasExtdata()) {
          setExtdataBytes(other.getExtdataBytes());
        }
        // Unknown fields from other are added to this builder's unknown fields, not put in their
        // place.
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public final boolean isInitialized() {
        // Mirrors PushMessage.isInitialized: only the type bit is checked.
        if (!hasType()) {
          return false;
        }
        return true;
      }
      
      @Override
      public Builder mergeFrom( com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws IOException
      {
        JalsaLix.PushMessage parsedMessage = null;
        try {
          // Parses a whole message first and then merges it, so fields already in the builder are
          // overwritten only by fields present in the input.
          parsedMessage = (JalsaLix.PushMessage)JalsaLix.PushMessage.parser.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse failure, the partial message attached by the parsing constructor is kept so
          // the finally block can merge it before the exception goes on.
          parsedMessage = (JalsaLix.PushMessage)e.getUnfinishedMessage();
          throw e;
        } finally {
          // The merge happens in both cases: after a successful parse, and with the partial
          // message after a failure.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      public boolean hasType()
      {
        return (this.bitField & 0x1) == 1;
      }
      
      public Builder setType(JalsaLix.PushMessage.MessageType value) {
        // Null is rejected up front, because writeTo and getSerializedSize read type.getNumber()
        // whenever the type bit is set.
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField |= 0x1;
        this.type = value;
        onChanged();
        return this;
      }
      
      public Builder setMsgid(long value) {
        this.bitField |= 0x4;
        this.msgid = value;
        onChanged();
        return this;
      }
      
      public Builder setAckmsgid(long value) {
        this.bitField |= 0x8;
        this.ackmsgid = value;
        onChanged();
        return this;
      }
      
      public Builder setAppid(String value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField |= 0x20;
        this.appid = value;
        onChanged();
        return this;
      }
      
      public Builder setInstallid(String value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField |= 0x40;
        this.installid = value;
        onChanged();
        return this;
      }
      
      public Builder setClienttype(String value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField |= 0x80;
        this.clienttype = value;
        onChanged();
        return this;
      }
      
      public Builder setClientver(String value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField |= 0x100;
        this.clientver = value;
        onChanged();
        return this;
      }
      
      public Builder setZiptype(int value) {
        this.bitField |= 0x400;
        this.ziptype = value;
        onChanged();
        return this;
      }
      
      public Builder setDatatype(int value) {
        this.bitField |= 0x800;
        this.datatype = value;
        onChanged();
        return this;
      }
      
      public Builder setBussdataBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField |= 0x1000;
        this.bussdata = value;
        onChanged();
        return this;
      }
      
      public Builder setExtdataBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField |= 0x2000;
        this.extdata = value;
        onChanged();
        return this;
      }
    }
  }
}
