package com.prinono.cloud.core.server.bean;

/**
 * Answer of rcmnq/getFreezeInfo.
 */
public class FreezeTime {
}
