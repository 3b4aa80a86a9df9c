package video;

/**
 * How a PC game window is captured for its stream: the game, the capture mode, the cursor
 * position to start from (fractions of the window) and whether the system cursor is hidden.
 */
public class GameCaptureInfo {
    public int gameID;
    public int captureMode;
    public float cursorX;
    public float cursorY;
    public boolean hideSystemCursor;

    @Override
    public String toString() {
        return "GameCaptureInfo{game:" + gameID + ",mode:" + captureMode + ",cursor:" + cursorX + ","
                + cursorY + ",hide:" + hideSystemCursor + "}";
    }
}
