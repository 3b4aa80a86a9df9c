package com.prinono.cloud.core.sdk.hw;

/**
 * A protocol/app version code split into its parts. The code packs them as
 * big * 1000000 + mid * 10000 + small * 100 + build, so 2030105 is 2.3.1.5.
 */
public class ProtoVersion {
    public int originVersion;
    public int bigVer;
    public int midVer;
    public int smallVer;
    public int buildVer;

    public ProtoVersion(int version) {
        this.originVersion = version;
        this.buildVer = version % 100;
        this.smallVer = (version / 100) % 100;
        this.midVer = (version / 10000) % 100;
        this.bigVer = version / 1000000;
    }

    @Override
    public String toString() {
        return bigVer + "." + midVer + "." + smallVer + "." + buildVer + "(" + originVersion + ")";
    }
}
