/*
 * Mutable fields of one feedback submission, read by FeedbackRepository.buildRequestJson; create
 * returns an empty instance.
 */
package app.user.model;

import org.json.JSONArray;

public class FeedbackInfo {

  public String content;
  public String contact;
  public String contactType;
  public String feedbackType;
  public JSONArray images;

  public static FeedbackInfo create() {
    return new FeedbackInfo();
  }
}
