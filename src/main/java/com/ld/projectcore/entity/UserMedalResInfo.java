package com.ld.projectcore.entity;

/**
 * One medal the server offers (the medal list).
 */
public class UserMedalResInfo {
}
