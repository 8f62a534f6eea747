// Stand-in for the product's bookmark annotation.
package renretia.social.model;

public class Bookmark extends Annotation {

    private final String title;
    private final String url;
    private final String description;

    public Bookmark(String id, String target, String collection, Topic topic, Creator creator,
                    String title, String url, String description) {
        super(id, target, collection, topic, creator);
        this.title = title;
        this.url = url;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
