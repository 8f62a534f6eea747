package renretia.activity.session;

import java.util.UUID;

/**
 * A visitor's session, known by its ID.
 */
public class Session {

    private final String id;

    public Session(String id) {
        this.id = id;
    }

    public static Session create() {
        return new Session(UUID.randomUUID().toString());
    }

    public String getId() {
        return id;
    }
}
