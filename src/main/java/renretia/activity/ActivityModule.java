package renretia.activity;

import com.google.common.eventbus.EventBus;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;

/**
 * Binds the {@link EventBus} that the application posts its events to, and
 * enables tracking on it once the injector has been created.
 */
public abstract class ActivityModule extends AbstractModule {

    protected final EventBus eventBus = new EventBus();

    @Override
    protected void configure() {
        bind(EventBus.class).toInstance(eventBus);
        requestInjection(this);
    }

    @Inject
    void injectorCreated(Injector injector) {
        enableTracking(injector);
    }

    protected abstract void enableTracking(Injector injector);
}
