/*
 * Declares the product survey module's calls; DataCenter.surveyData holds the implementation
 * present in the build.
 */
package app.pay.sdk.core.data.model;

import app.pay.sdk.core.data.listener.SurveyListener;

/** The product survey module. */
public interface SurveyData {
    int getState();

    void fetchVersion();

    void fetchWinConfig();

    void setListener(SurveyListener listener);
}
