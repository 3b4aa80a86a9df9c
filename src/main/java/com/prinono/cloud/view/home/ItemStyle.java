package com.prinono.cloud.view.home;

/**
 * Tile style of a player item: the large and small home tiles, and the room tile.
 */
public enum ItemStyle {
    HOME_LARGE,
    HOME_SMALL,
    ROOM
}
