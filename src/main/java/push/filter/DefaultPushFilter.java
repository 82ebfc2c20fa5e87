/*
 * PushFilter that never filters any id, because isFiltered always returns false.
 */
package push.filter;

public class DefaultPushFilter implements PushFilter {

  @Override
  public boolean isFiltered(String id) {
    return false;
  }
}
