/*
 * One payload-free event, mapped to Void because the method returns void.
 */
package com.prinono.cloud.core.aircontrol.mobilehub;

import eventannotation.EventInterface;

@EventInterface
public interface Phone2PhoneEvent {
    void onRealNameSuccess();
}
