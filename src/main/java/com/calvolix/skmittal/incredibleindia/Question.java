package com.calvolix.skmittal.incredibleindia;

/**
 * One quiz question under "Questions": the question (text, or a picture's URL in the picture
 * quizzes), four options and the answer, which is the text of the right option.
 */
public class Question {
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String answer;

    public Question() {
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getAnswer() {
        return answer;
    }
}
