package com.velvafen.framework.widget.pickerview.lib;

/**
 * 适配器轮。
 * 元素可以是<em>CharSequence</em>
 */
public interface WheelAdapter {

	/**
	 * 获取元素
	 * 
	 * @param index
	 *            元素的索引
	 * @return 在给定索引中的可卷曲数据
	 */
	public String getItem(int index);

	/**
	 * 获取元素数目
	 * 
	 * @return 卷元素的数量
	 */
	public int getItemsCount();

	/**
	 * 返回最长元素的长度 返回的值使用<em>Wheel View</em>
	 * 这个值用来计算滚轮的最佳尺寸，可以包含元素最长的长度，也可以包含更多。
	 * 
	 * @return 最长元素的长度
	 */
	public int getMaximumLength();
}
