package cn.com.talvevo.nlc.commons.cache;

/**
 * <code>Element</code> 元素的Action对象.
 */
public interface ElementAction {
    /**
     * 在元素上执行的动作.
     * @param element 元素
     */
    void doAction(final Element element);

    /**
     * 标识受影响的元素的个数.
     * @return 受影响的元素的个数
     */
    long getCountsForAffectedElements();
}
