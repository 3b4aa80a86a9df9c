package com.prinono.cloud.core.server.bean;

/**
 * A file of the account's cloud storage (file/add, file/get, file/all_file).
 */
public class UploadFileBean {
    public int id;
    public String fileMd5;
    public String fileName;
    public long size;
    public String url;
    public String exdesc;
}
