package com.velvafen.framework.widget.pullToRefresh;

public interface ILoadingLayout {
	/**
	 * 获取实际内容View的宽度或高度
	 * 
	 * @return
	 */
	public int getContentSize();
	
	/**
	 * 用户拖动View容器，改变View状态
	 * 
	 * @param scaleOfLayout
	 */
	public void onPull(float scaleOfLayout);

	public enum State {
		/**
		 * 默认状态 隐藏 Header
		 */
		NONE,
		/**
		 * 复位 设置 Header 复位
		 */
		RESET,
		/**
		 * 下拉刷新 设置 Header 为下拉刷新样式
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放开始刷新 设置 Header 为松开开始刷新样式
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 正在刷新 设置 Header 为正在刷新样式
		 */
		REFRESHING,
		/**
		 * 正在加载更多 底部加载
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有更多数据 底部加载完成
		 */
		NO_MORE_DATA

	}

	public State getState();

	public void setState(State state);
}
