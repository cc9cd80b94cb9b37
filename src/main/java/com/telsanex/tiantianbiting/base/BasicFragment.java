/*
 * Base fragment that inflates the layout id its subclass returns from getLayoutId, binds its
 * ButterKnife fields through onBindView, and releases those bindings in onDestroy.
 */
package com.telsanex.tiantianbiting.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BasicFragment extends Fragment {
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view;
        int layoutId = getLayoutId(savedInstanceState);
        // A layout id of 0 or less skips both inflation and binding and falls back to Fragment's
        // default view, which is null.
        if(layoutId>0){
            view = inflater.inflate(layoutId, container, false);
            onBindView(view);
        }else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * A subclass that overrides this must call super, or unbinder stays null and onDestroy skips
     * unbinding.
     */
    protected void onBindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public abstract int getLayoutId(Bundle savedInstanceState);
}
