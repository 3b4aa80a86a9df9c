/*
 * Receives a Boolean verification result for a player. True continues video start through
 * PreviewPageView with the stored player, request info and flag. False finishes the host activity.
 */
package com.prinono.cloud.view.preview;

import com.prinono.cloud.core.device.Player;

import app.util.Invokers;

public class VerifyResultCallback implements Invokers.Invoker1<Boolean> {
    public final PreviewPageView pageView;
    public final Player player;
    public final PreviewPageView.GameReqInfo gameReqInfo;
    public final boolean flag;

    public VerifyResultCallback(PreviewPageView pageView, Player player, PreviewPageView.GameReqInfo gameReqInfo, boolean flag) {
        this.pageView = pageView;
        this.player = player;
        this.gameReqInfo = gameReqInfo;
        this.flag = flag;
    }

    @Override
    public void invoke(Boolean aBoolean) {
        PreviewPageView.logMessage("doStartPlayVideo",
                "stage:verify-result result:%s player:%s",
                new Object[]{aBoolean, PreviewPageView.playerTraceOf(player)});
        // The Boolean is unboxed here. Apart from logging, these two branches are the only
        // outcomes.
        if (aBoolean) {
            PreviewPageView.triggerStartVideoInner(pageView,player, gameReqInfo, flag);
        } else {
            PreviewPageView.getHostActivity(pageView).finish();
        }
    }
}
