package com.prinono.cloud.core.server.entity;

/**
 * Body of rcmnq/delShareMnq.
 */
public class DeleteShareMnqReq {
}
