package renretia.activity.signals;

/**
 * A signal for a annotation event.
 */
public class AnnotationSignal extends Signal {

    public AnnotationSignal() {
        super("annotation");
    }
}
