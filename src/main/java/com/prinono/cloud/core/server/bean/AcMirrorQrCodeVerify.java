package com.prinono.cloud.core.server.bean;

/**
 * Answer of rcmnq/mirrorQRcodeVerify.
 */
public class AcMirrorQrCodeVerify {
}
