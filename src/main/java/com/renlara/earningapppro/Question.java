package com.renlara.earningapppro;

/** One question, its four options, and the answer, which equals one option's text. */
public class Question {
    public String question_value;
    public String option_1, option_2, option_3, option_4;
    public String answer;
}
