/*
 * Wraps an AsyncDao over ImpressionDao2 for the impressions2 table; save inserts through it and
 * getDao exposes the dao for direct queries.
 */
package e.i0.v0.impression2;

import app.cache.base.BaseCacheEntry;
import app.dao.async.AsyncDao;
import e.i0.v0.impression.ImpressionItem;

public class ImpressionRepo2 extends BaseCacheEntry<ImpressionItem> {

  public ImpressionDao2 getDao() {
    return (ImpressionDao2) table.getDao();
  }

  public ImpressionRepo2() {
    table = AsyncDao.create(ImpressionDao2.class);
  }

  public void save(ImpressionItem item) {
    table.insert(item);
  }
}
