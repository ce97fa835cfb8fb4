package com.ak.app.lpq.models;

/**
 * One survey question. Gson uses the field names as JSON keys. question_type: "1" text,
 * "2" stars, "3" drop-down, "5" multiple choice; the last three list question_choices.
 */
public class Questions {
    private String id;
    private String question_type;
    private String text;
    private QuestionChoice[] question_choices;

    public String getId() {
        return id;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getText() {
        return text;
    }

    public QuestionChoice[] getQuestion_choices() {
        return question_choices;
    }

    public class QuestionChoice {
        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
