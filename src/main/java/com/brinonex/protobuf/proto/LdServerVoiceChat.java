/*
 * Defines three protocol buffer message types for a voice chat exchange: a stream entry, a
 * per-device stream request that holds a list of stream entries, and a response that holds a list
 * of such requests. The static initializer parses the embedded schema once and derives one
 * descriptor and one reflection accessor table per message, which the messages and builders then
 * return. A message is filled either by its parser, which reads the wire format tag by tag, or by
 * its builder, which copies its own state in buildPartial; after that only internal caches change.
 * Builders keep repeated fields as copy-on-write lists, or hand them to a RepeatedFieldBuilderV3
 * created on demand, and both routes end in the same serialization, equality and hashing code.
 */
package com.brinonex.protobuf.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the parsed file descriptor and the per-message descriptors and accessor tables as static
 * state shared by all nested types; the private constructor prevents instances, so the class acts
 * only as a container for the three message types.
 */
public final class LdServerVoiceChat {
  /**
   * Descriptor of the stream entry message, assigned in the static block from position 1 of the
   * file's message list.
   */
  private static final Descriptors.Descriptor
    internal_static_LD_StreamInfo_descriptor;
  /**
   * Reflection table that binds StreamInfo's field descriptors to the getter and setter methods of
   * StreamInfo and its Builder; the method lookup is completed the first time either class asks
   * for the table.
   */
  private static final GeneratedMessageV3.FieldAccessorTable
    internal_static_LD_StreamInfo_fieldAccessorTable;
  /**
   * Descriptor of the response message, assigned from position 2 of the file's message list.
   */
  private static final Descriptors.Descriptor
    internal_static_LD_VoiceChatRsp_descriptor;
  /**
   * Reflection table for VoiceChatRsp and its Builder, completed on first use like the others.
   */
  private static final GeneratedMessageV3.FieldAccessorTable
    internal_static_LD_VoiceChatRsp_fieldAccessorTable;
  /**
   * Descriptor of the stream request message, assigned from position 0 of the file's message list.
   */
  private static final Descriptors.Descriptor
    internal_static_LD_VoiceChatStreamReq_descriptor;
  /**
   * Reflection table for VoiceChatStreamReq and its Builder, completed on first use.
   */
  private static final GeneratedMessageV3.FieldAccessorTable
    internal_static_LD_VoiceChatStreamReq_fieldAccessorTable;
  /**
   * Assigned once in the static block; the message descriptor lookups below read it back through
   * getDescriptor, so this assignment has to come before them.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized schema split across string literals; it is passed unchanged to the protobuf
    // runtime, which parses it and links it against no dependency files (the empty array below).
    String[] descriptorData = new String[]{
        "\n\027LdServerVoiceChat.proto\022\002LD\"\204\001\n\022VoiceCh"
            + "atStreamReq\022\f\n\004type\030\001 \001(\005\022\021\n\tserialNum\030"
            + "\002 \001(\004\022\013\n\003uid\030\003 \001(\t\022\020\n\010deviceID\030\004 \001(\004\022\016\n"
            + "\006roomID\030\005 \001(\004\022\036\n\006stream\030\006 \003(\0132\016.LD.Stre"
            + "amInfo\"0\n\nStreamInfo\022\020\n\010streamID\030\001 \001(\004\022\020"
            + "\n\010describe\030\002 \001(\005\"\226\001\n\014VoiceChatRsp\022\f\n\004typ"
            + "e\030\001 \001(\005\022\017\n\007RspCode\030\002 \001(\005\022\016\n\006roomID\030\003 \001(\004"
            + "\022\022\n\nonlineUNum\030\004 \001(\005\022\021\n\tserialNum\030\005 \001(\004\022"
            + "0\n\020deviceStreamInfo\030\006 \003(\0132\026.LD.VoiceChat"
            + "StreamReqB2\n\033com.brinonex.protobuf.proto"
            + "B\021LdServerVoiceChatH\001b\006proto3"
    };
    // Must run before the lookups that follow, since each of them reads the file descriptor
    // through getDescriptor and would otherwise dereference null.
    descriptor =
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[]{});
    // The positions used with getMessageTypes must match the order in which the schema data
    // declares its messages; here 0 is the stream request, 1 the stream entry and 2 the response,
    // and swapping them would bind each class to the wrong field list.
    internal_static_LD_VoiceChatStreamReq_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // The camel-case names are matched to the message's fields by position and are used to find
    // methods such as getType and setType by reflection, so each list must follow the field order
    // and the method names exactly.
    internal_static_LD_VoiceChatStreamReq_fieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        internal_static_LD_VoiceChatStreamReq_descriptor,
        new String[]{"Type", "SerialNum", "Uid", "DeviceID", "RoomID", "Stream",});
    // Second declared message, the stream entry, bound below with its two accessor names.
    internal_static_LD_StreamInfo_descriptor =
        getDescriptor().getMessageTypes().get(1);
    internal_static_LD_StreamInfo_fieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        internal_static_LD_StreamInfo_descriptor,
        new String[]{"StreamID", "Describe",});
    // Third declared message, the response, bound below with its six accessor names in field
    // order.
    internal_static_LD_VoiceChatRsp_descriptor =
        getDescriptor().getMessageTypes().get(2);
    internal_static_LD_VoiceChatRsp_fieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        internal_static_LD_VoiceChatRsp_descriptor,
        new String[]{"Type", "RspCode", "RoomID", "OnlineUNum", "SerialNum", "DeviceStreamInfo",});
  }

  /**
   * Private so the container class cannot be instantiated.
   */
  private LdServerVoiceChat() {
  }

