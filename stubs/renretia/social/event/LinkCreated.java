// Stand-in for the product's event for a new link.
package renretia.social.event;

import renretia.model.Query;
import renretia.social.model.Annotation;

public class LinkCreated extends AnnotationCreated {

    public LinkCreated(Annotation annotation, Query query) {
        super(annotation, query);
    }
}
