package cn.com.talvevo.nlc.commons.event;

/**多线程事件处理总线
 * 
 */
public interface MultithreadingEventBus extends EventDispatcher,EventMonitor {
    /**
     * 设置线程池的最大线程数
     * 
     * @param size
     *            欲设置的最大线程数
     */
    public void setMaximumThreadPoolSize(int size);

    /**
     * 设置线程池的最小数量
     * 
     * @param size
     *            欲设置的最小线程数
     */
    public void setMinimumThreadPoolSize(int size);
    
    /**
     * 停止当前事件处理总线
     */
    public void shutdownNow();
    /**
     * 当前任务完成后，再关闭事件总线。
     *
     */
    public void shutdownAfterProcessingCurrentlyTasks();
}
