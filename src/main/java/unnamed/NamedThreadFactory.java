/*
 * Creates threads through Executors.defaultThreadFactory, wrapping each task in
 * ThreadWrapperRunnable. Each thread is named with the prefix plus the next value of a
 * caller-supplied AtomicLong, so factories sharing a counter get distinct numbers. For example,
 * prefix "io-" with the counter at 0 yields io-0, then io-1.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

final class NamedThreadFactory implements ThreadFactory {
    final String namePrefix;
    final AtomicLong counter;

    NamedThreadFactory(String prefix, AtomicLong counter) {
        this.namePrefix = prefix;
        this.counter = counter;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = Executors.defaultThreadFactory().newThread(new ThreadWrapperRunnable(this, runnable));
        t.setName(this.namePrefix + this.counter.getAndIncrement());
        return t;
    }
}
