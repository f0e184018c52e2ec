/*
 * Receives the wheel along with its previous and new values whenever the value changes.
 */
package com.velvafen.framework.widget.pickerview.lib;

/**
 * 轮子的改变的事件
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
