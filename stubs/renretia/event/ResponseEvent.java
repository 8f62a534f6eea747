// Stand-in for the product's search response event.
package renretia.event;

import renretia.model.Query;
import renretia.model.Response;

public class ResponseEvent extends Event {

    private final Query query;
    private final Response response;

    public ResponseEvent(Query query, Response response) {
        this.query = query;
        this.response = response;
    }

    public Query getQuery() {
        return query;
    }

    public Response getResponse() {
        return response;
    }
}
