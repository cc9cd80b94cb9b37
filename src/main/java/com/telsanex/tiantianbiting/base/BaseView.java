/*
 * Contract for views, typed by the BasePresenter subtype they receive through setPresenter.
 */
package com.telsanex.tiantianbiting.base;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);
}
