/*
 * Wraps an AsyncDao over ImpressionDao; save inserts through it, and getDao exposes the underlying
 * dao for direct queries.
 */
package e.i0.v0.impression;

import app.cache.base.BaseCacheEntry;
import app.dao.async.AsyncDao;

public class ImpressionRepo extends BaseCacheEntry<ImpressionItem> {

  public ImpressionDao getDao() {
    return (ImpressionDao) table.getDao();
  }

  public ImpressionRepo() {
    table = AsyncDao.create(ImpressionDao.class);
  }

  public void save(ImpressionItem item) {
    table.insert(item);
  }
}
