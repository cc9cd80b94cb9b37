// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: told
// the indexes of the chosen options (only the first level is used here, the others are 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
