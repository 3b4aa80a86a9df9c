/*
 * Two playback owners, each tied to a string id; fromId maps an id back to its constant by exact
 * match.
 */
package com.prinono.cloud.core.sdk.avplay.model;

public enum PlaybackOwner {
    SMALL("small"),
    FULL("full");

    private final String id;

    PlaybackOwner(String id) {
        this.id = id;
    }

    public static PlaybackOwner fromId(String id) {
        for (PlaybackOwner o : values()) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        // An unknown or null id yields null rather than an exception.
        return null;
    }

    public String id() {
        return id;
    }
}
