/*
 * View callbacks for feedback sending progress, outcome and each completed image upload.
 */
package com.brivotec.user.ui.feedback;

import app.mvp.view.MvpView;

public interface FeedbackView extends MvpView {

    void feedbackSending();

    void feedbackSent();

    void feedbackFailed();

    void uploadImageDone(String path);
}