  /**
   * The schema declares no extensions, so registering with either registry type adds nothing.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * The cast picks the ExtensionRegistryLite overload above instead of calling this method again.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Returns the file descriptor built in the static block; it is non-null by the time any caller
   * outside the static block can reach it.
   */
  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }

  /**
   * Read-only view shared by StreamInfo and its Builder, so code that only reads the two fields
   * can accept either form.
   */
  public interface StreamInfoOrBuilder extends
      // @@protoc_insertion_point(interface_extends:LD.StreamInfo)
      MessageOrBuilder {

    /**
     * <code>uint64 streamID = 1;</code>
     *
     * @return The streamID.
     */
    long getStreamID();

    /**
     * <code>int32 describe = 2;</code>
     *
     * @return The describe.
     */
    int getDescribe();
  }

  /**
   * Protobuf type {@code LD.StreamInfo}
   */
  public static final class StreamInfo extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:LD.StreamInfo)
      StreamInfoOrBuilder {

    /**
     * Wire field numbers, also mixed into hashCode; they must agree with the tags decoded in the
     * parsing constructor, where field 1 as a varint is tag 8.
     */
    public static final int STREAMID_FIELD_NUMBER = 1;

    public static final int DESCRIBE_FIELD_NUMBER = 2;

    private static final long serialVersionUID = 0L;

    /**
     * Shared all-zero instance returned by getDefaultInstance; toBuilder and mergeFrom compare
     * against it by identity to skip work.
     */
    private static final StreamInfo DEFAULT_INSTANCE =
        new StreamInfo();

    /**
     * All parseFrom overloads go through this parser, which builds a message with the
     * stream-reading constructor; the library's parseFrom wrappers then check isInitialized on the
     * result.
     */
    private static final Parser<StreamInfo>
        PARSER = new AbstractParser<StreamInfo>() {
      @Override
      public StreamInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new StreamInfo(input, extensionRegistry);
      }
    };

    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Signed int32 value; a negative number is encoded as a ten-byte varint on the wire.
     */
    private int describe_;

    /**
     * Holds a uint64 in a signed long, so values above Long.MAX_VALUE read back as negative
     * numbers while the wire bits stay the same.
     */
    private long streamID_;

    /**
     * Used by Builder.buildPartial, which copies the field values in afterwards; this path does
     * not run the no-argument constructor.
     */
    private StreamInfo(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private StreamInfo() {
    }

    /**
     * Reads fields from the stream until the end of input or of the enclosing length limit,
     * storing known fields and keeping all others as unknown fields.
     */
    private StreamInfo(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // The registry must not be null even though StreamInfo declares no extensions, because it is
      // passed on to parseUnknownField.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Fields this class does not know are collected here and kept, so writing the message back
      // out reproduces them.
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input, or at the end of the length-limited region when
          // this message is nested, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint; if the field appears
            // twice, the later value overwrites the earlier one.
            case 8: {
              streamID_ = input.readUInt64();
              break;
            }
            // Tag 16 is field 2 as a varint (2 << 3 | 0).
            case 16: {
              describe_ = input.readInt32();
              break;
            }
            // Any other tag, including field 1 or 2 sent with an unexpected wire type, goes to the
            // unknown set; parseUnknownField returns false on an end-group tag, which also stops
            // the loop.
            default: {
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception so Builder.mergeFrom can still
        // merge what was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (UninitializedMessageException e) {
        // Converted so every failure leaves this constructor as an InvalidProtocolBufferException
        // carrying the unfinished message.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O errors are wrapped the same way; Builder.mergeFrom later unwraps them back
        // into an IOException.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so the unfinished message attached above still has a
        // non-null unknown field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * <code>uint64 streamID = 1;</code>
     *
     * @return The streamID.
     */
    @Override
    public long getStreamID() {
      return streamID_;
    }

    /**
     * <code>int32 describe = 2;</code>
     *
     * @return The describe.
     */
    @Override
    public int getDescribe() {
      return describe_;
    }

    /**
     * Returns the unknown fields kept by the parser or copied from the builder; an empty set when
     * none were seen.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    /**
     * No field is required, so the check inspects nothing: it records 1 and reports true, and
     * later calls return the cached answer.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in field-number order and skips zero values, as proto3 does for scalars, so a
     * zero cannot be told apart from an absent field after a round trip; unknown fields are
     * written last.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (streamID_ != 0L) {
        output.writeUInt64(1, streamID_);
      }
      if (describe_ != 0) {
        output.writeInt32(2, describe_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Caches the size in the inherited memoizedSize, where -1 means not yet computed; caching
     * holds because the message does not change. Example: streamID 300 and describe 0 give 1 tag
     * byte plus 2 varint bytes, so 3, plus any unknown fields.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (streamID_ != 0L) {
        size += CodedOutputStream
            .computeUInt64Size(1, streamID_);
      }
      // A negative describe costs 11 bytes here: 1 tag byte plus a 10-byte sign-extended varint.
      if (describe_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(2, describe_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares both fields and the unknown fields; an object of another type is passed to the
     * library's descriptor-based comparison instead of returning false at once.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof StreamInfo)) {
        return super.equals(obj);
      }
      StreamInfo other = (StreamInfo) obj;

      if (getStreamID()
          != other.getStreamID()) {
        return false;
      }
      if (getDescribe()
          != other.getDescribe()) {
        return false;
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    /**
     * Memoized in the inherited memoizedHashCode, where 0 means not computed; a message whose hash
     * happens to be 0 is simply recomputed on each call, with the same result.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts from 41, mixes in the descriptor, then for each field adds 37 times the running
      // hash plus its number and 53 times the running hash plus its value, and ends with unknown
      // fields times 29, so messages equal under equals get equal hashes.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + STREAMID_FIELD_NUMBER;
      // Internal.hashLong folds the 64-bit value into 32 bits by XORing its high and low halves.
      hash = (53 * hash) + Internal.hashLong(
          getStreamID());
      hash = (37 * hash) + DESCRIBE_FIELD_NUMBER;
      hash = (53 * hash) + getDescribe();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * ensureFieldAccessorsInitialized completes the reflective method lookup on its first call and
     * returns the shared table afterwards.
     */
    @Override
    public FieldAccessorTable
    internalGetFieldAccessorTable() {
      return LdServerVoiceChat.internal_static_LD_StreamInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              StreamInfo.class, Builder.class);
    }

    /**
     * Library hook that creates a blank instance; the UnusedPrivateParameter argument only selects
     * this overload.
     */
    @Override
    public Object newInstance(
        UnusedPrivateParameter unused) {
      return new StreamInfo();
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * The default instance needs no merge because a fresh builder already holds the same zero
     * values.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * The parent passed here is notified through onChanged whenever this builder changes, which is
     * how a sub-builder inside a repeated field marks the outer builder as changed.
     */
    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    @Override
    public StreamInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<StreamInfo> getParserForType() {
      return PARSER;
    }

    /**
     * Static descriptor access that does not need an instance; it reads the field assigned in the
     * outer static block.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return LdServerVoiceChat.internal_static_LD_StreamInfo_descriptor;
    }

    public static StreamInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<StreamInfo> parser() {
      return PARSER;
    }

    /**
     * Goes through toBuilder on the default instance, which takes the branch without a merge.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts from defaults and merges the prototype; its zero fields are skipped by the merge but
     * produce the same zero values anyway.
     */
    public static Builder newBuilder(StreamInfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The byte-based parseFrom overloads throw InvalidProtocolBufferException directly, and each
     * checks that the parsed message is initialized.
     */
    public static StreamInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static StreamInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StreamInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static StreamInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StreamInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static StreamInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads go through parseWithIOException, so a plain I/O failure surfaces as an
     * IOException rather than as an InvalidProtocolBufferException.
     */
    public static StreamInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static StreamInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read back to back from one stream; at end of stream before any prefix it returns null.
     */
    public static StreamInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static StreamInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads up to the coded stream's end or current limit, so the caller decides how much input
     * belongs to this message.
     */
    public static StreamInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static StreamInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Protobuf type {@code LD.StreamInfo}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:LD.StreamInfo)
        StreamInfoOrBuilder {

      /**
       * Builder copies of the two scalars; buildPartial copies them into a new message, so later
       * builder edits do not reach messages already built.
       */
      private long streamID_;

      private int describe_;

      // Construct using LdServerVoiceChat.StreamInfo.newBuilder()
      private Builder() {
        // StreamInfo has no message or repeated fields, so there are no field builders to create
        // here.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return LdServerVoiceChat.internal_static_LD_StreamInfo_descriptor;
      }

      /**
       * The flag is checked for symmetry with the other builders, but the body is empty because
       * there is nothing to create.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
            .alwaysUseFieldBuilders) {
        }
      }

      /**
       * <code>uint64 streamID = 1;</code>
       *
       * @return The streamID.
       */
      @Override
      public long getStreamID() {
        return streamID_;
      }

      /**
       * <code>uint64 streamID = 1;</code>
       *
       * @param value The streamID to set.
       * @return This builder for chaining.
       */
      public Builder setStreamID(long value) {

        // Any long is accepted; negative values stand for uint64 values of 2^63 or more. onChanged
        // notifies a parent builder, if there is one.
        streamID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 streamID = 1;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearStreamID() {

        // Zero is the proto3 default, so after this call the field is not written by writeTo.
        streamID_ = 0L;
        onChanged();
        return this;
      }

      /**
       * <code>int32 describe = 2;</code>
       *
       * @return The describe.
       */
      @Override
      public int getDescribe() {
        return describe_;
      }

      /**
       * <code>int32 describe = 2;</code>
       *
       * @param value The describe to set.
       * @return This builder for chaining.
       */
      public Builder setDescribe(int value) {

        // Any int is accepted, including negatives, which cost ten varint bytes when serialized.
        describe_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 describe = 2;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearDescribe() {

        // Back to the default, so the field is omitted from the wire form.
        describe_ = 0;
        onChanged();
        return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return LdServerVoiceChat.internal_static_LD_StreamInfo_descriptor;
      }

      /**
       * Replaces the whole unknown field set, unlike mergeUnknownFields below, which combines the
       * sets.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      @Override
      public FieldAccessorTable
      internalGetFieldAccessorTable() {
        return LdServerVoiceChat.internal_static_LD_StreamInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                StreamInfo.class, Builder.class);
      }

      /**
       * With no required fields, build never fails for missing fields.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * super.clear resets the unknown fields; the two scalars are reset here to their zero
       * defaults.
       */
      @Override
      public Builder clear() {
        super.clear();
        streamID_ = 0L;
        describe_ = 0;
        return this;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }

      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index,
          Object value) {
        return super.setRepeatedField(field, index, value);
      }

      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public StreamInfo getDefaultInstanceForType() {
        return StreamInfo.getDefaultInstance();
      }

      /**
       * Builds and then checks isInitialized; with no required fields the check passes, so build
       * and buildPartial give the same result.
       */
      @Override
      public StreamInfo build() {
        StreamInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * The new message shares nothing changeable with the builder because both fields are
       * primitives; onBuilt records for the library that this builder has produced a message.
       */
      @Override
      public StreamInfo buildPartial() {
        StreamInfo result = new StreamInfo(this);
        result.streamID_ = streamID_;
        result.describe_ = describe_;
        onBuilt();
        return result;
      }

      /**
       * Uses the typed merge when given a StreamInfo and otherwise falls back to the library's
       * descriptor-driven merge.
       */
      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof StreamInfo) {
          return mergeFrom((StreamInfo) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies only non-zero scalars, since a zero means unset in proto3; a merge can therefore
       * never reset a field to zero. Example: a builder with streamID 7 merged with streamID 0 and
       * describe 3 ends with streamID 7 and describe 3.
       */
      public Builder mergeFrom(StreamInfo other) {
        // Merging the default instance changes nothing, so the method returns at once.
        if (other == StreamInfo.getDefaultInstance()) {
          return this;
        }
        if (other.getStreamID() != 0L) {
          setStreamID(other.getStreamID());
        }
        if (other.getDescribe() != 0) {
          setDescribe(other.getDescribe());
        }
        // Unknown fields are merged rather than replaced, so the unknown data of both sides is
        // kept.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Parses one whole message from the stream and merges it into this builder. If parsing
       * fails, the finally block still merges the part read before the error and then the
       * exception propagates, so the builder keeps the fields read up to that point.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        StreamInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (StreamInfo) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when the failure came from I/O
          // rather than from malformed data.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
    }
  }

  /**
   * Read-only view of the stream request shared by the message and its builder; uid is offered
   * both as a String and as UTF-8 bytes, and the stream list both as messages and as views that
   * may be live sub-builders.
   */
  public interface VoiceChatStreamReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:LD.VoiceChatStreamReq)
      MessageOrBuilder {

    /**
     * <code>int32 type = 1;</code>
     *
     * @return The type.
     */
    int getType();

    /**
     * <code>uint64 serialNum = 2;</code>
     *
     * @return The serialNum.
     */
    long getSerialNum();

    /**
     * <code>string uid = 3;</code>
     *
     * @return The uid.
     */
    String getUid();

    /**
     * <code>string uid = 3;</code>
     *
     * @return The bytes for uid.
     */
    ByteString
    getUidBytes();

    /**
     * <code>uint64 deviceID = 4;</code>
     *
     * @return The deviceID.
     */
    long getDeviceID();

    /**
     * <code>uint64 roomID = 5;</code>
     *
     * @return The roomID.
     */
    long getRoomID();

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    java.util.List<StreamInfo>
    getStreamList();

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    StreamInfo getStream(int index);

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    int getStreamCount();

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    java.util.List<? extends StreamInfoOrBuilder>
    getStreamOrBuilderList();

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    StreamInfoOrBuilder getStreamOrBuilder(
        int index);
  }

  /**
   * Protobuf type {@code LD.VoiceChatStreamReq}
   */
  public static final class VoiceChatStreamReq extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:LD.VoiceChatStreamReq)
      VoiceChatStreamReqOrBuilder {

    /**
     * Field numbers of the request; uid is field 3 but length-delimited, so its tag on the wire is
     * 26 rather than 24.
     */
    public static final int TYPE_FIELD_NUMBER = 1;

    public static final int SERIALNUM_FIELD_NUMBER = 2;

    public static final int UID_FIELD_NUMBER = 3;

    public static final int DEVICEID_FIELD_NUMBER = 4;

    public static final int ROOMID_FIELD_NUMBER = 5;

    public static final int STREAM_FIELD_NUMBER = 6;

    private static final long serialVersionUID = 0L;

    /**
     * Created through the no-argument constructor, which sets uid to the empty string and stream
     * to the shared empty list, so its getters never return null.
     */
    private static final VoiceChatStreamReq DEFAULT_INSTANCE =
        new VoiceChatStreamReq();

    /**
     * Parser shared by all parse entry points of the request; nested StreamInfo records are handed
     * to StreamInfo's own parser.
     */
    private static final Parser<VoiceChatStreamReq>
        PARSER = new AbstractParser<VoiceChatStreamReq>() {
      @Override
      public VoiceChatStreamReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new VoiceChatStreamReq(input, extensionRegistry);
      }
    };

    /**
     * Cache for isInitialized, where -1 means not yet computed.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Holds either a String or a ByteString: parsing stores a String, while a builder may pass
     * over either form. Getters convert on demand and store the converted form back; volatile
     * makes that stored value visible to other threads.
     */
    private volatile Object uid_;

    /**
     * Read-only once construction ends: the shared empty list, an unmodifiable wrapper set by the
     * parser, or a list handed over by buildPartial.
     */
    private List<StreamInfo> stream_;

    /**
     * uint64 kept in a signed long, as with the other 64-bit IDs here.
     */
    private long roomID_;

    private long deviceID_;

    private long serialNum_;

    private int type_;

    /**
     * Does not run the no-argument constructor, so uid_ and stream_ stay null until buildPartial
     * assigns every field.
     */
    private VoiceChatStreamReq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private VoiceChatStreamReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0x1 records whether stream_ has been replaced by a fresh ArrayList during this parse;
      // without it the first element would be added to the shared empty list, which cannot be
      // changed.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 8 is field 1 as a varint.
            case 8: {
              type_ = input.readInt32();
              break;
            }
            // Tag 16 is field 2 as a varint.
            case 16: {
              serialNum_ = input.readUInt64();
              break;
            }
            // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), a length-prefixed string;
            // readStringRequireUtf8 throws on invalid UTF-8 instead of substituting characters.
            case 26: {
              uid_ = input.readStringRequireUtf8();
              break;
            }
            // Tag 32 is field 4 as a varint (4 << 3 | 0).
            case 32: {
              deviceID_ = input.readUInt64();
              break;
            }
            // Tag 40 is field 5 as a varint (5 << 3 | 0).
            case 40: {
              roomID_ = input.readUInt64();
              break;
            }
            // Tag 50 is field 6, length-delimited (6 << 3 | 2); each occurrence adds one
            // StreamInfo, so three such records give a list of three in wire order.
            case 50: {
              if ((mutable_bitField0_ & 0x00000001) == 0) {
                stream_ = new ArrayList<StreamInfo>();
                mutable_bitField0_ |= 0x00000001;
              }
              // readMessage limits the nested parse to the record's length prefix, so StreamInfo's
              // parser stops at the end of this entry instead of reading the rest of the request.
              stream_.add(input.readMessage(StreamInfo.parser(), extensionRegistry));
              break;
            }
            default: {
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // The list is wrapped read-only even when parsing fails, so the unfinished message
        // attached to the exception cannot be changed through getStreamList.
        if ((mutable_bitField0_ & 0x00000001) != 0) {
          stream_ = Collections.unmodifiableList(stream_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * <code>int32 type = 1;</code>
     *
     * @return The type.
     */
    @Override
    public int getType() {
      return type_;
    }

    /**
     * <code>uint64 serialNum = 2;</code>
     *
     * @return The serialNum.
     */
    @Override
    public long getSerialNum() {
      return serialNum_;
    }

    /**
     * <code>string uid = 3;</code>
     *
     * @return The uid.
     */
    @Override
    public String getUid() {
      // A ByteString is decoded and the resulting String stored back into uid_, so later calls
      // skip decoding.
      Object ref = uid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        uid_ = s;
        return s;
      }
    }

    /**
     * <code>string uid = 3;</code>
     *
     * @return The bytes for uid.
     */
    @Override
    public ByteString
    getUidBytes() {
      // Encodes the String as UTF-8 and stores the bytes back into uid_, so repeated serialization
      // does not re-encode; getUid will then decode again on its next call.
      Object ref = uid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        uid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>uint64 deviceID = 4;</code>
     *
     * @return The deviceID.
     */
    @Override
    public long getDeviceID() {
      return deviceID_;
    }

    /**
     * <code>uint64 roomID = 5;</code>
     *
     * @return The roomID.
     */
    @Override
    public long getRoomID() {
      return roomID_;
    }

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    @Override
    public java.util.List<StreamInfo> getStreamList() {
      // Returns the internal list itself; it is read-only, so callers cannot change the message
      // through it.
      return stream_;
    }

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    @Override
    public java.util.List<? extends StreamInfoOrBuilder>
    getStreamOrBuilderList() {
      return stream_;
    }

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    @Override
    public int getStreamCount() {
      // Zero for a request built or parsed without stream entries, since stream_ is then the empty
      // list rather than null.
      return stream_.size();
    }

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    @Override
    public StreamInfo getStream(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to getStreamCount() - 1.
      return stream_.get(index);
    }

    /**
     * <code>repeated .LD.StreamInfo stream = 6;</code>
     */
    @Override
    public StreamInfoOrBuilder getStreamOrBuilder(
        int index) {
      return stream_.get(index);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    /**
     * No field is required and the nested StreamInfo has none either, so the check records 1 and
     * reports true.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Scalars are written only when non-zero and uid only when non-empty; each stream entry is
     * written as its own length-prefixed record under field 6 in list order, and an empty list
     * writes nothing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (type_ != 0) {
        output.writeInt32(1, type_);
      }
      if (serialNum_ != 0L) {
        output.writeUInt64(2, serialNum_);
      }
      // isStringEmpty works on either stored form, String or ByteString, without converting it.
      if (!GeneratedMessageV3.isStringEmpty(uid_)) {
        GeneratedMessageV3.writeString(output, 3, uid_);
      }
      if (deviceID_ != 0L) {
        output.writeUInt64(4, deviceID_);
      }
      if (roomID_ != 0L) {
        output.writeUInt64(5, roomID_);
      }
      for (int i = 0; i < stream_.size(); i++) {
        output.writeMessage(6, stream_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached in memoizedSize like StreamInfo's size; writeMessage relies on this and on each
     * entry's own cached size when writing length prefixes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (type_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(1, type_);
      }
      if (serialNum_ != 0L) {
        size += CodedOutputStream
            .computeUInt64Size(2, serialNum_);
      }
      // computeStringSize counts UTF-8 bytes, not chars; for example uid "ab" costs 1 tag byte
      // plus 1 length byte plus 2 bytes, so 4.
      if (!GeneratedMessageV3.isStringEmpty(uid_)) {
        size += GeneratedMessageV3.computeStringSize(3, uid_);
      }
      if (deviceID_ != 0L) {
        size += CodedOutputStream
            .computeUInt64Size(4, deviceID_);
      }
      if (roomID_ != 0L) {
        size += CodedOutputStream
            .computeUInt64Size(5, roomID_);
      }
      // Each entry costs 1 tag byte, its length varint and its own size; a StreamInfo holding only
      // streamID 5 is 2 bytes, so it adds 1 + 1 + 2 = 4.
      for (int i = 0; i < stream_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(6, stream_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * List equality is element by element and order-sensitive through StreamInfo.equals; uid is
     * compared as decoded strings, so String and ByteString forms of the same text are equal.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof VoiceChatStreamReq)) {
        return super.equals(obj);
      }
      VoiceChatStreamReq other = (VoiceChatStreamReq) obj;

      if (getType()
          != other.getType()) {
        return false;
      }
      if (getSerialNum()
          != other.getSerialNum()) {
        return false;
      }
      if (!getUid()
          .equals(other.getUid())) {
        return false;
      }
      if (getDeviceID()
          != other.getDeviceID()) {
        return false;
      }
      if (getRoomID()
          != other.getRoomID()) {
        return false;
      }
      if (!getStreamList()
          .equals(other.getStreamList())) {
        return false;
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    /**
     * The stream list contributes only when non-empty; getUid may decode and store the uid as a
     * side effect of hashing.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getType();
      hash = (37 * hash) + SERIALNUM_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getSerialNum());
      hash = (37 * hash) + UID_FIELD_NUMBER;
      hash = (53 * hash) + getUid().hashCode();
      hash = (37 * hash) + DEVICEID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getDeviceID());
      hash = (37 * hash) + ROOMID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getRoomID());
      if (getStreamCount() > 0) {
        hash = (37 * hash) + STREAM_FIELD_NUMBER;
        hash = (53 * hash) + getStreamList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public FieldAccessorTable
    internalGetFieldAccessorTable() {
      return LdServerVoiceChat.internal_static_LD_VoiceChatStreamReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              VoiceChatStreamReq.class, Builder.class);
    }

    @Override
    public Object newInstance(
        UnusedPrivateParameter unused) {
      return new VoiceChatStreamReq();
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * The default instance needs no merge, since a fresh builder already holds the same defaults.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    @Override
    public VoiceChatStreamReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Sets the non-primitive defaults, the empty uid and the shared empty list; every other field
     * starts at zero. Used by the default instance, the parser and newInstance.
     */
    private VoiceChatStreamReq() {
      uid_ = "";
      stream_ = Collections.emptyList();
    }

    @Override
    public Parser<VoiceChatStreamReq> getParserForType() {
      return PARSER;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return LdServerVoiceChat.internal_static_LD_VoiceChatStreamReq_descriptor;
    }

    public static VoiceChatStreamReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<VoiceChatStreamReq> parser() {
      return PARSER;
    }

    /**
     * Fresh builder with all fields at their defaults.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts from defaults and merges the prototype, adopting its stream list without copying it.
     */
    public static Builder newBuilder(VoiceChatStreamReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Byte-based parse entry points; each checks that the parsed request is initialized.
     */
    public static VoiceChatStreamReq parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static VoiceChatStreamReq parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VoiceChatStreamReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static VoiceChatStreamReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VoiceChatStreamReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static VoiceChatStreamReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VoiceChatStreamReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static VoiceChatStreamReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then the request; returns null when the stream is already
     * at its end.
     */
    public static VoiceChatStreamReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static VoiceChatStreamReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static VoiceChatStreamReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static VoiceChatStreamReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Protobuf type {@code LD.VoiceChatStreamReq}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:LD.VoiceChatStreamReq)
        VoiceChatStreamReqOrBuilder {

      /**
       * Bit 0x1 set means stream_ is a private ArrayList this builder may change in place; clear
       * means stream_ may be shared with a built or merged message and must be copied before any
       * change.
       */
      private int bitField0_;

      private int type_;

      private long serialNum_;

      /**
       * Same String-or-ByteString representation as in the message, starting as the empty string.
       */
      private Object uid_ = "";

      private long deviceID_;

      private long roomID_;

      /**
       * Used only while streamBuilder_ is null; once the field builder exists this is set to null
       * and the field builder holds the entries.
       */
      private List<StreamInfo> stream_ =
          Collections.emptyList();

      /**
       * Created on demand by getStreamFieldBuilder, for example when a caller asks for a nested
       * builder; every list method checks it first and delegates to it when present.
       */
      private RepeatedFieldBuilderV3<
          StreamInfo, StreamInfo.Builder, StreamInfoOrBuilder> streamBuilder_;

      // Construct using LdServerVoiceChat.VoiceChatStreamReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return LdServerVoiceChat.internal_static_LD_VoiceChatStreamReq_descriptor;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return LdServerVoiceChat.internal_static_LD_VoiceChatStreamReq_descriptor;
      }

      /**
       * When the library flag is set the field builder is created at once instead of on first
       * need, so the delegating branch is used from the start.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
            .alwaysUseFieldBuilders) {
          getStreamFieldBuilder();
        }
      }

      /**
       * <code>int32 type = 1;</code>
       *
       * @return The type.
       */
      @Override
      public int getType() {
        return type_;
      }

      /**
       * <code>int32 type = 1;</code>
       *
       * @param value The type to set.
       * @return This builder for chaining.
       */
      public Builder setType(int value) {

        // Any int is accepted; negative values serialize as ten-byte varints.
        type_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 type = 1;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearType() {

        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 serialNum = 2;</code>
       *
       * @return The serialNum.
       */
      @Override
      public long getSerialNum() {
        return serialNum_;
      }

      /**
       * <code>uint64 serialNum = 2;</code>
       *
       * @param value The serialNum to set.
       * @return This builder for chaining.
       */
      public Builder setSerialNum(long value) {

        // Any long is accepted; uint64 values of 2^63 or more are passed as negative longs.
        serialNum_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 serialNum = 2;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearSerialNum() {

        serialNum_ = 0L;
        onChanged();
        return this;
      }

      /**
       * <code>string uid = 3;</code>
       *
       * @return The uid.
       */
      @Override
      public String getUid() {
        // Same conversion as the message's getUid: a ByteString is decoded once and the String
        // stored back.
        Object ref = uid_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          uid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string uid = 3;</code>
       *
       * @return The bytes for uid.
       */
      @Override
      public ByteString
      getUidBytes() {
        // Encodes and stores the bytes, so later calls and buildPartial reuse them.
        Object ref = uid_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          uid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string uid = 3;</code>
       *
       * @param value The uid to set.
       * @return This builder for chaining.
       */
      public Builder setUid(
          String value) {
        // Null is rejected; any String is accepted and encoded as UTF-8 when serialized.
        if (value == null) {
          throw new NullPointerException();
        }

        uid_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string uid = 3;</code>
       *
       * @param value The bytes for uid to set.
       * @return This builder for chaining.
       */
      public Builder setUidBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Bytes that are not valid UTF-8 are rejected with IllegalArgumentException, so getUid
        // never decodes invalid data set through this method.
        checkByteStringIsUtf8(value);

        uid_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string uid = 3;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearUid() {

        // Resets to the default instance's value, the empty string, so uid is again omitted on the
        // wire.
        uid_ = getDefaultInstance().getUid();
        onChanged();
        return this;
      }

      /**
       * <code>uint64 deviceID = 4;</code>
       *
       * @return The deviceID.
       */
      @Override
      public long getDeviceID() {
        return deviceID_;
      }

      /**
       * <code>uint64 deviceID = 4;</code>
       *
       * @param value The deviceID to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceID(long value) {

        // Any long is accepted; large uint64 values appear as negative longs.
        deviceID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 deviceID = 4;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearDeviceID() {

        deviceID_ = 0L;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 roomID = 5;</code>
       *
       * @return The roomID.
       */
      @Override
      public long getRoomID() {
        return roomID_;
      }

      /**
       * <code>uint64 roomID = 5;</code>
       *
       * @param value The roomID to set.
       * @return This builder for chaining.
       */
      public Builder setRoomID(long value) {

        // Any long is accepted; zero leaves the field off the wire.
        roomID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 roomID = 5;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearRoomID() {

        roomID_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Copy-on-write: the first change after the list was shared or built copies it into a new
       * ArrayList and sets bit 0x1, so messages built earlier keep their own entries; later
       * changes reuse the copy until buildPartial clears the bit again.
       */
      private void ensureStreamIsMutable() {
        if ((bitField0_ & 0x00000001) == 0) {
          stream_ = new ArrayList<StreamInfo>(stream_);
          bitField0_ |= 0x00000001;
        }
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      @Override
      public java.util.List<StreamInfo> getStreamList() {
        // Returns a read-only view of the live list, so it reflects later edits to this builder;
        // in field-builder mode the field builder supplies the list.
        if (streamBuilder_ == null) {
          return Collections.unmodifiableList(stream_);
        } else {
          return streamBuilder_.getMessageList();
        }
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      @Override
      public int getStreamCount() {
        // Counts whichever store is active, the plain list or the field builder.
        if (streamBuilder_ == null) {
          return stream_.size();
        } else {
          return streamBuilder_.getCount();
        }
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      @Override
      public StreamInfo getStream(int index) {
        // Throws IndexOutOfBoundsException for an index outside the current entries, in both
        // modes.
        if (streamBuilder_ == null) {
          return stream_.get(index);
        } else {
          return streamBuilder_.getMessage(index);
        }
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder setStream(
          int index, StreamInfo value) {
        // Replaces the entry at index; a bad index throws IndexOutOfBoundsException from the list.
        // The null check here covers the plain-list path.
        if (streamBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStreamIsMutable();
          stream_.set(index, value);
          onChanged();
        } else {
          streamBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder setStream(
          int index, StreamInfo.Builder builderForValue) {
        // The sub-builder is built immediately, so later changes to builderForValue do not reach
        // this entry.
        if (streamBuilder_ == null) {
          ensureStreamIsMutable();
          stream_.set(index, builderForValue.build());
          onChanged();
        } else {
          streamBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder addStream(StreamInfo value) {
        // Appends to the end; the list is copied first if it is still shared.
        if (streamBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStreamIsMutable();
          stream_.add(value);
          onChanged();
        } else {
          streamBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder addStream(
          int index, StreamInfo value) {
        // Inserts at index, shifting later entries up by one; an index above the current count
        // throws IndexOutOfBoundsException.
        if (streamBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStreamIsMutable();
          stream_.add(index, value);
          onChanged();
        } else {
          streamBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder addStream(
          StreamInfo.Builder builderForValue) {
        // Builds builderForValue now and appends the result.
        if (streamBuilder_ == null) {
          ensureStreamIsMutable();
          stream_.add(builderForValue.build());
          onChanged();
        } else {
          streamBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder addStream(
          int index, StreamInfo.Builder builderForValue) {
        if (streamBuilder_ == null) {
          ensureStreamIsMutable();
          stream_.add(index, builderForValue.build());
          onChanged();
        } else {
          streamBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder addAllStream(
          Iterable<? extends StreamInfo> values) {
        // The library addAll throws NullPointerException if values or any of its elements is null.
        if (streamBuilder_ == null) {
          ensureStreamIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, stream_);
          onChanged();
        } else {
          streamBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder clearStream() {
        // Swaps in the shared empty list and clears bit 0x1 instead of clearing in place, because
        // the current list may be shared with a built message.
        if (streamBuilder_ == null) {
          stream_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          streamBuilder_.clear();
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public Builder removeStream(int index) {
        // Copies first if the list is shared, then removes; a bad index throws
        // IndexOutOfBoundsException.
        if (streamBuilder_ == null) {
          ensureStreamIsMutable();
          stream_.remove(index);
          onChanged();
        } else {
          streamBuilder_.remove(index);
        }
        return this;
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public StreamInfo.Builder getStreamBuilder(
          int index) {
        // Switches to field-builder mode; the returned sub-builder is live, so its later changes
        // show up in this builder and mark it changed through the parent link.
        return getStreamFieldBuilder().getBuilder(index);
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      @Override
      public StreamInfoOrBuilder getStreamOrBuilder(
          int index) {
        // In field-builder mode this may return a live sub-builder rather than a built message.
        if (streamBuilder_ == null) {
          return stream_.get(index);
        } else {
          return streamBuilder_.getMessageOrBuilder(index);
        }
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      @Override
      public java.util.List<? extends StreamInfoOrBuilder>
      getStreamOrBuilderList() {
        // In field-builder mode the list may mix built messages and live sub-builders.
        if (streamBuilder_ != null) {
          return streamBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(stream_);
        }
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public StreamInfo.Builder addStreamBuilder() {
        // Appends a default entry and returns its live builder, switching this builder to
        // field-builder mode.
        return getStreamFieldBuilder().addBuilder(
            StreamInfo.getDefaultInstance());
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public StreamInfo.Builder addStreamBuilder(
          int index) {
        // Inserts a default entry at index and returns its live builder.
        return getStreamFieldBuilder().addBuilder(
            index, StreamInfo.getDefaultInstance());
      }

      /**
       * <code>repeated .LD.StreamInfo stream = 6;</code>
       */
      public java.util.List<StreamInfo.Builder>
      getStreamBuilderList() {
        // Live builders for every entry; requesting them puts the whole field into builder form.
        return getStreamFieldBuilder().getBuilderList();
      }

      /**
       * Moves the entries into a RepeatedFieldBuilderV3 on the first call and sets stream_ to
       * null, after which every list method takes the delegating branch. The bit tells the field
       * builder whether it owns the list and may change it in place; getParentForChildren and
       * isClean link its change notices to this builder.
       */
      private RepeatedFieldBuilderV3<
          StreamInfo, StreamInfo.Builder, StreamInfoOrBuilder>
      getStreamFieldBuilder() {
        if (streamBuilder_ == null) {
          streamBuilder_ = new RepeatedFieldBuilderV3<
              StreamInfo, StreamInfo.Builder, StreamInfoOrBuilder>(
              stream_,
              ((bitField0_ & 0x00000001) != 0),
              getParentForChildren(),
              isClean());
          stream_ = null;
        }
        return streamBuilder_;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      @Override
      public FieldAccessorTable
      internalGetFieldAccessorTable() {
        return LdServerVoiceChat.internal_static_LD_VoiceChatStreamReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                VoiceChatStreamReq.class, Builder.class);
      }

      /**
       * Resets every field to its default; in field-builder mode the field builder is emptied and
       * kept, so the builder stays in that mode.
       */
      @Override
      public Builder clear() {
        super.clear();
        type_ = 0;
        serialNum_ = 0L;
        uid_ = "";
        deviceID_ = 0L;
        roomID_ = 0L;
        if (streamBuilder_ == null) {
          stream_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          streamBuilder_.clear();
        }
        return this;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }

      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index,
          Object value) {
        return super.setRepeatedField(field, index, value);
      }

      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public VoiceChatStreamReq getDefaultInstanceForType() {
        return VoiceChatStreamReq.getDefaultInstance();
      }

      /**
       * Builds and checks isInitialized; with no required fields, build and buildPartial give the
       * same result.
       */
      @Override
      public VoiceChatStreamReq build() {
        VoiceChatStreamReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Scalars and uid are copied by value or by unchangeable reference. The plain list is
       * wrapped read-only and bit 0x1 cleared, so message and builder can share it and the
       * builder's next change copies it; in field-builder mode the field builder produces its own
       * list.
       */
      @Override
      public VoiceChatStreamReq buildPartial() {
        VoiceChatStreamReq result = new VoiceChatStreamReq(this);
        result.type_ = type_;
        result.serialNum_ = serialNum_;
        result.uid_ = uid_;
        result.deviceID_ = deviceID_;
        result.roomID_ = roomID_;
        if (streamBuilder_ == null) {
          if (((bitField0_ & 0x00000001) != 0)) {
            stream_ = Collections.unmodifiableList(stream_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.stream_ = stream_;
        } else {
          // Builds every pending sub-builder into a message and returns the entries as a list.
          result.stream_ = streamBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder mergeFrom(
          Message other) {
        // Typed merge for VoiceChatStreamReq, descriptor-driven merge for any other message.
        if (other instanceof VoiceChatStreamReq) {
          return mergeFrom((VoiceChatStreamReq) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-zero scalars and a non-empty uid overwrite; stream entries are appended after the
       * existing ones. Example: a builder with 2 entries merged with a message holding 3 ends with
       * 5, in that order.
       */
      public Builder mergeFrom(VoiceChatStreamReq other) {
        if (other == VoiceChatStreamReq.getDefaultInstance()) {
          return this;
        }
        if (other.getType() != 0) {
          setType(other.getType());
        }
        if (other.getSerialNum() != 0L) {
          setSerialNum(other.getSerialNum());
        }
        if (!other.getUid().isEmpty()) {
          // Copies the stored form as is, String or ByteString, so no conversion is needed.
          uid_ = other.uid_;
          onChanged();
        }
        if (other.getDeviceID() != 0L) {
          setDeviceID(other.getDeviceID());
        }
        if (other.getRoomID() != 0L) {
          setRoomID(other.getRoomID());
        }
        if (streamBuilder_ == null) {
          if (!other.stream_.isEmpty()) {
            // With nothing to keep, the other message's read-only list is adopted as is and bit
            // 0x1 cleared, so no copy is made unless this builder later changes it.
            if (stream_.isEmpty()) {
              stream_ = other.stream_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureStreamIsMutable();
              stream_.addAll(other.stream_);
            }
            onChanged();
          }
        } else {
          if (!other.stream_.isEmpty()) {
            // An empty field builder is discarded and the other list adopted the same way; the
            // field builder is recreated only when the library flag forces field builders.
            if (streamBuilder_.isEmpty()) {
              streamBuilder_.dispose();
              streamBuilder_ = null;
              stream_ = other.stream_;
              bitField0_ = (bitField0_ & ~0x00000001);
              streamBuilder_ =
                  GeneratedMessageV3.alwaysUseFieldBuilders
                      ? getStreamFieldBuilder() : null;
            } else {
              // Otherwise the other message's entries are appended to the field builder as new
              // items.
              streamBuilder_.addAllMessages(other.stream_);
            }
          }
        }
        // Unknown fields of both sides are combined.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Parses one request and merges it; on failure the part read so far is merged in the finally
       * block before the exception propagates.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        VoiceChatStreamReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (VoiceChatStreamReq) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
    }
  }

  /**
   * Read-only view of the response shared by the message and its builder; the device list holds
   * full stream requests, each with its own stream entries.
   */
  public interface VoiceChatRspOrBuilder extends
      // @@protoc_insertion_point(interface_extends:LD.VoiceChatRsp)
      MessageOrBuilder {

    /**
     * <code>int32 type = 1;</code>
     *
     * @return The type.
     */
    int getType();

    /**
     * <code>int32 RspCode = 2;</code>
     *
     * @return The rspCode.
     */
    int getRspCode();

    /**
     * <code>uint64 roomID = 3;</code>
     *
     * @return The roomID.
     */
    long getRoomID();

    /**
     * <code>int32 onlineUNum = 4;</code>
     *
     * @return The onlineUNum.
     */
    int getOnlineUNum();

    /**
     * <code>uint64 serialNum = 5;</code>
     *
     * @return The serialNum.
     */
    long getSerialNum();

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    java.util.List<VoiceChatStreamReq>
    getDeviceStreamInfoList();

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    VoiceChatStreamReq getDeviceStreamInfo(int index);

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    int getDeviceStreamInfoCount();

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    java.util.List<? extends VoiceChatStreamReqOrBuilder>
    getDeviceStreamInfoOrBuilderList();

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    VoiceChatStreamReqOrBuilder getDeviceStreamInfoOrBuilder(
        int index);
  }

  /**
   * Protobuf type {@code LD.VoiceChatRsp}
   */
  public static final class VoiceChatRsp extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:LD.VoiceChatRsp)
      VoiceChatRspOrBuilder {

    /**
     * Field numbers of the response; roomID is field 3 here, a varint with tag 24, whereas in
     * VoiceChatStreamReq it is field 5.
     */
    public static final int TYPE_FIELD_NUMBER = 1;

    public static final int RSPCODE_FIELD_NUMBER = 2;

    public static final int ROOMID_FIELD_NUMBER = 3;

    public static final int ONLINEUNUM_FIELD_NUMBER = 4;

    public static final int SERIALNUM_FIELD_NUMBER = 5;

    public static final int DEVICESTREAMINFO_FIELD_NUMBER = 6;

    private static final long serialVersionUID = 0L;

    /**
     * Created through the no-argument constructor, which sets the device list to the shared empty
     * list.
     */
    private static final VoiceChatRsp DEFAULT_INSTANCE =
        new VoiceChatRsp();

    /**
     * Parser for the response; nested device entries are handed to VoiceChatStreamReq's parser,
     * which in turn hands stream entries to StreamInfo's.
     */
    private static final Parser<VoiceChatRsp>
        PARSER = new AbstractParser<VoiceChatRsp>() {
      @Override
      public VoiceChatRsp parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new VoiceChatRsp(input, extensionRegistry);
      }
    };

    private byte memoizedIsInitialized = -1;

    /**
     * Read-only once construction ends, in the same ways as the request's stream list.
     */
    private List<VoiceChatStreamReq> deviceStreamInfo_;

    private long serialNum_;

    /**
     * Signed int32 count; a negative value costs ten varint bytes.
     */
    private int onlineUNum_;

    private long roomID_;

    private int rspCode_;

    private int type_;

    /**
     * Does not run the no-argument constructor, so the device list stays null until buildPartial
     * assigns it.
     */
    private VoiceChatRsp(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private VoiceChatRsp(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0x1 records whether the device list has been replaced by a fresh ArrayList during this
      // parse.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 8 is field 1 as a varint, and tag 16 below is field 2.
            case 8: {
              type_ = input.readInt32();
              break;
            }
            case 16: {
              rspCode_ = input.readInt32();
              break;
            }
            // Tag 24 is field 3 as a varint (3 << 3 | 0).
            case 24: {
              roomID_ = input.readUInt64();
              break;
            }
            // Tag 32 is field 4 and tag 40 below is field 5, both varints.
            case 32: {
              onlineUNum_ = input.readInt32();
              break;
            }
            case 40: {
              serialNum_ = input.readUInt64();
              break;
            }
            // Tag 50 is field 6, length-delimited; each record is a complete VoiceChatStreamReq,
            // which parses its own StreamInfo list, so one response nests two levels of messages.
            case 50: {
              if ((mutable_bitField0_ & 0x00000001) == 0) {
                deviceStreamInfo_ = new ArrayList<VoiceChatStreamReq>();
                mutable_bitField0_ |= 0x00000001;
              }
              // Bounded by the record's length prefix; the nested parse uses the same extension
              // registry.
              deviceStreamInfo_.add(input.readMessage(VoiceChatStreamReq.parser(), extensionRegistry));
              break;
            }
            default: {
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Wrapped read-only on success and failure alike, so the unfinished message cannot be
        // changed through its getters.
        if ((mutable_bitField0_ & 0x00000001) != 0) {
          deviceStreamInfo_ = Collections.unmodifiableList(deviceStreamInfo_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * <code>int32 type = 1;</code>
     *
     * @return The type.
     */
    @Override
    public int getType() {
      return type_;
    }

    /**
     * <code>int32 RspCode = 2;</code>
     *
     * @return The rspCode.
     */
    @Override
    public int getRspCode() {
      return rspCode_;
    }

    /**
     * <code>uint64 roomID = 3;</code>
     *
     * @return The roomID.
     */
    @Override
    public long getRoomID() {
      return roomID_;
    }

    /**
     * <code>int32 onlineUNum = 4;</code>
     *
     * @return The onlineUNum.
     */
    @Override
    public int getOnlineUNum() {
      return onlineUNum_;
    }

    /**
     * <code>uint64 serialNum = 5;</code>
     *
     * @return The serialNum.
     */
    @Override
    public long getSerialNum() {
      return serialNum_;
    }

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    @Override
    public java.util.List<VoiceChatStreamReq> getDeviceStreamInfoList() {
      // Returns the internal read-only list directly.
      return deviceStreamInfo_;
    }

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    @Override
    public java.util.List<? extends VoiceChatStreamReqOrBuilder>
    getDeviceStreamInfoOrBuilderList() {
      return deviceStreamInfo_;
    }

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    @Override
    public int getDeviceStreamInfoCount() {
      return deviceStreamInfo_.size();
    }

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    @Override
    public VoiceChatStreamReq getDeviceStreamInfo(int index) {
      return deviceStreamInfo_.get(index);
    }

    /**
     * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
     */
    @Override
    public VoiceChatStreamReqOrBuilder getDeviceStreamInfoOrBuilder(
        int index) {
      return deviceStreamInfo_.get(index);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    /**
     * No field is required at any nesting level, so the check records 1 and reports true.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Fields are written in field-number order with zero scalars skipped; each device entry is
     * written with its tag, then its cached size as a length prefix, then its own fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (type_ != 0) {
        output.writeInt32(1, type_);
      }
      if (rspCode_ != 0) {
        output.writeInt32(2, rspCode_);
      }
      if (roomID_ != 0L) {
        output.writeUInt64(3, roomID_);
      }
      if (onlineUNum_ != 0) {
        output.writeInt32(4, onlineUNum_);
      }
      if (serialNum_ != 0L) {
        output.writeUInt64(5, serialNum_);
      }
      for (int i = 0; i < deviceStreamInfo_.size(); i++) {
        output.writeMessage(6, deviceStreamInfo_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached in memoizedSize. Example: only type 1 and roomID 1000 set gives (1 tag + 1 byte) + (1
     * tag + 2 bytes) = 5 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (type_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(1, type_);
      }
      if (rspCode_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(2, rspCode_);
      }
      if (roomID_ != 0L) {
        size += CodedOutputStream
            .computeUInt64Size(3, roomID_);
      }
      if (onlineUNum_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(4, onlineUNum_);
      }
      if (serialNum_ != 0L) {
        size += CodedOutputStream
            .computeUInt64Size(5, serialNum_);
      }
      // Each entry's size comes from its own cached getSerializedSize, so nested requests are
      // measured once.
      for (int i = 0; i < deviceStreamInfo_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(6, deviceStreamInfo_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Device entries are compared element by element through VoiceChatStreamReq.equals, which in
     * turn compares their stream lists; order matters.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof VoiceChatRsp)) {
        return super.equals(obj);
      }
      VoiceChatRsp other = (VoiceChatRsp) obj;

      if (getType()
          != other.getType()) {
        return false;
      }
      if (getRspCode()
          != other.getRspCode()) {
        return false;
      }
      if (getRoomID()
          != other.getRoomID()) {
        return false;
      }
      if (getOnlineUNum()
          != other.getOnlineUNum()) {
        return false;
      }
      if (getSerialNum()
          != other.getSerialNum()) {
        return false;
      }
      if (!getDeviceStreamInfoList()
          .equals(other.getDeviceStreamInfoList())) {
        return false;
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    /**
     * Nested entries are hashed through List.hashCode, which calls each request's own memoized
     * hashCode; the list counts only when non-empty.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getType();
      hash = (37 * hash) + RSPCODE_FIELD_NUMBER;
      hash = (53 * hash) + getRspCode();
      hash = (37 * hash) + ROOMID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getRoomID());
      hash = (37 * hash) + ONLINEUNUM_FIELD_NUMBER;
      hash = (53 * hash) + getOnlineUNum();
      hash = (37 * hash) + SERIALNUM_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getSerialNum());
      if (getDeviceStreamInfoCount() > 0) {
        hash = (37 * hash) + DEVICESTREAMINFO_FIELD_NUMBER;
        hash = (53 * hash) + getDeviceStreamInfoList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public FieldAccessorTable
    internalGetFieldAccessorTable() {
      return LdServerVoiceChat.internal_static_LD_VoiceChatRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              VoiceChatRsp.class, Builder.class);
    }

    @Override
    public Object newInstance(
        UnusedPrivateParameter unused) {
      return new VoiceChatRsp();
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    @Override
    public VoiceChatRsp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Only the list needs an explicit default; every scalar starts at zero.
     */
    private VoiceChatRsp() {
      deviceStreamInfo_ = Collections.emptyList();
    }

    @Override
    public Parser<VoiceChatRsp> getParserForType() {
      return PARSER;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return LdServerVoiceChat.internal_static_LD_VoiceChatRsp_descriptor;
    }

    public static VoiceChatRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<VoiceChatRsp> parser() {
      return PARSER;
    }

    /**
     * Fresh builder with all fields at their defaults.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(VoiceChatRsp prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static VoiceChatRsp parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static VoiceChatRsp parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VoiceChatRsp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static VoiceChatRsp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VoiceChatRsp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static VoiceChatRsp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VoiceChatRsp parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static VoiceChatRsp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then the response; returns null when the stream is already
     * at its end.
     */
    public static VoiceChatRsp parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static VoiceChatRsp parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static VoiceChatRsp parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static VoiceChatRsp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Protobuf type {@code LD.VoiceChatRsp}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:LD.VoiceChatRsp)
        VoiceChatRspOrBuilder {

      /**
       * Bit 0x1 set means deviceStreamInfo_ is a private ArrayList this builder may change in
       * place; clear means it may be shared and must be copied before any change.
       */
      private int bitField0_;

      private int type_;

      private int rspCode_;

      private long roomID_;

      private int onlineUNum_;

      private long serialNum_;

      /**
       * Used only while deviceStreamInfoBuilder_ is null; becomes null once the field builder
       * takes over.
       */
      private List<VoiceChatStreamReq> deviceStreamInfo_ =
          Collections.emptyList();

      /**
       * Created on demand by getDeviceStreamInfoFieldBuilder; when present, every list method
       * delegates to it.
       */
      private RepeatedFieldBuilderV3<
          VoiceChatStreamReq, VoiceChatStreamReq.Builder, VoiceChatStreamReqOrBuilder> deviceStreamInfoBuilder_;

      // Construct using LdServerVoiceChat.VoiceChatRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return LdServerVoiceChat.internal_static_LD_VoiceChatRsp_descriptor;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return LdServerVoiceChat.internal_static_LD_VoiceChatRsp_descriptor;
      }

      /**
       * When the library flag is set the field builder is created immediately.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
            .alwaysUseFieldBuilders) {
          getDeviceStreamInfoFieldBuilder();
        }
      }

      /**
       * <code>int32 type = 1;</code>
       *
       * @return The type.
       */
      @Override
      public int getType() {
        return type_;
      }

      /**
       * <code>int32 type = 1;</code>
       *
       * @param value The type to set.
       * @return This builder for chaining.
       */
      public Builder setType(int value) {

        type_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 type = 1;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearType() {

        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>int32 RspCode = 2;</code>
       *
       * @return The rspCode.
       */
      @Override
      public int getRspCode() {
        return rspCode_;
      }

      /**
       * <code>int32 RspCode = 2;</code>
       *
       * @param value The rspCode to set.
       * @return This builder for chaining.
       */
      public Builder setRspCode(int value) {

        // Any int is accepted; zero leaves the field off the wire.
        rspCode_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 RspCode = 2;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearRspCode() {

        rspCode_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 roomID = 3;</code>
       *
       * @return The roomID.
       */
      @Override
      public long getRoomID() {
        return roomID_;
      }

      /**
       * <code>uint64 roomID = 3;</code>
       *
       * @param value The roomID to set.
       * @return This builder for chaining.
       */
      public Builder setRoomID(long value) {

        roomID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 roomID = 3;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearRoomID() {

        roomID_ = 0L;
        onChanged();
        return this;
      }

      /**
       * <code>int32 onlineUNum = 4;</code>
       *
       * @return The onlineUNum.
       */
      @Override
      public int getOnlineUNum() {
        return onlineUNum_;
      }

      /**
       * <code>int32 onlineUNum = 4;</code>
       *
       * @param value The onlineUNum to set.
       * @return This builder for chaining.
       */
      public Builder setOnlineUNum(int value) {

        // Any int is accepted, including negatives, which serialize as ten-byte varints.
        onlineUNum_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 onlineUNum = 4;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearOnlineUNum() {

        onlineUNum_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 serialNum = 5;</code>
       *
       * @return The serialNum.
       */
      @Override
      public long getSerialNum() {
        return serialNum_;
      }

      /**
       * <code>uint64 serialNum = 5;</code>
       *
       * @param value The serialNum to set.
       * @return This builder for chaining.
       */
      public Builder setSerialNum(long value) {

        // Any long is accepted; large uint64 values appear as negative longs.
        serialNum_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>uint64 serialNum = 5;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearSerialNum() {

        serialNum_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Copy-on-write as in the request builder: the first change after sharing copies into a new
       * ArrayList and sets bit 0x1.
       */
      private void ensureDeviceStreamInfoIsMutable() {
        if ((bitField0_ & 0x00000001) == 0) {
          deviceStreamInfo_ = new ArrayList<VoiceChatStreamReq>(deviceStreamInfo_);
          bitField0_ |= 0x00000001;
        }
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      @Override
      public java.util.List<VoiceChatStreamReq> getDeviceStreamInfoList() {
        // Read-only view of the live list, or the field builder's list in field-builder mode.
        if (deviceStreamInfoBuilder_ == null) {
          return Collections.unmodifiableList(deviceStreamInfo_);
        } else {
          return deviceStreamInfoBuilder_.getMessageList();
        }
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      @Override
      public int getDeviceStreamInfoCount() {
        if (deviceStreamInfoBuilder_ == null) {
          return deviceStreamInfo_.size();
        } else {
          return deviceStreamInfoBuilder_.getCount();
        }
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      @Override
      public VoiceChatStreamReq getDeviceStreamInfo(int index) {
        if (deviceStreamInfoBuilder_ == null) {
          return deviceStreamInfo_.get(index);
        } else {
          return deviceStreamInfoBuilder_.getMessage(index);
        }
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder setDeviceStreamInfo(
          int index, VoiceChatStreamReq value) {
        // Replaces the entry at index after copying a shared list; a bad index throws
        // IndexOutOfBoundsException.
        if (deviceStreamInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceStreamInfoIsMutable();
          deviceStreamInfo_.set(index, value);
          onChanged();
        } else {
          deviceStreamInfoBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder setDeviceStreamInfo(
          int index, VoiceChatStreamReq.Builder builderForValue) {
        // The request builder is built now, so its later changes do not reach this entry.
        if (deviceStreamInfoBuilder_ == null) {
          ensureDeviceStreamInfoIsMutable();
          deviceStreamInfo_.set(index, builderForValue.build());
          onChanged();
        } else {
          deviceStreamInfoBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder addDeviceStreamInfo(VoiceChatStreamReq value) {
        // Appends after copying a shared list; null is rejected on the plain-list path.
        if (deviceStreamInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceStreamInfoIsMutable();
          deviceStreamInfo_.add(value);
          onChanged();
        } else {
          deviceStreamInfoBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder addDeviceStreamInfo(
          int index, VoiceChatStreamReq value) {
        // Inserts at index, shifting later entries up by one.
        if (deviceStreamInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceStreamInfoIsMutable();
          deviceStreamInfo_.add(index, value);
          onChanged();
        } else {
          deviceStreamInfoBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder addDeviceStreamInfo(
          VoiceChatStreamReq.Builder builderForValue) {
        if (deviceStreamInfoBuilder_ == null) {
          ensureDeviceStreamInfoIsMutable();
          deviceStreamInfo_.add(builderForValue.build());
          onChanged();
        } else {
          deviceStreamInfoBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder addDeviceStreamInfo(
          int index, VoiceChatStreamReq.Builder builderForValue) {
        if (deviceStreamInfoBuilder_ == null) {
          ensureDeviceStreamInfoIsMutable();
          deviceStreamInfo_.add(index, builderForValue.build());
          onChanged();
        } else {
          deviceStreamInfoBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder addAllDeviceStreamInfo(
          Iterable<? extends VoiceChatStreamReq> values) {
        // The library addAll throws NullPointerException if values or any element is null.
        if (deviceStreamInfoBuilder_ == null) {
          ensureDeviceStreamInfoIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, deviceStreamInfo_);
          onChanged();
        } else {
          deviceStreamInfoBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder clearDeviceStreamInfo() {
        // Swaps in the shared empty list rather than clearing in place, since the current list may
        // belong to a built message.
        if (deviceStreamInfoBuilder_ == null) {
          deviceStreamInfo_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          deviceStreamInfoBuilder_.clear();
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public Builder removeDeviceStreamInfo(int index) {
        // Copies a shared list first, then removes; a bad index throws IndexOutOfBoundsException.
        if (deviceStreamInfoBuilder_ == null) {
          ensureDeviceStreamInfoIsMutable();
          deviceStreamInfo_.remove(index);
          onChanged();
        } else {
          deviceStreamInfoBuilder_.remove(index);
        }
        return this;
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public VoiceChatStreamReq.Builder getDeviceStreamInfoBuilder(
          int index) {
        // Switches to field-builder mode and returns a live request builder whose changes mark
        // this builder changed.
        return getDeviceStreamInfoFieldBuilder().getBuilder(index);
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      @Override
      public VoiceChatStreamReqOrBuilder getDeviceStreamInfoOrBuilder(
          int index) {
        if (deviceStreamInfoBuilder_ == null) {
          return deviceStreamInfo_.get(index);
        } else {
          return deviceStreamInfoBuilder_.getMessageOrBuilder(index);
        }
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      @Override
      public java.util.List<? extends VoiceChatStreamReqOrBuilder>
      getDeviceStreamInfoOrBuilderList() {
        if (deviceStreamInfoBuilder_ != null) {
          return deviceStreamInfoBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(deviceStreamInfo_);
        }
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public VoiceChatStreamReq.Builder addDeviceStreamInfoBuilder() {
        // Appends a default request and returns its live builder.
        return getDeviceStreamInfoFieldBuilder().addBuilder(
            VoiceChatStreamReq.getDefaultInstance());
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public VoiceChatStreamReq.Builder addDeviceStreamInfoBuilder(
          int index) {
        return getDeviceStreamInfoFieldBuilder().addBuilder(
            index, VoiceChatStreamReq.getDefaultInstance());
      }

      /**
       * <code>repeated .LD.VoiceChatStreamReq deviceStreamInfo = 6;</code>
       */
      public java.util.List<VoiceChatStreamReq.Builder>
      getDeviceStreamInfoBuilderList() {
        return getDeviceStreamInfoFieldBuilder().getBuilderList();
      }

      /**
       * Moves the entries into a RepeatedFieldBuilderV3 on the first call and sets the plain list
       * to null; the bit tells the field builder whether it may change the list in place.
       */
      private RepeatedFieldBuilderV3<
          VoiceChatStreamReq, VoiceChatStreamReq.Builder, VoiceChatStreamReqOrBuilder>
      getDeviceStreamInfoFieldBuilder() {
        if (deviceStreamInfoBuilder_ == null) {
          deviceStreamInfoBuilder_ = new RepeatedFieldBuilderV3<
              VoiceChatStreamReq, VoiceChatStreamReq.Builder, VoiceChatStreamReqOrBuilder>(
              deviceStreamInfo_,
              ((bitField0_ & 0x00000001) != 0),
              getParentForChildren(),
              isClean());
          deviceStreamInfo_ = null;
        }
        return deviceStreamInfoBuilder_;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      @Override
      public FieldAccessorTable
      internalGetFieldAccessorTable() {
        return LdServerVoiceChat.internal_static_LD_VoiceChatRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                VoiceChatRsp.class, Builder.class);
      }

      /**
       * Resets every field to its default; in field-builder mode the field builder is emptied and
       * kept.
       */
      @Override
      public Builder clear() {
        super.clear();
        type_ = 0;
        rspCode_ = 0;
        roomID_ = 0L;
        onlineUNum_ = 0;
        serialNum_ = 0L;
        if (deviceStreamInfoBuilder_ == null) {
          deviceStreamInfo_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          deviceStreamInfoBuilder_.clear();
        }
        return this;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }

      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index,
          Object value) {
        return super.setRepeatedField(field, index, value);
      }

      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public VoiceChatRsp getDefaultInstanceForType() {
        return VoiceChatRsp.getDefaultInstance();
      }

      /**
       * Builds and checks isInitialized, which passes because no field is required.
       */
      @Override
      public VoiceChatRsp build() {
        VoiceChatRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * The plain list is wrapped read-only and bit 0x1 cleared, so message and builder share it
       * until the builder's next change copies it; in field-builder mode every pending request
       * builder is built into the result list.
       */
      @Override
      public VoiceChatRsp buildPartial() {
        VoiceChatRsp result = new VoiceChatRsp(this);
        result.type_ = type_;
        result.rspCode_ = rspCode_;
        result.roomID_ = roomID_;
        result.onlineUNum_ = onlineUNum_;
        result.serialNum_ = serialNum_;
        if (deviceStreamInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000001) != 0)) {
            deviceStreamInfo_ = Collections.unmodifiableList(deviceStreamInfo_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.deviceStreamInfo_ = deviceStreamInfo_;
        } else {
          result.deviceStreamInfo_ = deviceStreamInfoBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder mergeFrom(
          Message other) {
        if (other instanceof VoiceChatRsp) {
          return mergeFrom((VoiceChatRsp) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-zero scalars overwrite; device entries are appended after the existing ones. Example:
       * merging a response with RspCode 0 leaves an earlier RspCode of 5 unchanged.
       */
      public Builder mergeFrom(VoiceChatRsp other) {
        if (other == VoiceChatRsp.getDefaultInstance()) {
          return this;
        }
        if (other.getType() != 0) {
          setType(other.getType());
        }
        if (other.getRspCode() != 0) {
          setRspCode(other.getRspCode());
        }
        if (other.getRoomID() != 0L) {
          setRoomID(other.getRoomID());
        }
        if (other.getOnlineUNum() != 0) {
          setOnlineUNum(other.getOnlineUNum());
        }
        if (other.getSerialNum() != 0L) {
          setSerialNum(other.getSerialNum());
        }
        if (deviceStreamInfoBuilder_ == null) {
          if (!other.deviceStreamInfo_.isEmpty()) {
            // With nothing to keep, the other response's read-only list is adopted without copying
            // and bit 0x1 cleared.
            if (deviceStreamInfo_.isEmpty()) {
              deviceStreamInfo_ = other.deviceStreamInfo_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureDeviceStreamInfoIsMutable();
              deviceStreamInfo_.addAll(other.deviceStreamInfo_);
            }
            onChanged();
          }
        } else {
          if (!other.deviceStreamInfo_.isEmpty()) {
            // An empty field builder is discarded and the other list adopted; the field builder is
            // recreated only when the library flag forces it, otherwise entries are appended to
            // it.
            if (deviceStreamInfoBuilder_.isEmpty()) {
              deviceStreamInfoBuilder_.dispose();
              deviceStreamInfoBuilder_ = null;
              deviceStreamInfo_ = other.deviceStreamInfo_;
              bitField0_ = (bitField0_ & ~0x00000001);
              deviceStreamInfoBuilder_ =
                  GeneratedMessageV3.alwaysUseFieldBuilders
                      ? getDeviceStreamInfoFieldBuilder() : null;
            } else {
              deviceStreamInfoBuilder_.addAllMessages(other.deviceStreamInfo_);
            }
          }
        }
        // Unknown fields of both sides are combined.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Parses one response and merges it; on failure the part read so far is merged in the
       * finally block before the exception propagates.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        VoiceChatRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (VoiceChatRsp) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
    }
  }

}
