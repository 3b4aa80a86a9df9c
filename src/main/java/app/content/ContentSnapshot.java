/*
 * Holds a fixed list of StreamContent objects for one response. The constructor copies the given
 * list into an unmodifiable list, so later changes to the caller's list do not show here, and a
 * null list becomes empty.
 */
package app.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流内容列表的不可变快照。
 */
public final class ContentSnapshot {
  public final List<StreamContent> streams;

  public ContentSnapshot(List<StreamContent> streams) {
    this.streams =
        streams == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(streams));
  }

  public List<StreamContent> getStreams() {
    return streams;
  }

  @Override
  public String toString() {
    return "ContentSnapshot{" +
        "streams=" + streams +
        '}';
  }
}
