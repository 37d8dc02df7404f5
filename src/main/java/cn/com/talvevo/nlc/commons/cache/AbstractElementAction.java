/*
 * Keeps a protected count of affected elements, starting at zero, which subclasses maintain and
 * the getter reports.
 */
package cn.com.talvevo.nlc.commons.cache;

/**
 * <code>ElementAction</code>的基础实现类.
 */
public abstract class AbstractElementAction implements ElementAction {
	/** 影响到的元素的个数 . */
	protected long count;

	public AbstractElementAction() {
		this.count = 0;
	}

	public final long getCountsForAffectedElements() {
		return this.count;
	}

}
