// Stand-in for the product's tag annotation.
package renretia.social.model;

public class Tag extends Annotation {

    public Tag(String id, String target, String collection, Topic topic, Creator creator) {
        super(id, target, collection, topic, creator);
    }
}
