/*
 * Records each request event as a RequestSignal holding the path and page title, then the event's
 * own attributes. When the event is a QueryEvent with a non-null query, the encoded query fields
 * are added as well. The signal is then submitted. Any exception while building or submitting the
 * signal is printed and not rethrown.
 */
package renretia.activity.subscribers;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.activity.signals.QuerySignalEncoder;
import renretia.activity.signals.RequestSignal;
import renretia.crypto.TextEncryptor;
import renretia.event.QueryEvent;
import renretia.event.RequestEvent;
import renretia.message.MessageProducer;
import renretia.model.Query;
import renretia.processor.ConfiguredSequenceProvider;
import renretia.processor.ProcessorService;

public class RequestEventSubscriber extends EventSubscriber<RequestSignal> {

    private static final Logger logger = LoggerFactory.getLogger(RequestEventSubscriber.class);

    public RequestEventSubscriber(TextEncryptor encryptor, MessageProducer messageProducer,
                                  ProcessorService processorService,
                                  ConfiguredSequenceProvider sequenceProvider) {

        super(encryptor, messageProducer, processorService, sequenceProvider.get("activity.signal.processing.request"));
    }

    @Subscribe
    @AllowConcurrentEvents
    public void request(RequestEvent event) {
        logger.trace("Received RequestEvent {}", event);
        Query query = null;
        // Only QueryEvent subclasses carry a query; for a plain RequestEvent the query stays null
        // and no query fields are added.
        if (event instanceof QueryEvent) {
            query = ((QueryEvent) event).getQuery();
        }
        try {
            RequestSignal signal = new RequestSignal();
            signal.put("path", event.getPath());
            signal.put("page_title", event.getPageTitle());
            // Runs after "path" and "page_title" are set, so event attributes with the same names
            // are written after them.
            super.addContextAttributes(signal, event);
            if (query != null) {
                signal.putAll(QuerySignalEncoder.encode(query));
            }
            submit(signal, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
