/*
 * Turns a Retrofit callback on a raw response body into a typed callback: a 200 response is parsed
 * off the main thread and its data delivered to the listener on the main thread, while failures
 * and other status codes go to RequestDispatcher on the main thread. T is the JSON form a subclass
 * builds in parseResponse and D is what the JsonParser makes from it.
 */
package net.melsatia;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import app.error2.RequestError;
import app.callback4.Callback;
import net.parser.JsonParser;
import app.request.RequestDispatcher;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseCallback<T, D> implements retrofit2.Callback<ResponseBody> {
  /**
   * One thread shared by every callback, so responses are parsed one at a time in the order
   * queued.
   */
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();

  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final Callback<D> listener;
  public final JsonParser<D, T> parser;

  public BaseCallback(Callback<D> listener, JsonParser<D, T> parser) {
    this.listener = listener;
    this.parser = parser;
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable throwable) {
    // A null throwable gives an empty message; the error code is -1.
    mainHandler.post(() -> RequestDispatcher.getInstance()
        .notifyListeners(null, RequestError.create(-1, (throwable != null) ? throwable.getMessage() : ""), listener));
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    try {
      // Any code other than 200, including other 2xx codes such as 204, takes the error path.
      if (isSuccess(response)) {
        dispatchParse(response);
      } else {
        handleError(response, null);
      }
    } catch (Throwable throwable) {
      // Exceptions thrown here are printed and not passed to the listener.
      throwable.printStackTrace();
    }
  }

  public abstract T parseResponse(Response<ResponseBody> response);

  public void dispatchParse(Response<ResponseBody> response) {
    executor.execute(() -> {
      final T jsonResponse = parseResponse(response);
      final D data = parser.parse(jsonResponse);
      // Runs on the executor thread before the listener hears of success; subclasses may override
      // onParsed for background work on the result.
      onParsed(jsonResponse, data);
      mainHandler.post(() -> notifySuccess(response, jsonResponse, data)); // 给到消费者
    });
  }

  @SuppressWarnings({"ConstantConditions", "deprecation"}) public boolean isSuccess(Response<ResponseBody> response) {
    return response.code() == 200;
  }

  public void onParsed(T originalResponse, D data) {
  }

  public void handleError(Response<ResponseBody> response, RequestError handler) {
    mainHandler.post(() -> RequestDispatcher.getInstance().execute(response, listener));
  }

  /**
   * The listener gets a null error and the parsed data; with a null listener success is ignored.
   */
  public void notifySuccess(Response<ResponseBody> response, T originalResponse, D data) {
    if (listener != null) {
      listener.onComplete(null, data);
    }
  }
}
