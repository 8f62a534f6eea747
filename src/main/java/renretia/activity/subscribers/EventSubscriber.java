/*
 * Base class for the activity subscribers. It holds the collaborators that every subclass shares
 * and the processing sequence. A subclass creates its signal, fills it (usually through
 * addContextAttributes), and then calls submit. submit attaches the source event, runs the
 * sequence through the processor service and sends what comes back. The constructor always appends
 * an AddRuntimeInformationProcessor, so every signal sent through submit passes through it.
 */
package renretia.activity.subscribers;

import org.apache.commons.lang3.StringUtils;

import renretia.activity.processor.AddRuntimeInformationProcessor;
import renretia.activity.signals.Signal;
import renretia.crypto.TextEncryptor;
import renretia.event.Event;
import renretia.message.MessageProducer;
import renretia.model.auth.User;
import renretia.processor.ProcessorService;
import renretia.processor.Sequence;

public abstract class EventSubscriber<T extends Signal> {

    protected TextEncryptor encryptor;
    protected MessageProducer messageProducer;
    protected ProcessorService processorService;
    protected Sequence<Signal> sequence;

    protected static final String ACTIVITY_PROCESSING_CONFIG_PREFIX = "activity.signal.processing.";

    public static final String EVENT_PROPERTY = "event";

    public EventSubscriber(TextEncryptor encryptor,
                           MessageProducer messageProducer,
                           ProcessorService processorService,
                           Sequence<Signal> sequence) {
        this.encryptor = encryptor;
        this.messageProducer = messageProducer;
        this.processorService = processorService;
        // The processor is added to the supplied sequence object itself, not to a copy made here.
        this.sequence = addStandardProcessors(sequence);
    }

    /**
     * A null signal is ignored. The event is stored as a context property before the processors
     * run, so the processors can read it. The producer sends the value that run returns, which may
     * not be the signal passed in.
     */
    protected void submit(T signal, Event event) {
        if (signal != null) {
            if (event != null) {
                signal.setContextProperty(EVENT_PROPERTY, event);
            }
            Signal processed = signal;
            if (sequence != null) {
                processed = processorService.run(sequence, signal);
            }
            messageProducer.send(processed);
        }
    }

    /**
     * Copies each event key into the signal as a string. The "user" key is handled on its own:
     * when its value is a User, it is written as a normalised "user_id" plus a non-blank "domain";
     * any other value under "user" is skipped. A RuntimeException, including one from a null
     * event, is printed and stops the loop. Keys already copied stay in the signal.
     */
    protected void addContextAttributes(T signal, Event event) {
        try {
            for (String key : event.keySet()) {
                if (key.equals("user")) {
                    if (event.get("user") instanceof User) {
                        User user = (User) event.get("user");
                        if (user != null) {
                            signal.put("user_id", normalise(user.getId()));
                            if (StringUtils.isNotBlank(user.getDomain())) {
                                signal.put("domain", user.getDomain());
                            }
                        }
                    }
                } else {
                    signal.put(key, event.getAsString(key));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Sequence<Signal> addStandardProcessors(Sequence<Signal> sequence) {
        if (sequence == null) {
            sequence = new Sequence<>("default");
        }
        sequence.add(new AddRuntimeInformationProcessor());
        return sequence;
    }

    /**
     * Returns "" for null; otherwise lowercases and trims, e.g. " AB12 " gives "ab12".
     */
    protected String normalise(String s) {
        return s != null ? s.toLowerCase().trim() : "";
    }

}
