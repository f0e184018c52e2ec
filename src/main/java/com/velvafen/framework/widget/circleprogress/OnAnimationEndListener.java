/*
 * Package-private callback with no arguments, signalling that a circle-progress animation has
 * ended.
 */
package com.velvafen.framework.widget.circleprogress;

interface OnAnimationEndListener {

    void onAnimationEnd();
}
