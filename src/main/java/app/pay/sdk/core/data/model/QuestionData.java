/*
 * Declares the questionnaire module's calls; DataCenter.questionData holds the implementation
 * present in the build.
 */
package app.pay.sdk.core.data.model;

import app.pay.sdk.core.data.listener.SurveyListener;

/** The questionnaire module. */
public interface QuestionData {
    int getState();

    void fetchWinConfig();

    void load();

    void setListener(SurveyListener listener);
}
