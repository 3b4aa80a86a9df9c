package com.ld.projectcore.entity;

/**
 * The business gateway rcmnq/selectBizNetGateway hands out: where the TCP channel connects (domain
 * and IP share one port), the token it authenticates with and the RSA private key that unwraps the
 * AES key of the auth reply.
 */
public class NetGatewayResp {
    public String url;
    public String ip;
    public int port;
    public String token;
    public String rsaPrivateKey;

    @Override
    public String toString() {
        return "NetGatewayResp{url='" + url + "', ip='" + ip + "', port=" + port + '}';
    }
}
