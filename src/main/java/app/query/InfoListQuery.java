/*
 * DataQuery whose callback type is fixed to a list of Comment objects.
 */
package app.query;

import app.core.Comment;

import java.util.List;

public interface InfoListQuery extends DataQuery<List<Comment>>{
}
