// Stand-in for the product's event for a new tag.
package renretia.social.event;

import renretia.model.Query;
import renretia.social.model.Tag;

public class TagCreated extends AnnotationCreated {

    public TagCreated(Tag tag, Query query) {
        super(tag, query);
    }
}
