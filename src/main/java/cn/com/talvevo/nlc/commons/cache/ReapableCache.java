package cn.com.talvevo.nlc.commons.cache;

/**
 * 附加功能型界面.
 * <p>
 * 具备了可以删除无用元素的功能
 * </p>
 */
public interface ReapableCache extends Cache {

    /**
     * 将过期的元素删除.
     */
    void removeExpiredElements();
}
