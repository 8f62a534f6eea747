// Stand-in for the message broker's client: logs each message it is handed instead of sending it.
package renretia.message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageProducer {

    private static final Logger logger = LoggerFactory.getLogger(MessageProducer.class);

    public void send(Object message) {
        logger.info("Sending message {}", message);
    }
}
