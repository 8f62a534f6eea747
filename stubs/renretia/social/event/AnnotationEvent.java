// Stand-in for the product's social events: an annotation made or removed, and the query it was made for.
package renretia.social.event;

import renretia.event.Event;
import renretia.model.Query;
import renretia.social.model.Annotation;

public abstract class AnnotationEvent extends Event {

    private final Annotation annotation;
    private final Query query;

    protected AnnotationEvent(Annotation annotation, Query query) {
        this.annotation = annotation;
        this.query = query;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public Query getQuery() {
        return query;
    }
}
