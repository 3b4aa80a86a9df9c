package com.ld.projectcore.entity;

/**
 * One study entry of a medal: a video (videotype 1, videourl) or a page, for a medal type and a
 * language.
 */
public class UserMedalResStudyInfo {
    public int studyid;
    public int medaltype;
    public String languagecode;
    public int videotype;
    public String videourl;
}
