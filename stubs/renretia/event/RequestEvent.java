// Stand-in for the product's page request event.
package renretia.event;

public class RequestEvent extends Event {

    private final String path;
    private final String pageTitle;

    public RequestEvent(String path, String pageTitle) {
        this.path = path;
        this.pageTitle = pageTitle;
    }

    public String getPath() {
        return path;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
