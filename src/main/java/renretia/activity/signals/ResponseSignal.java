package renretia.activity.signals;

/**
 * A signal for a response event.
 */
public class ResponseSignal extends Signal {

    public ResponseSignal() {
        // The tests read this name back as the signal's "type" value.
        super("response");
    }
}
