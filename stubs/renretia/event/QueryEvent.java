// Stand-in for the product's event for a page request that carries a query.
package renretia.event;

import renretia.model.Query;

public class QueryEvent extends RequestEvent {

    private final Query query;

    public QueryEvent(String path, String pageTitle, Query query) {
        super(path, pageTitle);
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }
}
