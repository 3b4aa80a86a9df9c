package com.prinono.cloud.core.sdk.render.engine;
public class GLFrameClock {}
