/*
 * Shows a 12-hour TimePicker and prints the chosen time to standard output, on every change
 * through TimeListener and on each button press through OnChangeListener; the time is not stored
 * or passed on.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;

import java.util.Date;

public class TimespActivity extends BaseActivity{
        TimePicker timePick1;
        Button buttone1;
        Date startDate;
        @Override
        protected void initData() {
            timePick1= (TimePicker) findViewById(R.id.timePic1);
            buttone1= (Button) findViewById(R.id.buttone1);
            OnChangeListener clickListener =new OnChangeListener();
            buttone1.setOnClickListener(clickListener);
            // 12-hour mode changes only the display; the listener and getCurrentHour still report
            // hours from 0 to 23, so 3 PM prints as h:15.
            timePick1.setIs24HourView(false);
            TimeListener timeListener =new TimeListener();
            timePick1.setOnTimeChangedListener(timeListener);
        }

        class OnChangeListener implements View.OnClickListener{
            @Override
            public void onClick(View v) {
                int h=timePick1.getCurrentHour();
                int m=timePick1.getCurrentMinute();
                System.out.println("h:"+h+"   m:"+m);
            }
        }

        /**
         * Fires on each change of hour or minute as the user scrolls or types, not only when the
         * button is pressed.
         */
        class TimeListener implements TimePicker.OnTimeChangedListener{
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                System.out.println("h:"+hourOfDay+" "+"m:"+minute);
            }
        }


        @Override
        protected void initTitle() {

        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_timesp;
        }
    }
