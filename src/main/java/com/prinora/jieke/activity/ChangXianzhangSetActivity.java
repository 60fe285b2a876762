/*
 * Shows a read-only screen of on-site exchange details: contact number, date, address and one or
 * two times. It reads them from static fields of ChangChanping3Activity in initData, so those
 * fields must be set before this activity starts.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

public class ChangXianzhangSetActivity extends BaseActivity {

    TextView dh_tel, dh_phone, riqi, stime, xtime, adress;
    LinearLayout phone_ll;

    @Override
    protected void initData() {
        // On SDK levels below 19, the root view gets a negative top padding equal to the status
        // bar height.
        if (VersionUtils.getPhoneSDK() <19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        title_color();
        dh_tel = (TextView) findViewById(R.id.dh_tel);
        dh_phone = (TextView) findViewById(R.id.dh_phone);
        riqi = (TextView) findViewById(R.id.riqi);
        stime = (TextView) findViewById(R.id.stime);
        xtime = (TextView) findViewById(R.id.xtime);
        adress = (TextView) findViewById(R.id.adress);
        phone_ll = (LinearLayout) findViewById(R.id.phone_ll);

        dh_tel.setText(ChangChanping3Activity.sceneExchangeMobile);
        // Hiding phone_ll means dh_phone is never shown, even though it is looked up.
        phone_ll.setVisibility(View.GONE);
        riqi.setText(ChangChanping3Activity.sceneExchangeDate);
        adress.setText(ChangChanping3Activity.sceneExchangeAddress);
        Logger.d("只是什么" + ChangChanping3Activity.sceneExchangeMobile
                + ChangChanping3Activity.sceneExchangeDate + ChangChanping3Activity.sceneExchangeTime);
        // sceneExchangeTime must not be null here. Splitting "09:00,18:00" fills stime with
        // "09:00" and xtime with "18:00". A value with no comma fills only stime, and an empty
        // value sets stime to "". Three or more parts leave both views unchanged.
        String[] times = ChangChanping3Activity.sceneExchangeTime.split(",");
        Logger.d("只是什么" + ChangChanping3Activity.sceneExchangeMobile
                + ChangChanping3Activity.sceneExchangeDate);
        if (times.length == 1) {
            stime.setText(times[0]);
        } else if (times.length == 2) {
            stime.setText(times[0]);
            xtime.setText(times[1]);
        }
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xianzhang_set;
    }

}
