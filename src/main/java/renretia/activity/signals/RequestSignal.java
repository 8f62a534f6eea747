package renretia.activity.signals;

/**
 * A signal for a request event.
 */
public class RequestSignal extends Signal {

    public RequestSignal() {
        // The tests read this name back as the signal's "type" value.
        super("request");
    }
}
