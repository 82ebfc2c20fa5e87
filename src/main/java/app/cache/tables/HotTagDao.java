/*
 * Reuses CategoryDao's column mapping for the "hot_tags" table, overwriting tableName after
 * CategoryDao's constructor has passed "categories".
 */
package app.cache.tables;

public class HotTagDao extends CategoryDao {
    public HotTagDao() {
        this.tableName = "hot_tags";
    }
}
