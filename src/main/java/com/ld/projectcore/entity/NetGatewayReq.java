package com.ld.projectcore.entity;

/**
 * Body of rcmnq/selectBizNetGateway: who asks for a business gateway (user, token, device,
 * source) and from which kind of client.
 */
public class NetGatewayReq {
    public String uid;
    public String token;
    public String deviceid;
    public String sourceid;
    public String clienttype;
    public String rcmac;
}
