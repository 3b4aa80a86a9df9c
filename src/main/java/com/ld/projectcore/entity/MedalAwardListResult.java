package com.ld.projectcore.entity;

/**
 * The medal reward list of the account.
 */
public class MedalAwardListResult {
}
