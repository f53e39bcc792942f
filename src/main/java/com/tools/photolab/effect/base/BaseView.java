/*
 * Views implement setPresenter, and the base classes call it to fill their presenter field.
 */
package com.tools.photolab.effect.base;

public interface BaseView {
    void setPresenter();
}
