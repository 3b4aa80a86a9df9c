/*
 * Screen state with three values: ON, OFF and UNKNOW.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.accessibility.bean;

public enum VirtuallyScreenState {
    ON, OFF, UNKNOW
}
