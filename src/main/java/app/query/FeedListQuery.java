/*
 * DataQuery whose callback type is fixed to a list of Feed objects.
 */
package app.query;

import com.syvano.Feed;

import java.util.List;

public interface FeedListQuery extends DataQuery<List<Feed>> {
}
