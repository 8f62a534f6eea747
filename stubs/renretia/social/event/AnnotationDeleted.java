// Stand-in for the product's event for a deleted annotation.
package renretia.social.event;

import renretia.social.model.Annotation;

public class AnnotationDeleted extends AnnotationEvent {

    public AnnotationDeleted(Annotation annotation) {
        super(annotation, null);
    }
}
