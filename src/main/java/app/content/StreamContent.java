/*
 * Holds the result for one stream: its id, a numeric error code where 0 means success, the render
 * targets bound to it and optional decoder capabilities. The shorter constructor leaves
 * capabilities null. The bindings list is copied into an unmodifiable list, and a null list
 * becomes empty.
 */
package app.content;

import com.ld.cloud.core.LdMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单个流的内容信息。
 */
public final class StreamContent {
  public final int errorCode;
  public final String streamId;
  public final List<RenderTarget> bindings;
  public final LdMessage.DecoderCapability decoderCapability;

  public StreamContent(String streamId, int errorCode, List<RenderTarget> bindings) {
    this(streamId, errorCode, bindings, null);
  }

  public StreamContent(String streamId,
      int errorCode,
      List<RenderTarget> bindings,
      LdMessage.DecoderCapability decoderCapability) {
    this.streamId = streamId;
    this.errorCode = errorCode;
    this.bindings =
        bindings == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(bindings));
    this.decoderCapability = decoderCapability;
  }

  public List<RenderTarget> getBindings() {
    return bindings;
  }

  public LdMessage.DecoderCapability getDecoderCapability() {
    return decoderCapability;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public boolean isSuccess() {
    return errorCode == 0;
  }

  public String getStreamId() {
    return streamId;
  }

  @Override
  public String toString() {
    return "StreamContent{" +
        "streamId='" + streamId + '\'' +
        ", errorCode=" + errorCode +
        ", bindings=" + bindings +
        ", decoderCapability=" + (decoderCapability != null) +
        '}';
  }
}
