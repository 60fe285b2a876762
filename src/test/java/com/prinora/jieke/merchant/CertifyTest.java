/*
 * Tests a shop's certification: entering registration numbers, attaching photos and submitting.
 * The merchant's authenticationstatus is set on the server first to put the shop in a known
 * uncertified state, and the stored record is read afterwards.
 */
package com.prinora.jieke.merchant;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.DianpurenzhengActivity;
import com.prinora.jieke.activity.TijiaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CertifyTest extends JobTest {
    @Test
    public void anUncertifiedShopSendsItsLicenceAndIsCertified() {
        Phone p = phone("2", "1");
        db("merchants", 1).addProperty("authenticationstatus", 0);
        // The shop screen opened here is kept so the end of the test can require a different,
        // freshly opened DianPuActivity.
        DianPuActivity d = shop(p);
        p.tap("renzheng_dp");
        p.on(DianpurenzhengActivity.class);
        p.type("zhucehao", "330106000000009");
        p.type("dengjihao", "330106000000010");
        p.pickPhoto("yingye_ll");
        p.pickPhoto("swdjz_ll");
        p.pickPhoto("image1");
        p.tap("tijiao");
        p.on(TijiaoActivity.class);
        // A submission sets the status to 2, stores the licence number and saves all three photos
        // as one comma-separated field.
        assertEquals(2, db("merchants", 1).get("authenticationstatus").getAsInt());
        assertEquals("330106000000009", db("merchants", 1).get("businesslicenseno").getAsString());
        assertEquals(3, db("merchants", 1).get("certimages").getAsString().split(",").length);
        p.tap("wancheng_tv");
        p.until(() -> p.top() instanceof DianPuActivity && p.top() != d && p.screen().contains("已认证"));
    }

    @Test
    public void aMissingPhotoIsRefused() {
        Phone p = phone("2", "1");
        db("merchants", 1).addProperty("authenticationstatus", 3);
        shop(p);
        p.tap("renzheng_dp");
        p.on(DianpurenzhengActivity.class);
        p.type("zhucehao", "330106000000009");
        p.type("dengjihao", "330106000000010");
        p.pickPhoto("yingye_ll");
        // With one of the three photos missing, the submit is refused with a toast and the server
        // status stays at the 3 set above.
        p.tap("tijiao");
        assertEquals("请选择认证图片", p.toast());
        assertEquals(3, db("merchants", 1).get("authenticationstatus").getAsInt());
    }
}
