/*
 * Runs periodic expiry sweeps for reapable caches on one shared daemon Timer. Each registration
 * schedules a task that calls removeExpiredElements at a fixed rate. The task cancels itself once
 * the cache reports it is finalized.
 */
package cn.com.talvevo.nlc.commons.cache;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 缓存删除.
 */
public final class CacheReaper {
    /** 一秒钟 */
    private static final long SECOND = 1000L;

    /** 核心变量. */
    private static final Timer TIMER = new Timer(true);

    
    /**
     * 注册一个可回收的缓存,并指定清扫时间.
     * @param cache 可回收的缓存
     * @param cycle 循环周期,以秒为单位
     */
    public static void registerReapableCache(final ReapableCache cache, final int cycle) {
        // Seconds become milliseconds, e.g. 30 gives 30000, used as both first delay and period; a
        // zero or negative cycle makes the Timer throw IllegalArgumentException.
        long period = cycle * SECOND;
        TIMER.scheduleAtFixedRate(new ReaperTask(cache), period, period);
    }
    
    /**
     * 该类的作用主要就是为了回收无效的缓存.
     * <p><code>TimerTask</code> 是一个抽象类,它也是一个实现了Runnable接口的类(TimerTask implements Runnable)所以实现它要实现一个名为run()的方法. </p>
     */
    private static final class ReaperTask extends TimerTask {
        /** 一个可回收的缓存. */
        private final ReapableCache cache;

        /** 构造方法. */
        public ReaperTask(final ReapableCache cache) {
            this.cache = cache;
        }

        /* (non-Javadoc) 实现run()
         * @see java.lang.Runnable#run()
         */
        public void run() {
            if (this.cache.isFinialized()) {
                this.cancel();
            } else {
                this.cache.removeExpiredElements();
            }
        }

    }
}
