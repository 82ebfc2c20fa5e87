/*
 * Contract deciding whether a given id should be filtered out.
 */
package push.filter;

public interface PushFilter {

  boolean isFiltered(String id);
}
