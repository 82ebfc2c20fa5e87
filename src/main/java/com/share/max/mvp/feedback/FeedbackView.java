/*
 * Callbacks through which FeedbackActivity receives send progress, failure, success and each image
 * upload's URL.
 */
package com.share.max.mvp.feedback;

import app.mvp.view.MvpView;

public interface FeedbackView extends MvpView {

    void feedbackFailed();

    void feedbackSending();

    void feedbackSent();

    void uploadImageDone(String imgUrl);

}
