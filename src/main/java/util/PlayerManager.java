package util;

import com.tencent.mmkv.MMKV;

/**
 * The MMKV store that keeps the player-list settings: the column counts of the home and computer
 * pages and the list sort order.
 */
public final class PlayerManager {
    public static final String STORE_ID = "player_manager";

    private PlayerManager() {
    }

    public static MMKV getInstance() {
        return MMKV.mmkvWithID(STORE_ID);
    }
}
