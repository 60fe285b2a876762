/*
 * Tests publishing a new product through the three publish screens: details, images, then delivery
 * options. Each step refuses to move on until its required parts are given. Publishing makes the
 * product live; saving keeps it off the shelf and unreviewed. Both kinds are checked on the server
 * and in the shop's product list.
 */
package com.prinora.jieke.merchant;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.BaobeiGuanliActivity;
import com.prinora.jieke.activity.Chanping3Activity;
import com.prinora.jieke.activity.ChanpingActivity;
import com.prinora.jieke.activity.ChanpingtwoActivity;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.FabuSuccessActivity;
import com.prinora.jieke.activity.XianzhangSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductTest extends JobTest {
    @Test
    public void aPublishedProductIsOnTheServerWithItsImagesAndInTheShopsList() {
        Phone p = phone("2", "1");
        shop(p);
        p.tap("changping_ll");
        p.on(ChanpingActivity.class);
        p.type("productname_fb", "西湖醋鱼");
        p.type("tese", "现做现卖");
        p.type("exchangeprice_fb", "68");
        p.type("stocknum_fb", "15");
        p.type("description_fb", "一条鲜活草鱼。");
        // The yuan field shows the typed price times 100, so 68 becomes 6800, the value stored as
        // exchangeprice.
        assertEquals("6800", p.text("yuan"));
        p.tap("next");
        p.on(ChanpingtwoActivity.class);
        p.tap("next");
        assertEquals("请上传轮播图片", p.toast());
        p.pickPhoto("fb_image1");
        p.pickPhoto("fb_image2");
        // Two carousel images and one thumbnail are uploaded. Only the two carousel images end up
        // in imageurl.
        p.pickPhoto("smail_image");
        p.tap("next");
        p.on(Chanping3Activity.class);
        p.tap("youju");
        p.type("post_fb", "6");
        p.tap("xianchang");
        p.tap("set");
        p.on(XianzhangSetActivity.class);
        // The in-store settings screen shows the shop's address and hours, and publishing stores
        // that address as the exchange address.
        assertTrue(p.screen().contains("杭州市西湖区文三路100号 | ") && p.screen().contains("14:00-20:00"));
        p.back();
        p.tap("fabu_sj");
        p.on(FabuSuccessActivity.class);
        JsonObject n = db("products", 9); // ids go on after the seed's products (1-6) and interaction ads (7, 8)
        assertEquals("西湖醋鱼", n.get("name").getAsString());
        assertEquals(1, n.get("merchantid").getAsInt());
        assertEquals(6800, n.get("exchangeprice").getAsInt());
        assertEquals(6, n.get("postage").getAsInt());
        assertEquals("杭州市西湖区文三路100号", n.get("sceneeechangeaddress").getAsString());
        assertEquals(2, n.get("imageurl").getAsString().split(",").length);
        // A published product has status 1 and is listed with its price, postage, both exchange
        // ways and stock.
        assertEquals(1, n.get("status").getAsInt());
        p.tap("wancheng_tv");
        p.on(DianPuActivity.class);
        p.tap("baobei_ll");
        p.on(BaobeiGuanliActivity.class);
        p.until(() -> rows(p, "list_shangping").contains("西湖醋鱼 价格： 6800 邮费： 6 兑换方式： 邮局,现场 库存： 15"));
    }

    @Test
    public void aSavedProductWaitsOffTheShelfAndEachStepWantsItsParts() {
        Phone p = phone("2", "1");
        shop(p);
        p.tap("changping_ll");
        p.on(ChanpingActivity.class);
        // The first step checks the product name before any other field.
        p.tap("next");
        assertEquals("请输入产品名称", p.toast());
        p.type("productname_fb", "桂花糕");
        p.type("tese", "软糯");
        p.type("exchangeprice_fb", "12");
        p.type("stocknum_fb", "30");
        p.type("description_fb", "一盒六块。");
        p.tap("next");
        p.on(ChanpingtwoActivity.class);
        p.pickPhoto("fb_image1");
        p.tap("next");
        assertEquals("请上传缩略图片", p.toast());
        p.pickPhoto("smail_image");
        p.tap("next");
        p.on(Chanping3Activity.class);
        // The last step wants an exchange way first, and a postage once 邮局 is chosen.
        p.tap("save_sj");
        assertEquals("请选择兑换方式", p.toast());
        p.tap("youju");
        p.tap("save_sj");
        assertEquals("请填写邮费", p.toast());
        p.type("post_fb", "5");
        p.tap("save_sj");
        p.on(DianPuActivity.class);
        // Saving instead of publishing leaves status and verifystatus at 0. The product then
        // appears only under the off-shelf tab, marked 未审核.
        assertEquals(0, db("products", 9).get("status").getAsInt());
        assertEquals(0, db("products", 9).get("verifystatus").getAsInt());
        p.tap("baobei_ll");
        p.on(BaobeiGuanliActivity.class);
        p.tap("txt_xiajia");
        p.until(() -> rows(p, "list_shangping").contains("桂花糕 价格： 1200 邮费： 5 兑换方式： 邮局 库存： 30 未审核"));
    }
}
