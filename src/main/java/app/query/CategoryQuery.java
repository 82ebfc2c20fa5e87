/*
 * DataQuery whose callback type is fixed to a list of FeedCategory.
 */
package app.query;

import com.syvano.FeedCategory;

import java.util.List;

public interface CategoryQuery extends DataQuery<List<FeedCategory>>{
}
