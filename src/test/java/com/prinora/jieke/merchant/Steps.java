package com.prinora.jieke.merchant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import static com.prinora.jieke.Phone.call;

/** The merchant tests' steps: a logged-in user, the shop opened from the me tab, list rows, a buyer's order. */
class Steps {
    /** A phone where the user with this id logged in; ismerchant as the login left it. */
    static Phone phone(String userId, String ismerchant) {
        Phone p = Phone.login(userId);
        SPUtils.put(RuntimeEnvironment.getApplication(), "ismerchant", ismerchant);
        return p;
    }

    /** The tab bar's me tab, once it shows the user. */
    static void me(Phone p) {
        p.on(MainActivity.class);
        p.tap("ll_main_personal");
        p.until(() -> p.text("tv_userId").matches("用户ID:\\d+"));
    }

    /** The me tab's shop entry, as the shop owner (user 2, shop 1) opens it. */
    static DianPuActivity shop(Phone p) {
        p.start(MainActivity.class);
        me(p);
        p.tap("ll_shenqingshangjia");
        DianPuActivity d = p.on(DianPuActivity.class);
        p.until(() -> p.text("authenticationstatus").length() > 0);
        return d;
    }

    /** The texts of every row of the list (shown or scrolled away), a row a line. */
    static String rows(Phone p, String listId) {
        AdapterView<?> list = (AdapterView<?>) p.view(listId);
        StringBuilder b = new StringBuilder();
        if (list.getAdapter() != null) for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), b);
            b.append('\n');
        }
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    /** A paid order of user 1 (小明) for one of the product, by post (0) or in store (1); its id. */
    static String paidOrder(int productId, int type) {
        String no = call("submitExchangeProduct", "userId=1&productId=" + productId + "&exchangeType=" + type
                + "&number=1&postAddress=浙江省杭州市西湖区文一路1号&consignee=小明&mobile=13800000001").get("orderNo").getAsString();
        call("payExchangeOrder", "userId=1&orderNo=" + no);
        return no.substring(16);
    }
}
