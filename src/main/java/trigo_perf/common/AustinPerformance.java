package trigo_perf.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The figures per page: views, total and longest time in ms.
 */
public class AustinPerformance {

    private static final Map<Integer, long[]> figures = new HashMap<Integer, long[]>();

    public static synchronized void update(int page, long ms) {
        // Per page: [0] views, [1] total ms, [2] longest ms. Views of 120 and 80 ms give 2, 200
        // and 120.
        long[] figure = figures.computeIfAbsent(page, p -> new long[3]);
        figure[0]++;
        figure[1] += ms;
        figure[2] = Math.max(figure[2], ms);
    }
}
