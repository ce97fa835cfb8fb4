package com.ak.app.lpq.models;

/**
 * One survey from the "survey" array. Gson uses the field names as JSON keys.
 */
public class Surveybean {
    private String id;
    private Questions[] questions;

    public String getId() {
        return id;
    }

    public Questions[] getQuestions() {
        return questions;
    }
}
