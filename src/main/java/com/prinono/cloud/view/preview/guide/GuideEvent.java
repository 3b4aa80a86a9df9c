/*
 * Declares two guide events, each carrying a String payload.
 */
package com.prinono.cloud.view.preview.guide;

import eventannotation.EventInterface;

@EventInterface
public interface GuideEvent {
    String onVideoPlayEnd();
    String onGotWinGuideReward();
}
