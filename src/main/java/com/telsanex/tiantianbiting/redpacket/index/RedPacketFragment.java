/*
 * Shows a fragment that only inflates fragment_red_packet. newInstance sets no arguments, and with
 * attachToRoot false the fragment manager attaches the view to the container.
 */
package com.telsanex.tiantianbiting.redpacket.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.tiantianbiting.R;

public class RedPacketFragment extends Fragment {

    public RedPacketFragment() {
    }

    public static RedPacketFragment newInstance() {
        return new RedPacketFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_red_packet, container, false);
    }
}
