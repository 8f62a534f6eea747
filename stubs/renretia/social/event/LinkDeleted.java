// Stand-in for the product's event for a deleted link.
package renretia.social.event;

import renretia.social.model.Annotation;

public class LinkDeleted extends AnnotationDeleted {

    public LinkDeleted(Annotation annotation) {
        super(annotation);
    }
}
