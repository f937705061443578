package trigo_perf.common;

/**
 * Times from its creation to stop(), in ms.
 */
public class AustinTimer {

    private final long start = System.currentTimeMillis();
    private long stop;

    public void stop() {
        stop = System.currentTimeMillis();
    }

    public long getDiff() {
        // Before stop() is called this is the negated start time.
        return stop - start;
    }
}
