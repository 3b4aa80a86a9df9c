/*
 * Turns a contents response into a ContentSnapshot with one StreamContent per ContentRsp2, in
 * response order. buildSnapshot first releases every item of the request. It then gathers the
 * index of every layout across all streams. Each stream then goes through buildStreamContent:
 * selectBindings picks request items, findLayout pairs each item with a layout of the same index
 * not yet used in that stream, and each pair becomes a RenderTarget carrying the request's layout
 * and scene type. toErrorCode turns the response error into the stream's numeric code.
 */
package app.content;

import com.ld.cloud.core.LdMessage;

import app.elriro.ElriRo;
import app.nortanor.ContentItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 根据请求上下文与响应构建内容快照。
 */
public final class ContentSnapshotFactory {
  public ContentSnapshot buildSnapshot(ElriRo request, LdMessage.ContentsRsp rsp) {
    List<StreamContent> streamContents = new ArrayList<>();
    // A null request or response, or a null contents list below, gives an empty snapshot before
    // any item is released.
    if (request == null || rsp == null) {
      return new ContentSnapshot(streamContents);
    }
    List<LdMessage.ContentRsp2> contents = rsp.getContentsList();
    if (contents == null) {
      return new ContentSnapshot(streamContents);
    }

    // 先释放请求中已有的绑定。
    releaseBindings(request);

    // Indexes are gathered from all streams before the loop, so selectBindings can leave out of a
    // failed stream any item that another stream's layout already covers.
    Set<Integer> requestedUniIndexes = collectUniIndexes(contents);
    for (LdMessage.ContentRsp2 content : contents) {
      StreamContent streamContent = buildStreamContent(request, content, requestedUniIndexes);
      streamContents.add(streamContent);
    }

    return new ContentSnapshot(streamContents);
  }

  public final StreamContent buildStreamContent(ElriRo request,
      LdMessage.ContentRsp2 content,
      Set<Integer> requestedUniIndexes) {
    int errorCode = toErrorCode(content);
    String streamId = content == null ? null : content.getStreamID();
    List<ContentItem> bindings = selectBindings(request, content, requestedUniIndexes);
    List<RenderTarget> renderTargets = new ArrayList<>();
    // Kept per stream, so two items with the same index get different layouts. For example, with
    // layouts [index 5, index 5] and items A and B both at index 5, A takes position 0 and B,
    // finding 0 used, takes position 1.
    Set<Integer> usedLayoutPositions = new LinkedHashSet<>();
    for (ContentItem item : bindings) {
      if (item == null) {
        continue;
      }
      // The item's playerIndex is the value matched against each layout's getUniIndexEmu().
      int uniIndex = item.playerIndex;
      // findLayout returns null when no unused layout has this index, and that null is passed on
      // unchanged.
      item.applyLayout(request.layoutType, findLayout(content, uniIndex, usedLayoutPositions));
      renderTargets.add(new RenderTarget(
          uniIndex,
          request.layoutType,
          request.sceneType,
          item.renderView,
          item.renderCallback));
    }
    // Stays null unless the stream reports capabilities through hasCaps().
    LdMessage.DecoderCapability caps =
        content != null && content.hasCaps() ? content.getCaps() : null;
    return new StreamContent(streamId, errorCode, renderTargets, caps);
  }

  /**
   * Duplicate indexes collapse in the LinkedHashSet, which keeps first-seen order. Null contents,
   * null streams, streams without layouts and null layouts add nothing.
   */
  public final Set<Integer> collectUniIndexes(List<LdMessage.ContentRsp2> contents) {
    Set<Integer> uniIndexes = new LinkedHashSet<>();
    if (contents == null) {
      return uniIndexes;
    }
    for (LdMessage.ContentRsp2 content : contents) {
      if (content == null) {
        continue;
      }
      List<LdMessage.Layout> layouts = content.getLayoutListList();
      if (layouts == null || layouts.isEmpty()) {
        continue;
      }
      for (LdMessage.Layout layout : layouts) {
        if (layout != null) {
          uniIndexes.add(layout.getUniIndexEmu());
        }
      }
    }
    return uniIndexes;
  }

