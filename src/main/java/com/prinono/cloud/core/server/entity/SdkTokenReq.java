package com.prinono.cloud.core.server.entity;

/**
 * sdk token 请求信息
 */
public class SdkTokenReq {

    /**
     * uid : 模拟器uid
     * token : token
     * sourceid : sourceid
     * gameid : gameid
     * clienttypeno : clienttypeno
     * deviceid : deviceid
     */

    public String uid;
    public String token;
    public String sourceid;
    public String gameid;
    public int clienttypeno;
    public String deviceid;

}
