package com.ld.projectcore.entity;

/**
 * The picture of the medal popup.
 */
public class MedalPopupImgInfo {
}
