/*
 * Builds a ClickSignal from each click event and submits it. The signal holds the lowercased URL
 * and its derived host, the result offset and position when present, the user's id and domain, and
 * the platform, label, document id and encoded query. A null event, or an event without a URL, is
 * dropped without producing a signal or a log entry.
 */
package renretia.activity.subscribers;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.activity.signals.ClickSignal;
import renretia.activity.signals.QuerySignalEncoder;
import renretia.crypto.TextEncryptor;
import renretia.http.event.ClickEvent;
import renretia.message.MessageProducer;
import renretia.model.Query;
import renretia.model.auth.User;
import renretia.processor.ConfiguredSequenceProvider;
import renretia.processor.ProcessorService;

public class ClickEventSubscriber extends EventSubscriber<ClickSignal> {

    /**
     * Host value used when the URL is null or cannot be parsed.
     */
    public static final String NO_HOST = "_no_host";

    private static final Logger logger = LoggerFactory.getLogger(ClickEventSubscriber.class);

    public ClickEventSubscriber(TextEncryptor encryptor,
                                MessageProducer messageProducer,
                                ProcessorService processorService,
                                ConfiguredSequenceProvider sequenceProvider) {

        super(encryptor, messageProducer, processorService, sequenceProvider.get("activity.signal.processing.click"));
    }

    @Subscribe
    @AllowConcurrentEvents
    public void click(ClickEvent event) {
        if (event != null && event.getUrl() != null) {
            String url = event.getUrl().toLowerCase();
            ClickSignal signal = new ClickSignal();
            super.addContextAttributes(signal, event);
            // This block sets user_id and domain from getUser(). It runs after
            // addContextAttributes, which may already have written the same keys from a "user"
            // attribute.
            if (event.getUser() != null) {
                User user = event.getUser();
                signal.put("user_id", normalise(user.getId()));
                if (StringUtils.isNotBlank(user.getDomain())) {
                    signal.put("domain", user.getDomain());
                }
            }
            signal.put("url", url);

            // A value of -1 or lower means absent; 0 is a valid offset or position and is kept.
            if (event.getOffset() > -1) {
                signal.put("res_offset", event.getOffset());
            }
            if (event.getPos() > -1) {
                signal.put("res_pos", event.getPos());
            }

            signal.put("host", getHost(url));
            signal.put("platform", event.getPlatform());
            signal.put("label", event.getLabel());
            signal.put("doc_id", event.getId());

            Query query = event.getQuery();
            if (query != null) {
                logger.debug("Adding query {} to click signal", query.getValue());
                signal.putAll(QuerySignalEncoder.encode(query));
            }
            submit(signal, event);
        }
    }

    private String getHost(String url) {
        if (url != null) {
            if (url.contains("://")) {
                try {
                    return new URL(url).getHost();
                } catch (MalformedURLException e) {
                    // unparseable URL: falls through to NO_HOST
                }
            } else {
                return "localhost";
            }
        }
        return NO_HOST;
    }

}
