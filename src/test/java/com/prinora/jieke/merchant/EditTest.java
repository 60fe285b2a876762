/*
 * Tests editing product 3 (手工点心礼包) through the three-step edit screens of the shop's product
 * management. Only the name, the stock and the second carousel image are changed. The saved server
 * record must carry the changes while the price, the first image, the thumbnail, the postage and
 * the in-store flag keep their earlier values.
 */
package com.prinora.jieke.merchant;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.BaobeiGuanliActivity;
import com.prinora.jieke.activity.ChangChanping3Activity;
import com.prinora.jieke.activity.ChangChanpingActivity;
import com.prinora.jieke.activity.ChangChanpingtwoActivity;
import com.prinora.jieke.activity.ChangXianzhangSetActivity;
import com.prinora.jieke.activity.DianPuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class EditTest extends JobTest {
    @Test
    public void theChangesAreSavedAndTheImagesNotReplacedStay() {
        Phone p = phone("2", "1");
        shop(p);
        p.tap("baobei_ll");
        p.on(BaobeiGuanliActivity.class);
        p.tapIn("手工点心礼包", "baobeidetail");
        p.on(ChangChanpingActivity.class);
        // The price field showing 3900 marks that the product's data has loaded, so typing does
        // not race the loading.
        p.until(() -> p.text("yuan").equals("3900"));
        p.type("productname_fb", "手工点心大礼包");
        p.type("stocknum_fb", "25");
        p.tap("next");
        p.on(ChangChanpingtwoActivity.class);
        // Only the second carousel image is replaced. The first keeps its server path, which is
        // checked after saving.
        p.pickPhoto("fb_image2");
        p.tap("next");
        p.on(ChangChanping3Activity.class);
        assertEquals("8", p.text("post_fb"));
        p.tap("set");
        p.on(ChangXianzhangSetActivity.class);
        // The in-store settings screen is only looked at here, showing the shop's address and
        // hours.
        p.until(() -> p.screen().contains("杭州市西湖区文三路100号 | ") && p.screen().contains("14:00-20:00"));
        p.back();
        p.tap("save_sj");
        p.on(DianPuActivity.class);
        JsonObject n = db("products", 3);
        assertEquals("手工点心大礼包", n.get("name").getAsString());
        assertEquals(25, n.get("stocknum").getAsInt());
        assertEquals(3900, n.get("exchangeprice").getAsInt());
        String[] images = n.get("imageurl").getAsString().split(",");
        // imageurl holds both carousel images joined by a comma: the untouched p3a.png first, then
        // the newly uploaded .jpg.
        assertTrue(images.length == 2 && images[0].endsWith("/img/p3a.png") && images[1].endsWith(".jpg"));
        assertTrue(n.get("smallimageurl").getAsString().endsWith("/img/p3s.png"));
        assertEquals(8, n.get("postage").getAsInt());
        assertEquals(1, n.get("isscene").getAsInt());
    }
}
