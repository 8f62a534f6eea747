// Stand-in for the product's event for a new annotation.
package renretia.social.event;

import renretia.model.Query;
import renretia.social.model.Annotation;

public class AnnotationCreated extends AnnotationEvent {

    public AnnotationCreated(Annotation annotation, Query query) {
        super(annotation, query);
    }
}
