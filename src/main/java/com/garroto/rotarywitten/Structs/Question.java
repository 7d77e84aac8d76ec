/*
 * Holds one question's title, its answer options and the answer the user chose.
 */
package com.garroto.rotarywitten.Structs;

import java.util.List;

public class Question {
    public String title;
    public List<String> answers;
    public String userAnswer;

    public Question(String title, List<String> answers, String userAnswer) {
        this.title = title;
        this.answers = answers;
        this.userAnswer = userAnswer;
    }

    public Question() {}
}
