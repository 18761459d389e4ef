package com.renlara.earningapppro;

import java.util.ArrayList;

/** What LoadQuestionListAysnc hands its result to. */
public interface LoadCallbackQuestionList {

    void onQuestionListLoaded(ArrayList<Question> questionArrayList, String topic);

    void onQuestionLoaded(Question question);

    void onQuestionError();
}
