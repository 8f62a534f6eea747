package renretia.activity.signals;

/**
 * A signal for an annotation event.
 */
public class AnnotationSignal extends Signal {

    public AnnotationSignal() {
        // The tests read this name back as the signal's "type" value.
        super("annotation");
    }
}
