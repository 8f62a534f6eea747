/*
 * Emits a ResponseSignal for a search response when both a response and a query are present and
 * the platform allows tracking. The signal holds the event attributes, the actual hit count, the
 * query time, the page, the platform name and the encoded query. Any exception while the signal is
 * built is printed, and nothing is sent.
 */
package renretia.activity.subscribers;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;

import renretia.activity.signals.QuerySignalEncoder;
import renretia.activity.signals.ResponseSignal;
import renretia.crypto.TextEncryptor;
import renretia.event.ResponseEvent;
import renretia.message.MessageProducer;
import renretia.model.Response;
import renretia.processor.ConfiguredSequenceProvider;
import renretia.processor.ProcessorService;

public class ResponseSubscriber extends  EventSubscriber<ResponseSignal> {

    /**
     * Name of the platform parameter that can turn off response tracking.
     */
    public static final String PARAM_TRACKED = "tracked";

    public ResponseSubscriber(TextEncryptor encryptor, MessageProducer messageProducer,
                              ProcessorService processorService,
                              ConfiguredSequenceProvider sequenceProvider) {

        super(encryptor, messageProducer, processorService, sequenceProvider.get("activity.signal.processing.response"));
    }

    @Subscribe
    @AllowConcurrentEvents
    public void search(ResponseEvent event) {
        Response response = event.getResponse();
        try {
            if (response != null && event.getQuery() != null) {
                // Tracking is on unless a platform exists, declares the parameter and sets it
                // false. For example, no platform means tracked, a platform without the parameter
                // means tracked, and a platform with tracked=false means no signal.
                boolean tracked = response.getPlatform() == null ||
                                  !response.getPlatform().hasParameter(PARAM_TRACKED) ||
                                  response.getPlatform().getParameterBooleanValue(PARAM_TRACKED);

                if (tracked) {
                    ResponseSignal signal = new ResponseSignal();
                    super.addContextAttributes(signal, event);
                    // Requires getHits() to be non-null; otherwise the exception is caught below
                    // and no signal is sent.
                    signal.put("hits", response.getHits().getActual());
                    signal.put("time", response.getQueryTime());
                    signal.put("page", response.getPage());
                    // The platform key is written as null when the response has no platform.
                    signal.put("platform", response.getPlatform() != null ? response.getPlatform().getName() : null);
                    signal.putAll(QuerySignalEncoder.encode(event.getQuery()));
                    submit(signal, event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
