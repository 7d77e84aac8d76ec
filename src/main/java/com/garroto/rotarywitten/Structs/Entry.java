/*
 * Holds one record with name, id, date, address and its grouped question answers.
 */
package com.garroto.rotarywitten.Structs;

import java.util.Date;
import java.util.List;

public class Entry {
    public String name;
    public String id;
    public Date date;
    public List<QuestionCoder> answers;
    public Boolean open;
    /**
     * Defaults to empty so the no-arg constructor leaves it non-null; open stays null unless
     * assigned.
     */
    public String address = "";

    public Entry() {}

    public Entry(String name, String id, Date date, List<QuestionCoder> answers, String address) {
        this.name = name;
        this.id = id;
        this.date = date;
        this.answers = answers;
        this.address = address;
    }
}
