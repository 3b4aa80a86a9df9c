package com.prinono.cloud.core.channel.netty.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Editable attributes of a cloud phone on the settings screen. resolution is "width,height,dpi";
 * isModify tells whether they differ from the values loaded from the phone. Equality covers the
 * four attributes, not isModify.
 */
public class MnqAttrInfo implements Serializable {
    public String resolution;
    public String cpu;
    public String memory;
    public boolean isRoot;
    public boolean isModify;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MnqAttrInfo that = (MnqAttrInfo) o;
        return isRoot == that.isRoot
                && Objects.equals(resolution, that.resolution)
                && Objects.equals(cpu, that.cpu)
                && Objects.equals(memory, that.memory);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resolution, cpu, memory, isRoot);
    }

    @Override
    public String toString() {
        return "MnqAttrInfo{" +
                "resolution='" + resolution + '\'' +
                ", cpu='" + cpu + '\'' +
                ", memory='" + memory + '\'' +
                ", isRoot=" + isRoot +
                ", isModify=" + isModify +
                '}';
    }
}
