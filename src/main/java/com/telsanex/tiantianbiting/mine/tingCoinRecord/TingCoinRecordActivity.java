/*
 * Shows the ting-coin record screen by inflating its layout; no data is loaded or bound in this
 * class.
 */
package com.telsanex.tiantianbiting.mine.tingCoinRecord;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telsanex.tiantianbiting.R;

public class TingCoinRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ting_coin_record);
    }
}
