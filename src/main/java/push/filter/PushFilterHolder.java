/*
 * Process-wide holder of the active PushFilter, reached through getInstance(). isFiltered
 * delegates to the installed filter, or to a lazily created DefaultPushFilter when none is set.
 */
package push.filter;

public final class PushFilterHolder {

  public PushFilter filter;
  public volatile static PushFilterHolder instance;

  public final PushFilter getFilter() {
    if (filter == null) {
      filter = new DefaultPushFilter();
    }
    return filter;
  }

  public boolean isFiltered(String id) {
    return getFilter().isFiltered(id);
  }

  /**
   * Passing null restores the default filter on the next lookup.
   */
  public void setFilter(PushFilter filter) {
    this.filter = filter;
  }

  public static synchronized PushFilterHolder getInstance() {
    if (instance == null) {
      synchronized (PushFilterHolder.class) {
        if (instance == null) {
          instance = new PushFilterHolder();
        }
      }
    }
    return instance;
  }
}
