/*
 * Wraps one question string, set once through the constructor.
 */
package com.garbetia.dcode.activity;

public class feedback_list {

    String question;
    public feedback_list(String question){
        this.question = question;
    }
}
