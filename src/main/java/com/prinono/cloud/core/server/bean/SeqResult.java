/*
 * Carries a sequence number and a noquery flag, which default to 0 and false.
 */
package com.prinono.cloud.core.server.bean;

public class SeqResult {
    public int serialnum;
    public boolean noquery;
}
