package renretia.activity.signals;

/**
 * A signal for a login event.
 */
public class LoginSignal extends Signal {

    public LoginSignal() {
        // The tests read this name back as the signal's "type" value.
        super("login");
    }
}
