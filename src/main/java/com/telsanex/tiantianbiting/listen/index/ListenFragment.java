/*
 * Fragment with no state or logic beyond inflating its layout. newInstance is a plain factory that
 * passes no arguments. The empty public constructor lets Android recreate the fragment after its
 * state is restored.
 */
package com.telsanex.tiantianbiting.listen.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.tiantianbiting.R;

/**
 * 天天听：只显示 fragment_listen 布局
 */
public class ListenFragment extends Fragment {

    public ListenFragment() {
    }

    public static ListenFragment newInstance() {
        return new ListenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listen, container, false);
    }
}
