// Stand-in for the product's event for a click on a result or an outbound link.
package renretia.http.event;

import renretia.event.Event;
import renretia.model.Query;
import renretia.model.auth.User;

public class ClickEvent extends Event {

    private final String url;
    private final User user;
    private final int offset;
    private final int pos;
    private final String platform;
    private final String label;
    private final String id;
    private final Query query;

    public ClickEvent(String url, User user, int offset, int pos, String platform, String label, String id,
                      Query query) {
        this.url = url;
        this.user = user;
        this.offset = offset;
        this.pos = pos;
        this.platform = platform;
        this.label = label;
        this.id = id;
        this.query = query;
    }

    public String getUrl() {
        return url;
    }

    public User getUser() {
        return user;
    }

    public int getOffset() {
        return offset;
    }

    public int getPos() {
        return pos;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public Query getQuery() {
        return query;
    }
}
