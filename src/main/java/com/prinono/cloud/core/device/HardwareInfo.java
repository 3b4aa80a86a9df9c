package com.prinono.cloud.core.device;

/**
 * Hardware settings of a cloud phone as sent with the modify command: resolution (width, height,
 * dpi), CPU cores, memory in MB, root, and the rotation kept locally.
 */
public class HardwareInfo {
    public int width;
    public int height;
    public int dpi;
    public String cpu;
    public String memory;
    public boolean isRoot;
    public int rotation;

    @Override
    public String toString() {
        return "HardwareInfo{" +
                "width=" + width +
                ", height=" + height +
                ", dpi=" + dpi +
                ", cpu='" + cpu + '\'' +
                ", memory='" + memory + '\'' +
                ", isRoot=" + isRoot +
                ", rotation=" + rotation +
                '}';
    }
}
