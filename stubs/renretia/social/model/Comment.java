// Stand-in for the product's comment annotation.
package renretia.social.model;

public class Comment extends Annotation {

    private final String text;

    public Comment(String id, String target, String collection, Topic topic, Creator creator, String text) {
        super(id, target, collection, topic, creator);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
