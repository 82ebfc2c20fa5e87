/*
 * Single-method callback that turns a Param into a Result; HandlerRegistry stores these under
 * string keys.
 */
package app.dispatch;

public interface Handler2<Param, Result> {

    Result handle(Param param);
}
