// Stand-in for com.ld.growing.LDGrowingConfig (the growing/ad SDK).
package com.ld.growing;

/** The settings the growing SDK starts with. */
public class LDGrowingConfig {
    public interface StartGameDialogAction {
        void onStartGame(LDGameInfo gameInfo);
    }

    public interface ReceiveAwardDialogAction {
        void onReceiveAward(boolean isReceive, LDGameInfo gameInfo);
    }

    public interface ReceiveSuccessDialogAction {
        void onReceiveSuccess(String info);
    }

    public interface CanDownload {
        boolean canDownload();
    }

    public String userId;
    public String openId;
    public String position;
    public LDGrowingStyle style;
    public StartGameDialogAction startGameDialogAction;
    public ReceiveAwardDialogAction receiveAwardDialogAction;
    public ReceiveSuccessDialogAction receiveSuccessDialogAction;
    public CanDownload canDownload;

    public static class Builder {
        private final LDGrowingConfig config = new LDGrowingConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setOpenId(String openId) {
            config.openId = openId;
            return this;
        }

        public Builder setPosition(String position) {
            config.position = position;
            return this;
        }

        public Builder setGrowingThemeStyle(LDGrowingStyle style) {
            config.style = style;
            return this;
        }

        public Builder setStartGameDialogAction(StartGameDialogAction action) {
            config.startGameDialogAction = action;
            return this;
        }

        public Builder setReceiveAwardDialogAction(ReceiveAwardDialogAction action) {
            config.receiveAwardDialogAction = action;
            return this;
        }

        public Builder setReceiveSuccessDialogAction(ReceiveSuccessDialogAction action) {
            config.receiveSuccessDialogAction = action;
            return this;
        }

        public Builder setCanDownload(CanDownload canDownload) {
            config.canDownload = canDownload;
            return this;
        }

        public LDGrowingConfig build() {
            return config;
        }
    }
}
