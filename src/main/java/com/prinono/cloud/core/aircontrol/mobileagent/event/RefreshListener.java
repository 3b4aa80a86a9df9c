/*
 * One event with no payload; its void method maps to Void.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.event;

import eventannotation.EventInterface;

@EventInterface
public interface RefreshListener {
    public void connectPhoneRefresh();
}
