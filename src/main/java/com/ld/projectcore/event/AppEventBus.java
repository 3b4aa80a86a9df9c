/*
 * Declares the global app events, each method's return type giving the payload type its event
 * carries.
 */
package com.ld.projectcore.event;

import eventannotation.EventInterface;

import java.util.Locale;

/**
 * Des: 全局事件总线
 **/
@EventInterface
public interface AppEventBus {


    Locale onLocaleChange();   //语言更换
    Integer onTokenError(); //Token异常
    Integer marketVersionChange(); //市场版本发生变化

    Integer gpingChange(); //ping发生变化
}
