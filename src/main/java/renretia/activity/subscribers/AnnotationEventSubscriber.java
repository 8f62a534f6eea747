/*
 * Turns annotation create and delete events from the Guava event bus into AnnotationSignal maps
 * and passes them to the base class, which runs the processing sequence and sends them. Both
 * handlers take the same steps: generateSignal fills the annotation fields, addContextAttributes
 * copies the event's own attributes, an "action" key is set, and submit sends the result. Only the
 * create handler adds encoded query fields. Each handler catches and logs any exception, so a bad
 * event ends there and never leaves the handler.
 */
package renretia.activity.subscribers;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.activity.signals.AnnotationSignal;
import renretia.activity.signals.QuerySignalEncoder;
import renretia.crypto.TextEncryptor;
import renretia.message.MessageProducer;
import renretia.processor.ConfiguredSequenceProvider;
import renretia.processor.ProcessorService;
import renretia.social.event.AnnotationCreated;
import renretia.social.event.AnnotationDeleted;
import renretia.social.event.AnnotationEvent;
import renretia.social.event.BookmarkCreated;
import renretia.social.event.BookmarkDeleted;
import renretia.social.event.CommentCreated;
import renretia.social.event.CommentDeleted;
import renretia.social.event.LinkCreated;
import renretia.social.event.LinkDeleted;
import renretia.social.event.TagCreated;
import renretia.social.event.TagDeleted;
import renretia.social.model.Annotation;
import renretia.social.model.Bookmark;
import renretia.social.model.Comment;
import renretia.social.model.Tag;

public class AnnotationEventSubscriber extends EventSubscriber<AnnotationSignal> {

    private static final Logger logger = LoggerFactory.getLogger(AnnotationEventSubscriber.class);

    private static final String ANNOTATION_TYPE = "annotation_type";

    private static final String ACTION = "action";

    public AnnotationEventSubscriber(TextEncryptor encryptor,
                                     MessageProducer messageProducer,
                                     ProcessorService processorService,
                                     ConfiguredSequenceProvider sequenceProvider) {
        // Selects the annotation processing sequence. The base constructor appends the
        // runtime-information processor to it, and creates a "default" sequence if the provider
        // returns null.
        super(encryptor, messageProducer, processorService, sequenceProvider.get("activity.signal.processing.annotation"));
    }

    @Subscribe
    @AllowConcurrentEvents
    public void annotationCreated(AnnotationCreated event) {
        // The null check here only protects the log line. A null annotation is then rejected by
        // generateSignal, and that IllegalStateException is logged at the catch below.
        logger.trace("Receiving event for creating new annotation {}", event.getAnnotation() != null ? event.getAnnotation().getId() : "null");
        try {
            AnnotationSignal signal = generateSignal(event);
            // Event attributes are written after the annotation fields and before the action, so
            // "action" is always the last value written for that key.
            super.addContextAttributes(signal, event);
            if (event.getQuery() != null) {
                // Query fields are added only on creation; the delete handler never encodes a
                // query.
                signal.putAll(QuerySignalEncoder.encode(event.getQuery()));
            }
            signal.put(ACTION, "create");
            submit(signal, event);
        } catch (Exception ex) {
            logger.error("Unable to submit annotation-created signal", ex);
        }
    }

    @Subscribe
    @AllowConcurrentEvents
    public void annotationDeleted(AnnotationDeleted event) {
        logger.trace("Receiving event for deleting annotation {}", event.getAnnotation() != null ? event.getAnnotation().getId() : "null");
        try {
            AnnotationSignal signal = generateSignal(event);
            super.addContextAttributes(signal, event);
            signal.put(ACTION, "delete");
            submit(signal, event);
        } catch (Exception ex) {
            logger.error("Unable to submit annotation-deleted signal", ex);
        }
    }

    /**
     * Requires a non-null annotation. The subtype fields are chosen by the event's class, not the
     * annotation's. The casts therefore assume that a bookmark event carries a Bookmark and a
     * comment event carries a Comment; otherwise a ClassCastException is thrown, which the
     * handlers catch. For example, a CommentDeleted event gets annotation_type "comment", the
     * lowercased simple class name. A link event gets "like". An event that matches no branch
     * leaves annotation_type unset.
     */
    public AnnotationSignal generateSignal(AnnotationEvent event) throws IllegalStateException {
        Annotation annotation = event.getAnnotation();
        if (annotation == null) {
            throw new IllegalStateException("Annotation is null");
        }

        AnnotationSignal signal = new AnnotationSignal();
        // "target" and, below, "created" are always put, even when their value is null.
        // Collection, topic and creator are optional.
        signal.put("target", annotation.getTarget());

        if (StringUtils.isNotBlank(annotation.getCollection())) {
            signal.put("collection", annotation.getCollection());
        }

        if (annotation.getTopic() != null) {
            // A topic adds two keys: its title under "topic" and its id under "topic_id".
            signal.put("topic", annotation.getTopic().getTitle());
            signal.put("topic_id", annotation.getTopic().getId());
        }

        if (annotation.getCreator() != null) {
            signal.put("creator", annotation.getCreator().getUserId());
        }
        signal.put("created", annotation.getCreated());

        if (event instanceof BookmarkCreated || event instanceof BookmarkDeleted) {
            Bookmark bookmark = (Bookmark) annotation;
            // A blank description is left out, but title and url are always written.
            if (StringUtils.isNotBlank(bookmark.getDescription())) {
                signal.put("description", bookmark.getDescription());
            }
            signal.put("title", bookmark.getTitle());
            signal.put("url", bookmark.getUrl());
            signal.put(ANNOTATION_TYPE, Bookmark.class.getSimpleName().toLowerCase());
        } else if (event instanceof CommentCreated || event instanceof CommentDeleted) {
            Comment comment = (Comment) annotation;
            signal.put("comment", comment.getText());
            signal.put(ANNOTATION_TYPE, Comment.class.getSimpleName().toLowerCase());
        } else if (event instanceof LinkCreated || event instanceof LinkDeleted) {
            signal.put(ANNOTATION_TYPE, "like");
        } else if (event instanceof TagCreated || event instanceof TagDeleted) {
            signal.put(ANNOTATION_TYPE, Tag.class.getSimpleName().toLowerCase());
        }

        return signal;
    }

}
