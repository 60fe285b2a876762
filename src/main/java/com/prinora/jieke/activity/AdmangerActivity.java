/*
 * Shows a menu of five entries that each open another screen of this package. Four of the entries
 * start a list activity directly through the shared onClick. The fabu entry opens a dialog built
 * from pop_fabu, whose three entries start creation screens and close the dialog. succeed() shows
 * the same layout as a centred PopupWindow over a dimmed background, whose entries only close it
 * and restore the dimming.
 */
package com.prinora.jieke.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class AdmangerActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindow mPopWindow;
    /**
     * Row views of activity_admanger, bound in initData; each uses this activity as its click
     * listener so onClick can dispatch on the view id.
     */
    LinearLayout hudongad, fabu, wailianad, zhanshiad, renwuad;
    @Override
    protected void initData() {
        // Below SDK 19 the root view gets a negative top padding equal to the status bar height,
        // which shifts the content up by that amount.
        if (VersionUtils.getPhoneSDK()<19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        title_color();
        // Touches outside the activity's window do not finish it; only back() or starting another
        // screen leaves it.
        setFinishOnTouchOutside(false);

        hudongad = (LinearLayout) findViewById(R.id.hudongad);
        fabu = (LinearLayout) findViewById(R.id.fabu);
        wailianad = (LinearLayout) findViewById(R.id.wailianad);
        zhanshiad = (LinearLayout) findViewById(R.id.zhanshiad);
        renwuad = (LinearLayout) findViewById(R.id.renwuad);
        wailianad.setOnClickListener(this);
        zhanshiad.setOnClickListener(this);
        renwuad.setOnClickListener(this);
        fabu.setOnClickListener(this);
        hudongad.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {

    }

    public void back(View v) { //关闭AdmangerActivity
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admanger;
    }

    /**
     * Builds and shows a dialog that offers three ad types; the renwuad row of the main screen has
     * no matching entry here.
     */
    private void fabu() {
        AlertDialog.Builder customDia = new AlertDialog.Builder(this);
        View viewDia = LayoutInflater.from(this).inflate(R.layout.pop_fabu, null);
        TextView view = (TextView) viewDia.findViewById(R.id.text_name);
        TextView view1 = (TextView) viewDia.findViewById(R.id.num_tv);
        // These locals shadow the fields of the same name and refer to rows inside the dialog
        // view, not the main layout.
        LinearLayout zhanshiad = (LinearLayout) viewDia.findViewById(R.id.zhanshiad);
        LinearLayout hudongad = (LinearLayout) viewDia.findViewById(R.id.hudongad);
        LinearLayout wailianad = (LinearLayout) viewDia.findViewById(R.id.wailianad);

        customDia.setView(viewDia);
        // show() both creates and displays the dialog; the returned instance is kept final so the
        // click handlers below can dismiss it.
        final AlertDialog dialog = customDia.show();

        zhanshiad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdmangerActivity.this, ZhanshiAdoneActivity.class);
                startActivity(i);
                // The dialog is dismissed after the new activity is started, so it is gone when
                // the user comes back to this screen.
                dialog.dismiss();
            }
        });
        hudongad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdmangerActivity.this, HudongAdActivity.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        wailianad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdmangerActivity.this, WailianAdoneActivity.class);
                startActivity(i);
                dialog.dismiss();
            }
        });

    }

    /**
     * Same pop_fabu content as fabu(), but shown as a PopupWindow whose entries start nothing;
     * every path out restores the alpha to 1 before dismissing.
     */
    private void succeed() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_fabu, null);

        // The final true makes the popup focusable, so it takes key and touch input while shown.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        //显示PopupWindow
        backgroundAlpha(0.5f);
        // Anchored to the fabu row only to reach its window; Gravity.CENTER with offsets 0,0
        // places it in the middle of the screen.
        mPopWindow.showAtLocation(fabu, Gravity.CENTER, 0, 0);
        mPopWindow.setFocusable(true);
        // Fully transparent background, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopWindow.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup content restores the dimming and closes it; returning
                // true consumes the event.
                backgroundAlpha(1f);
                mPopWindow.dismiss();
                return true;
            }
        });
        LinearLayout zhanshiad, hudongad, wailianad;
        zhanshiad = (LinearLayout) contentView.findViewById(R.id.zhanshiad);
        hudongad = (LinearLayout) contentView.findViewById(R.id.hudongad);
        wailianad = (LinearLayout) contentView.findViewById(R.id.wailianad);
        zhanshiad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                mPopWindow.dismiss();
            }
        });
        hudongad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                mPopWindow.dismiss();
            }
        });
        wailianad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                mPopWindow.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.zhanshiad: {
                Intent z = new Intent(this, ZhanshiAdlistActivity.class);
                startActivity(z);
                break;
            }
            case R.id.hudongad: {
                Intent h = new Intent(this, HudongAdlistActivity.class);
                startActivity(h);
                break;
            }
            case R.id.wailianad: {
                Intent w = new Intent(this, WailianAdlistActivity.class);
                startActivity(w);
                break;
            }
            case R.id.renwuad: {
                Intent r = new Intent(this, RenwuAdlistActivity.class);
                startActivity(r);
                break;
            }
            // Unlike the other cases this one starts nothing itself and defers to fabu(), which
            // shows the choice dialog.
            case R.id.fabu: {
                fabu();
            }
            break;
            default:
                break;
        }
    }
}
