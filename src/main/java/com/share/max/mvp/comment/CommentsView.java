/*
 * Callbacks a comments presenter uses to return fetched comments and the results of posting,
 * liking and verifying.
 */
package com.share.max.mvp.comment;

import app.core.Comment;
import app.mvp.view.MvpView;

import java.util.List;

public interface CommentsView extends MvpView {

    void onFetchComments(List<Comment> comments);

    void onCommentFailed(String message);

    void onCommentSuccess(Comment one, String message);

    void onLikeCommentFailed(Comment comment);

    void onLikeCommentSuccess(Comment comment, String message);

    void onVerifyFailed();

    void onVerifySuccess();
}
