package com.ld.projectcore.entity;

/**
 * What a reward request (ad, game install, share, CD key) granted; the callers read only the
 * response's code and message.
 */
public class VipRewardInfo {
}
