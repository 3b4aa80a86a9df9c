package com.prinono.cloud.core.server.entity;

/**
 * Answer of log/report/actionGsh.
 */
public class GPerInfo {
}
