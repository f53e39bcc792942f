package com.tools.photolab.effect.presenter;

import com.tools.photolab.effect.base.BasePresenterImpl;
import com.tools.photolab.effect.base.BaseView;

/**
 * Presenter of the screens that load nothing themselves.
 */
public class IdlePresenter extends BasePresenterImpl<BaseView> {
}
