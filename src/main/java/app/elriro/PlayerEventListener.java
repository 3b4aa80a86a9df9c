/*
 * Callback contract for a pull playback context: errors and messages arrive as LdMessage.Msg, item
 * additions and removals carry the item and its index, and status comes with a QualityReporter.
 */
package app.elriro;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;

import app.input2.QualityReporter;
import app.nortanor.ContentItem;

public interface PlayerEventListener {
    void onError(AVPullContext2 pullContext, LdMessage.Msg message);

    void onItemAdded(AVPullContext2 pullContext, ContentItem item, int index);

    void onItemRemoved(AVPullContext2 pullContext, ContentItem item, int index);

    void onMessage(AVPullContext2 pullContext, LdMessage.Msg message);

    void onStatus(AVPullContext2 pullContext, QualityReporter qualityReporter);
}
