/*
 * Wires activity tracking into a Guice application: configure binds a cookie-based session service
 * and puts three servlet filters in front of every request path, and enableTracking, called later
 * with the built injector, registers one subscriber per configured event name on the inherited
 * event bus. Event names come from getEventsToRegister, which falls back to five defaults. Each
 * subscriber gets the same four injector-supplied services.
 */
package renretia.activity;

import com.google.inject.Injector;
import com.google.inject.servlet.ServletModule;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.activity.filter.SessionFilter;
import renretia.activity.filter.TransitionFilter;
import renretia.activity.filter.UserAgentFilter;
import renretia.activity.session.CookieBasedSessionService;
import renretia.activity.session.SessionService;
import renretia.activity.subscribers.AnnotationEventSubscriber;
import renretia.activity.subscribers.ClickEventSubscriber;
import renretia.activity.subscribers.LoginSubscriber;
import renretia.activity.subscribers.RequestEventSubscriber;
import renretia.activity.subscribers.ResponseSubscriber;
import renretia.crypto.TextEncryptor;
import renretia.fig.Config;
import renretia.fig.Fig;
import renretia.fig.loader.Loader;
import renretia.http.RequestPathPatterns;
import renretia.message.MessageProducer;
import renretia.processor.ConfiguredSequenceProvider;
import renretia.processor.ProcessorService;
import renretia.util.FigUtils;

/**
 * Extends the {@link ActivityModule} to configure all default {@link
 * renretia.activity.subscribers.EventSubscriber}s. If you require a customised
 * binding just extend {@link ActivityModule} instead.
 */
public class ActivityTrackerModule extends ActivityModule {

  private static Logger logger =
      LoggerFactory.getLogger(ActivityModule.class);

  /**
   * The switch below compares names with String.equals, so configured names must match these
   * lower-case values exactly.
   */
  private final String EVENT_LOGIN = "login";
  private final String EVENT_REQUEST = "request";
  private final String EVENT_RESPONSE = "response";
  private final String EVENT_CLICK = "click";
  private final String EVENT_ANNOTATION = "annotation";

  /**
   * Used when no usable list is configured, so all five subscribers register by default.
   */
  private final String[] DEFAULT_EVENTS = new String[]{
      EVENT_LOGIN,
      EVENT_REQUEST,
      EVENT_RESPONSE,
      EVENT_CLICK,
      EVENT_ANNOTATION};

  /**
   * Key in the tracker configuration that holds a comma-separated list of event names.
   */
  private final String EVENTS = "events";


  @Override
  protected void configure() {
    super.configure();
    // The single instance is created when the injector is built rather than on first use.
    bind(SessionService.class)
        .to(CookieBasedSessionService.class)
        .asEagerSingleton();

    final RequestPathPatterns requestPathPatterns = new RequestPathPatterns(
        Fig.getInstance(FigUtils.getApplicationLoader()));
    install(new ServletModule() {
      @Override
      protected void configureServlets() {

        // Guice runs filters in registration order, so each matching request passes the session
        // filter, then the user-agent filter, then the transition filter.
        filter(requestPathPatterns.getAllRequestsPattern())
            .through(SessionFilter.class);

        filter(requestPathPatterns.getAllRequestsPattern())
            .through(UserAgentFilter.class);

        filter(requestPathPatterns.getAllRequestsPattern())
            .through(TransitionFilter.class);
      }
    });

    logger.info("Activity tracker module loaded. " +
        "All outbound field URLs are intercepted by default.");
  }

  protected void enableTracking(Injector injector) {

    final Config trackerConfig =
        Fig.getInstance(FigUtils.getApplicationLoader())
            .get("activity", "tracking", "tracker");

    final List<String> eventsArray = getEventsToRegister(trackerConfig);

    // Get the required dependencies so
    // they can be injected in to the subscribers
    final MessageProducer messageProducer = injector.getInstance(MessageProducer.class);
    final TextEncryptor encryptor = injector.getInstance(TextEncryptor.class);
    final ConfiguredSequenceProvider sequenceProvider =
        injector.getInstance(ConfiguredSequenceProvider.class);
    final ProcessorService processorService =
        injector.getInstance(ProcessorService.class);

    // Register a subscriber for each configured event
    for (final String event : eventsArray) {
      // There is no default branch, so unknown or wrongly cased names are skipped silently, and a
      // name listed twice registers two subscribers.
      switch (event) {
        case EVENT_LOGIN:
          eventBus.register(new LoginSubscriber(encryptor, messageProducer, processorService, sequenceProvider));
          break;
        case EVENT_REQUEST:
          eventBus.register(new RequestEventSubscriber(encryptor, messageProducer, processorService, sequenceProvider));
          break;
        case EVENT_RESPONSE:
          eventBus.register(new ResponseSubscriber(encryptor, messageProducer, processorService, sequenceProvider));
          break;
        case EVENT_CLICK:
          eventBus.register(new ClickEventSubscriber(encryptor, messageProducer, processorService, sequenceProvider));
          break;
        case EVENT_ANNOTATION:
          eventBus.register(new AnnotationEventSubscriber(encryptor, messageProducer, processorService, sequenceProvider));
          break;
      }
    }
  }

  /**
   * Example: an events value of " login, click ," splits to [" login", " click "], because split
   * drops the trailing empty piece, and trims to [login, click]. A null config, a missing key or
   * an empty string returns the defaults.
   */
  public List getEventsToRegister(Config trackerConfig) {

    List<String> eventsArray = null;
    if (trackerConfig != null && trackerConfig.has(EVENTS)) {

      final String events = trackerConfig.value(EVENTS).as_string();
      // Only an exactly empty string falls back to the defaults. A value of spaces alone yields a
      // single empty name that matches no event, so no subscribers are registered.
      if (!events.isEmpty()) {
        eventsArray = Arrays.asList(events.split(","));
        // replaceAll works on the fixed-size list from Arrays.asList because it only replaces
        // elements in place.
        eventsArray.replaceAll(String::trim);
      }
    }

    if (eventsArray == null) {
      eventsArray = Arrays.asList(DEFAULT_EVENTS);
    }
    return eventsArray;
  }
}
