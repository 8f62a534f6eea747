/*
 * Reports the JVM heap figures from the current Runtime in mebibytes, with used memory computed as
 * total minus free.
 */
package renretia.activity.environment;

public class RuntimeEnvironment {

    /**
     * Bytes in one mebibyte, the divisor for every figure.
     */
    public static final int MB = 1048576;
    private Runtime runtime;

    public RuntimeEnvironment() {
        runtime = Runtime.getRuntime();
    }

    public double usedMemory() {
        return (runtime.totalMemory() - runtime.freeMemory()) / MB;
    }

    public double freeMemory() {
        return runtime.freeMemory() / MB;
    }

    public double totalMemory() {
        return runtime.totalMemory() / MB;
    }

    public double maxMemory() {
        return runtime.maxMemory() / MB;
    }

}
