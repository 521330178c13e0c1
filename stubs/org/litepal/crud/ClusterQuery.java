/*
 * Stand-in for LitePal 1.x's org.litepal.crud.ClusterQuery (no artifact of LitePal is served).
 * Part of the small LitePal replacement in stubs/org/litepal: a query built by
 * DataSupport.where(..), run by find or count.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    /** The where clause and the values of its ? placeholders. */
    String[] mConditions;

    String mOrderBy;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public synchronized <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy, null);
    }

    public synchronized int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, mConditions);
    }
}
