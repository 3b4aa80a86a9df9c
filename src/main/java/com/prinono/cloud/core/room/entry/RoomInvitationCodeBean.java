package com.prinono.cloud.core.room.entry;

import java.io.Serializable;

/**
 * A room's invitation code and how many hours it stays valid.
 */
public class RoomInvitationCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String invitationCode;
    public int codevalidhour;
}