  /**
   * Returns the first layout with a matching index whose position is not yet in usedPositions, and
   * adds its position there, or null when there is none.
   */
  public final LdMessage.Layout findLayout(LdMessage.ContentRsp2 content, int uniIndex,
      Set<Integer> usedPositions) {
    if (content == null) {
      return null;
    }
    List<LdMessage.Layout> layouts = content.getLayoutListList();
    if (layouts == null || layouts.isEmpty()) {
      return null;
    }
    for (int i = 0; i < layouts.size(); i++) {
      LdMessage.Layout layout = layouts.get(i);
      // usedPositions.add(i) runs only once index and null checks pass, and it returns false for a
      // position already taken, so the search moves on instead of reusing it.
      if (layout != null && layout.getUniIndexEmu() == uniIndex && usedPositions.add(i)) {
        return layout;
      }
    }
    return null;
  }

  /**
   * Picks items in one of three ways. A stream with layouts binds items in layout order. A failed
   * stream without layouts binds the items that no stream's layouts cover. Any other stream binds
   * all request items, null entries included, which buildStreamContent skips.
   */
  public final List<ContentItem> selectBindings(ElriRo request,
      LdMessage.ContentRsp2 content,
      Set<Integer> requestedUniIndexes) {
    List<ContentItem> bindings = new ArrayList<>();
    if (request == null || request.items == null) {
      return bindings;
    }
    if (content == null) {
      return bindings;
    }
    List<LdMessage.Layout> layoutList = content.getLayoutListList();
    if (layoutList != null && !layoutList.isEmpty()) {
      for (LdMessage.Layout layout : layoutList) {
        int uniIndex = layout.getUniIndexEmu();
        for (ContentItem item : request.items) {
          if (item == null) {
            continue;
          }
          // Each layout binds at most one item: the first one with a matching index that has not
          // yet been chosen, as judged by ContentItem's equals. A layout with no match adds
          // nothing.
          if (item.playerIndex == uniIndex && !bindings.contains(item)) {
            bindings.add(item);
            break;
          }
        }
      }
      return bindings;
    }
    // 失败流只绑定未出现在任何布局中的条目。
    if (!isSuccess(content) && requestedUniIndexes != null && !requestedUniIndexes.isEmpty()) {
      for (ContentItem item : request.items) {
        if (item == null) {
          continue;
        }
        if (!requestedUniIndexes.contains(item.playerIndex)) {
          bindings.add(item);
        }
      }
      return bindings;
    }
    // This path serves successful streams without layouts, and failed streams when no stream in
    // the response had any layout.
    bindings.addAll(request.items);
    return bindings;
  }

  public final boolean isSuccess(LdMessage.ContentRsp2 content) {
    // A null stream counts as failed.
    return content != null && content.getErrorCode() == LdMessage.ErrorCode.ERR_NoError;
  }

  // 将响应错误映射为业务错误码。
  public final int toErrorCode(LdMessage.ContentRsp2 content) {
    // A null stream gives 22006, ERR_NoError gives 0 (the value StreamContent.isSuccess tests),
    // the two device errors share 22008, and any error not listed gives 22026.
    if (content == null) {
      return 22006;
    }
    LdMessage.ErrorCode err = content.getErrorCode();
    if (err == LdMessage.ErrorCode.ERR_NoError) {
      return 0;
    }
    if (err == LdMessage.ErrorCode.ERR_DeviceOffline
        || err == LdMessage.ErrorCode.ERR_DeviceNotExist) {
      return 22008;
    }
    if (err == LdMessage.ErrorCode.ERR_OutOfMaxChannelError) {
      return 22007;
    }
    if (err == LdMessage.ErrorCode.ERR_PlayerDie) {
      return 22009;
    }
    if (err == LdMessage.ErrorCode.ERR_PlayerIncompatible) {
      return 22012;
    }
    if (err == LdMessage.ErrorCode.ERR_WithoutAuthorView) {
      return 22011;
    }
    return 22026;
  }

  /**
   * Calls release on each non-null request item. buildSnapshot runs this before selection, so
   * every item is released, including one that no stream binds again.
   */
  public final void releaseBindings(ElriRo request) {
    if (request == null || request.items == null) {
      return;
    }
    for (ContentItem item : request.items) {
      if (item != null) {
        item.release();
      }
    }
  }
}
