/*
 * Activity, despite its name, that only shows the dialog_input_table layout as its whole screen.
 */
package com.galdavo.okcityb.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.galdavo.okcityb.R;

public class MemberDataFragment extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_table);
    }
}
