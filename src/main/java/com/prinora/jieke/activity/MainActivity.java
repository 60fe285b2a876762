/*
 * Runs the main screen's four-tab bottom bar, where each tab shows one of four fragments in the
 * same container and the other three are hidden. setSelect does the switching in a single
 * transaction: it hides every fragment it knows of, dims every icon, then adds (on first use) and
 * shows the chosen fragment and highlights its icon. Taps, EventBus ToPage events and the initial
 * setup all go through setSelect, and currentButton remembers the active tab. A FinishMainAct
 * event closes the activity, and two back presses within 2000 ms exit the process.
 */
package com.prinora.jieke.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.event.FinishMainAct;
import com.prinora.jieke.event.ToPage;
import com.prinora.jieke.fragment.HomeFragment;
import com.prinora.jieke.fragment.MakeMoneyFragment;
import com.prinora.jieke.fragment.MallFragment;
import com.prinora.jieke.fragment.PersonalFragment;
import com.prinora.jieke.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_main_home;
    private ImageView iv_main_make_money;
    private ImageView iv_main_mall;
    private ImageView iv_main_personal;
    private TextView tv_main_home;
    private TextView tv_main_make_money;
    private TextView tv_main_mall;
    private TextView tv_main_personal;
    /**
     * Each fragment field stays null until its tab is first shown or the fragment is found by its
     * tag in the fragment manager.
     */
    private HomeFragment homeFragment = null;       //首页Fragment
    private MakeMoneyFragment makeMoneyFragment = null;     //赚钱Fragment
    private MallFragment mallFragment = null;       //商城Fragment
    private PersonalFragment personalFragment = null;       //我的Fragment
    private FragmentManager mFm;        //Fragment管理者
    private FragmentTransaction mFt;        //开启一个事务
    /**
     * Starts at 1 to match the setSelect(1) call in initData, so a first tap on the home tab does
     * nothing.
     */
    private int currentButton = 1;
    /**
     * These values are what setSelect's switch accepts and what a ToPage event's page must carry
     * to show a tab.
     */
    private final int CURRENT_HOME = 1;
    private final int CURRENT_MAKE_MONEY = 2;
    private final int CURRENT_MALL = 3;
    private final int CURRENT_PERSONAL = 4;

    /**
     * Time of the last back press that showed the toast; at 0 the first press always gives more
     * than 2000 ms and only shows the toast.
     */
    private long exitTime = 0;


    @Override
    protected void initData() {

        title_color();
        // Registration is what delivers the two onEvent handlers below; onDestroy undoes it.
        EventBus.getDefault().register(this);
        //初始化控件
        findView();
        // The bottom bar is found before this call because setSelect writes to the icon and text
        // views.
        setSelect(1);
    }

    private void findView() {
        getIntent();
        //底部导航的按钮
        iv_main_home = (ImageView) findViewById(R.id.iv_main_home);
        iv_main_make_money = (ImageView) findViewById(R.id.iv_main_make_money);
        iv_main_mall = (ImageView) findViewById(R.id.iv_main_mall);
        iv_main_personal = (ImageView) findViewById(R.id.iv_main_personal);
        tv_main_home = (TextView) findViewById(R.id.tv_main_home);
        tv_main_make_money = (TextView) findViewById(R.id.tv_main_make_money);
        tv_main_mall = (TextView) findViewById(R.id.tv_main_mall);
        tv_main_personal = (TextView) findViewById(R.id.tv_main_personal);

        // Clicks are taken on the whole tab layouts, not on the icons, and onClick tells them
        // apart by view id.
        findViewById(R.id.ll_main_home).setOnClickListener(this);
        findViewById(R.id.ll_main_make_money).setOnClickListener(this);
        findViewById(R.id.ll_main_mall).setOnClickListener(this);
        findViewById(R.id.ll_main_personal).setOnClickListener(this);

    }

    @Override
    protected void initTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 选定一个Button
     */
    public void setSelect(int select) {
        // Activity中获取mFragmentManager方法
        mFm = getSupportFragmentManager();
        // 开启一个事务
        mFt = mFm.beginTransaction();
        // findFragmentByTag picks up fragments the manager already holds, for example after the
        // activity is recreated, so they are reused instead of being added a second time under the
        // same tag.
        if (homeFragment == null) {
            homeFragment = (HomeFragment) mFm.findFragmentByTag("home");
        }
        if (makeMoneyFragment == null) {
            makeMoneyFragment = (MakeMoneyFragment) mFm.findFragmentByTag("make_money");
        }
        if (mallFragment == null) {
            mallFragment = (MallFragment) mFm.findFragmentByTag("mall");
        }
        if (personalFragment == null) {
            personalFragment = (PersonalFragment) mFm.findFragmentByTag("personal");
        }
        //隐藏所有的Fragment（重置）
        hideFragment();
        //重置所有的图片
        resetImgs();
        // 设置点击时要改变显示的内容和文本颜色
        switch (select) {
            // A select value other than 1 to 4 matches no case, so the commit leaves every
            // fragment hidden and every icon dimmed.
            case CURRENT_HOME:

                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The tag must match the one searched above, or a recreated activity would add
                    // a duplicate home fragment.
                    mFt.add(R.id.content, homeFragment, "home");
                }
                iv_main_home.setImageResource(R.drawable.home_a);
                tv_main_home.setTextColor(UIUtils.getColor(R.color.lanse));
                // The fragment was hidden earlier in this same transaction, and this show is
                // applied after it, so it ends up visible.
                mFt.show(homeFragment);
                break;

            case CURRENT_MAKE_MONEY:

                if (makeMoneyFragment == null) {
                    makeMoneyFragment = new MakeMoneyFragment();
                    mFt.add(R.id.content, makeMoneyFragment, "make_money");
                }
                iv_main_make_money.setImageResource(R.drawable.zhuanba_a);
                tv_main_make_money.setTextColor(UIUtils.getColor(R.color.lanse));
                mFt.show(makeMoneyFragment);
                break;

            case CURRENT_MALL:

                if (mallFragment == null) {
                    mallFragment = new MallFragment();
                    mFt.add(R.id.content, mallFragment, "mall");
                }
                iv_main_mall.setImageResource(R.drawable.mall_a);
                tv_main_mall.setTextColor(UIUtils.getColor(R.color.lanse));
                mFt.show(mallFragment);
                break;

            case CURRENT_PERSONAL:

                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    mFt.add(R.id.content, personalFragment, "personal");
                }
                iv_main_personal.setImageResource(R.drawable.personalcenter_a);
                tv_main_personal.setTextColor(UIUtils.getColor(R.color.lanse));
                mFt.show(personalFragment);
                break;
        }
        //提交事务
        mFt.commit();
    }

    //将所有的图片换成暗色
    private void resetImgs() {
        // Sets every tab to its "_b" icon and the huise color; setSelect then gives only the
        // chosen tab its "_a" icon and the lanse color.
        iv_main_home.setImageResource(R.drawable.home_b);
        iv_main_make_money.setImageResource(R.drawable.zhuanba_b);
        iv_main_mall.setImageResource(R.drawable.mall_b);
        iv_main_personal.setImageResource(R.drawable.personalcenter_b);
        tv_main_home.setTextColor(UIUtils.getColor(R.color.huise));
        tv_main_make_money.setTextColor(UIUtils.getColor(R.color.huise));
        tv_main_mall.setTextColor(UIUtils.getColor(R.color.huise));
        tv_main_personal.setTextColor(UIUtils.getColor(R.color.huise));
    }

    //隐藏所有的Fragment
    private void hideFragment() {
        // Only fragments that already exist can be hidden; mFt must already hold the transaction
        // that setSelect began.
        if (homeFragment != null) {
            mFt.hide(homeFragment);
        }
        if (makeMoneyFragment != null) {
            mFt.hide(makeMoneyFragment);
        }
        if (mallFragment != null) {
            mFt.hide(mallFragment);
        }
        if (personalFragment != null) {
            mFt.hide(personalFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_home:
                // Tapping the tab that is already active skips the transaction; currentButton is
                // updated only after the switch.
                if (currentButton != CURRENT_HOME) {
                    setSelect(CURRENT_HOME);
                    currentButton = CURRENT_HOME;
                }
                break;
            case R.id.ll_main_make_money:

                if (currentButton != CURRENT_MAKE_MONEY) {
                    setSelect(CURRENT_MAKE_MONEY);
                    currentButton = CURRENT_MAKE_MONEY;
                }
                break;
            case R.id.ll_main_mall:
                if (currentButton != CURRENT_MALL) {
                    setSelect(CURRENT_MALL);
                    currentButton = CURRENT_MALL;
                }
                break;

            case R.id.ll_main_personal:
                if (currentButton != CURRENT_PERSONAL) {
                    setSelect(CURRENT_PERSONAL);
                    currentButton = CURRENT_PERSONAL;
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so the fragment transaction is safe to run here. Unlike
     * onClick, it has no check for the current tab and stores whatever page number it gets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToPage page){
        int mPage = page.getPage();
        setSelect(mPage);
        currentButton = mPage;
    }

    /**
     * Lets other screens close this activity through an event instead of holding a reference to
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishMainAct finish){
        finish();
    }

    /**
     * 点击退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with exitTime 0, a press at t=10000 shows the toast and stores 10000; a press
        // at 11500 (1500 ≤ 2000) exits; a press at 12500 instead (2500 > 2000) shows the toast
        // again.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // 结束应用程序
                System.exit(0);
            }
            // Returning true consumes the back press, so the default finish never runs; other keys
            // go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the bus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
