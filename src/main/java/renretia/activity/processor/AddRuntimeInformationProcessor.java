/*
 * Each call reads four memory figures from a new RuntimeEnvironment and stores them in the given
 * signal. The same signal is returned.
 */
package renretia.activity.processor;

import renretia.activity.environment.RuntimeEnvironment;
import renretia.activity.signals.Signal;
import renretia.processor.Processor;

/**
 * Adds the memory figures of the runtime, in MB, to a signal.
 */
public class AddRuntimeInformationProcessor implements Processor<Signal> {

    @Override
    public Signal process(Signal signal) {
        // A new environment is created per call, so the figures reflect the moment of processing.
        RuntimeEnvironment environment = new RuntimeEnvironment();
        // put overwrites any existing value under these keys.
        signal.put("used_memory", environment.usedMemory());
        signal.put("free_memory", environment.freeMemory());
        signal.put("total_memory", environment.totalMemory());
        signal.put("max_memory", environment.maxMemory());
        return signal;
    }
}
