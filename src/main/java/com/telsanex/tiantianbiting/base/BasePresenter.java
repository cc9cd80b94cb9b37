/*
 * Contract for presenters: a single start() hook, and the type BaseView is parameterised by.
 */
package com.telsanex.tiantianbiting.base;

public interface BasePresenter {
    void start();
}
