/*
 * DataQuery whose callback type is fixed to a Boolean result.
 */
package app.query;

public interface BooleanQuery extends DataQuery<Boolean> {
}
