/*
 * Second step of publishing a display ad: collects an address, a begin date, an end date and a yes
 * or no choice, then passes them as extras to the summary screen. The address arrives as an Addres
 * event from EventBus after AddAddressActivity2 is opened, so the activity registers in initData
 * and unregisters in onDestroy. Each date is picked in a popup wheel that starts from the date
 * already in its field, when that text parses. The wheel writes the chosen value back into the
 * same field, and next later sends that value.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.date.JudgeDate;
import com.prinora.jieke.date.ScreenInfo;
import com.prinora.jieke.date.WheelMain;
import com.prinora.jieke.event.Addres;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZhanshiAdtwoActivity extends BaseActivity implements View.OnClickListener {
    TextView next;
    /**
     * Stored under "adressid" in preferences just before the address screen opens.
     */
    private String adressid = "6";
    LinearLayout adresss;
    TextView adress_tv;
    LinearLayout begintime;
    LinearLayout endtime;
    TextView end_tv;
    TextView begin_tv;

    private RadioGroup choose;
    private RadioButton yes;
    private RadioButton no;
    TextView title_tv;
    /**
     * Stays 0 until the radio group changes, so moving on without a choice sends the same value as
     * yes.
     */
    int s;

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        // Registration must happen before the address screen can post its event, and it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        adresss = (LinearLayout) findViewById(R.id.adress);
        adress_tv = (TextView) findViewById(R.id.adress_tv);
        begintime = (LinearLayout) findViewById(R.id.begin_time);
        endtime = (LinearLayout) findViewById(R.id.end_time);
        end_tv = (TextView) findViewById(R.id.end_tv);
        begin_tv = (TextView) findViewById(R.id.begin_tv);
        choose = (RadioGroup) findViewById(R.id.choose);
        yes = (RadioButton) findViewById(R.id.yes);
        no = (RadioButton) findViewById(R.id.no);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("展示广告发布");
        endtime.setOnClickListener(this);
        begintime.setOnClickListener(this);
        adresss.setOnClickListener(this);
        // s records the checked option: 0 for yes, 1 for no
        choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button images are swapped by hand so that only the checked option shows the
                // selected drawable.
                if (checkedId == yes.getId()) {
                    yes.setButtonDrawable(R.drawable.selected_xb);
                    no.setButtonDrawable(R.drawable.unchecked_xb);
                    s = 0;
                } else if (checkedId == no.getId()) {
                    no.setButtonDrawable(R.drawable.selected_xb);
                    yes.setButtonDrawable(R.drawable.unchecked_xb);
                    s = 1;
                }
            }
        });
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Writes the address picked on the address screen into adress_tv, which next forwards.
     */
    @Subscribe
    public void onEvent(Addres event) {
        adress_tv.setText(event.getAddress());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hudongtwo;
    }

    private PopupWindow mPopWindow;
    private Button ok, cancal;
    WheelMain wheelMain;

    /**
     * times is both input and output: its text seeds the wheel, and ok overwrites it.
     */
    private void time(final TextView times) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ok = (Button) contentView.findViewById(R.id.ok);
        cancal = (Button) contentView.findViewById(R.id.cancal);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(contentView);
        wheelMain.screenheight = screenInfo.getHeight();

        String time = times.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // Only text matching yyyy-MM-dd seeds the wheel. Empty or other text, or a parse failure,
        // leaves the calendar at the current date.
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a March date passes 2 as the month.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        wheelMain.initDateTimePicker(year, month, day);

        mPopWindow.setContentView(contentView);
        // The width set here replaces the wrap-content width from the constructor, so the picker
        // spans the window.
        mPopWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every close path calls backgroundAlpha(1f) to undo the 0.5f set here.
        backgroundAlpha(0.5f);
        mPopWindow.showAtLocation(times, Gravity.CENTER, 0, 0);
        mPopWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // A touch that reaches the content view itself dismisses the picker without saving the
        // wheel's value.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
                return true;
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text from wheelMain.getTime() becomes the field value that next sends, and a
                // later opening of the picker tries to parse it.
                times.setText(wheelMain.getTime());
                mPopWindow.dismiss();
                backgroundAlpha(1f);

            }
        });
        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                mPopWindow.dismiss();

            }
        });


    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * next sends the current text of the three fields, plus s, with no checks, so untouched fields
     * travel as whatever the layout shows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next:
                Intent n = new Intent(this, ZhanshiAd3Activity.class);
                n.putExtra("adress", adress_tv.getText().toString()).putExtra("begin", begin_tv.getText().toString())
                        .putExtra("end", end_tv.getText().toString()).putExtra("s", s);
                startActivity(n);
                break;
            case R.id.adress:
                // The id is saved before AddAddressActivity2 opens, and the chosen address comes
                // back through onEvent, not through an activity result.
                SPUtils.put(ZhanshiAdtwoActivity.this, "adressid", adressid);
                UIUtils.startActivity(ZhanshiAdtwoActivity.this, AddAddressActivity2.class);
                break;
            case R.id.begin_time:
                time(begin_tv);
                break;
            case R.id.end_time:
                time(end_tv);
                break;
            default:
                break;
        }
    }

    /**
     * Initialized with the instance, so it exists before time() can be called from a click.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
