package com.prinono.cloud.core.server.entity;

import java.io.Serializable;

/**
 * A room a player is in, as the device list carries it.
 */
public class RoomInfoResp implements Serializable {
}
