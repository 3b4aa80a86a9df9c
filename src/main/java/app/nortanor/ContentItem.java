package app.nortanor;

/**
 * One display slot of a play request: which player of the device it shows and where it is drawn.
 */
public class ContentItem {
    public int playerIndex;
    public int playerId;
    public long deviceId;
    public String label;
}
