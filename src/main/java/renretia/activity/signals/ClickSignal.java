package renretia.activity.signals;

/**
 * A signal for a click event.
 */
public class ClickSignal extends Signal {

    public ClickSignal() {
        // The tests read this name back as the signal's "type" value.
        super("click");
    }
}
