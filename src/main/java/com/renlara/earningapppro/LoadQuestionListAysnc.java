package com.renlara.earningapppro;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads a topic's questions off the main thread from the asset "topic.json", an array of objects
 * with the fields of Question, and hands them to the callback on the main thread.
 */
public class LoadQuestionListAysnc extends AsyncTask<Void, Void, ArrayList<Question>> {

    Context context;
    String topic;
    LoadCallbackQuestionList callback;

    public LoadQuestionListAysnc(Context context, String topic, LoadCallbackQuestionList callback) {
        this.context = context;
        this.topic = topic;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Question> doInBackground(Void... voids) {
        ArrayList<Question> questionArrayList = new ArrayList<>();
        try (InputStream in = context.getAssets().open(topic + ".json")) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Question question = new Question();
                question.question_value = object.getString("question_value");
                question.option_1 = object.getString("option_1");
                question.option_2 = object.getString("option_2");
                question.option_3 = object.getString("option_3");
                question.option_4 = object.getString("option_4");
                question.answer = object.getString("answer");
                questionArrayList.add(question);
            }
        } catch (Exception e) {
            // A topic with no file, or a file that can't be read, has no questions.
            questionArrayList.clear();
        }
        return questionArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<Question> questionArrayList) {
        if (questionArrayList.isEmpty()) {
            callback.onQuestionError();
        } else {
            callback.onQuestionListLoaded(questionArrayList, topic);
        }
    }
}
