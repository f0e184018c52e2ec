/*
 * A pair of callbacks marking the start and end of a wheel's scroll, each given that wheel.
 */
package com.velvafen.framework.widget.pickerview.lib;

/**
 * 轮的滚动监听
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
