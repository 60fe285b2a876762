/*
 * Shows the activity_addel layout and nothing else, with no fields, listeners or data loading.
 */
package com.prinora.jieke.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prinora.jieke.R;

public class AddelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addel);
    }
}
