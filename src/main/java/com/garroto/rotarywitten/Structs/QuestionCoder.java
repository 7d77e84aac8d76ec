/*
 * Groups a list of questions under one id; Entry keeps a list of these as its answers.
 */
package com.garroto.rotarywitten.Structs;

import java.util.List;

public class QuestionCoder {
    public String id;
    public List<Question> content;

    public QuestionCoder(String id, List<Question> content) {
        this.id = id;
        this.content = content;
    }

    public QuestionCoder() {}
}
