package com.prinono.cloud.core.sdk.render;
public class BaseRenderView {}
