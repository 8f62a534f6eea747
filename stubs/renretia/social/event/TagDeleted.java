// Stand-in for the product's event for a deleted tag.
package renretia.social.event;

import renretia.social.model.Tag;

public class TagDeleted extends AnnotationDeleted {

    public TagDeleted(Tag tag) {
        super(tag);
    }
}
