/*
 * Turns each login event into a LoginSignal. It copies the event's attributes, adds every entry of
 * the user's details map under a "user." prefix, and submits the signal.
 */
package renretia.activity.subscribers;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;

import java.util.Map;
import java.util.Set;

import renretia.activity.signals.LoginSignal;
import renretia.crypto.TextEncryptor;
import renretia.message.MessageProducer;
import renretia.processor.ConfiguredSequenceProvider;
import renretia.processor.ProcessorService;
import renretia.security.event.LoginEvent;

public class LoginSubscriber extends EventSubscriber<LoginSignal> {

    public LoginSubscriber(TextEncryptor encryptor,
                           MessageProducer messageProducer,
                           ProcessorService processorService,
                           ConfiguredSequenceProvider sequenceProvider) {

        super(encryptor, messageProducer, processorService, sequenceProvider.get("activity.signal.processing.login"));
    }

    @Subscribe
    @AllowConcurrentEvents
    public void userSignIn(LoginEvent event) {
        LoginSignal signal = new LoginSignal();
        super.addContextAttributes(signal, event);
        // Requires a non-null user and details map. Nothing here catches exceptions, so a null
        // throws out of the handler. Each detail key is prefixed, e.g. detail "name" becomes
        // "user.name".
        Set<Map.Entry> entries = event.getUser().getDetails().entrySet();
        for (Map.Entry entry : entries) {
            signal.put("user." + entry.getKey(), entry.getValue());
        }
        submit(signal, event);
    }

}
