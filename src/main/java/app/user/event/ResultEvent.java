/*
 * Pairs a JSON object with a RequestError; UserRepository.wrapWithResultEvent fills the response
 * field with the request parameters.
 */
package app.user.event;

import org.json.JSONObject;

import app.error2.RequestError;

public class ResultEvent {
  public JSONObject response;
  public RequestError error;

  public ResultEvent(JSONObject data, RequestError requestError) {
    this.response = data;
    this.error = requestError;
  }
}
