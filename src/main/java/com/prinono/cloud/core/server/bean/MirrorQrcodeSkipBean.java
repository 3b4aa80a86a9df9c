package com.prinono.cloud.core.server.bean;

/**
 * Answer of rcmnq/mirrorQRcodeSkip.
 */
public class MirrorQrcodeSkipBean {
}
