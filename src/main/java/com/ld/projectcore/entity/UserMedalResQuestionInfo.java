package com.ld.projectcore.entity;

import java.io.Serializable;

/**
 * One question of a medal exam: its id (question), its title and the study entry (studyid) that
 * teaches it. Passed in a Bundle, hence Serializable.
 */
public class UserMedalResQuestionInfo implements Serializable {
    public int question;
    public String questiontitle;
    public int studyid;

    @Override
    public String toString() {
        return "UserMedalResQuestionInfo{question=" + question + ", studyid=" + studyid + '}';
    }
}
