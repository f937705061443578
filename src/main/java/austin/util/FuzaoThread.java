/*
 * Maps each request thread to its page URL. registerJSP replaces the thread's entry, and the entry
 * stays until unregisterThread runs on the same thread.
 */
package austin.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps which page each request thread serves.
 */
public class FuzaoThread {

    private static final Map<Thread, String> pages = new ConcurrentHashMap<Thread, String>();

    public static void registerJSP(String pageURL) {
        pages.put(Thread.currentThread(), pageURL);
    }

    public static void unregisterThread() {
        pages.remove(Thread.currentThread());
    }
}
