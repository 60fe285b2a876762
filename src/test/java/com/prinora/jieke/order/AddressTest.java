/*
 * Drives the address screens through the simulated phone as user 1 and checks both what the list
 * shows and the addresses the server stores. The first test adds a second address marked default.
 * It then moves the default back to the existing address while changing its region, and deletes
 * the added one. The second test checks that incomplete forms are refused with a toast and leave
 * storage unchanged. It also checks that a user without addresses sees the empty-list notice.
 */
package com.prinora.jieke.order;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AddAddressActivity;
import com.prinora.jieke.activity.AddressManageActivity;
import com.prinora.jieke.activity.ChangeAddressActivity;
import com.prinora.jieke.activity.SetActivity;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends JobTest {
    /**
     * Serialises the server's whole addresses array, so a test can compare storage as one string
     * before and after a flow.
     */
    static String addresses() {
        return Phone.server().db.get("addresses").toString();
    }

    @Test
    public void addEditDeleteAddress() {
        Phone p = Phone.login("1");
        p.start(SetActivity.class);
        p.tap("ll_to_address");
        p.on(AddressManageActivity.class);
        p.tap("bt_address");
        p.on(AddAddressActivity.class);
        p.type("et_consignee", "小红");
        p.type("et_phone", "13900000009");
        p.tap("tv_add_address");
        p.tapText("广东省");
        p.tapText("广州市");
        p.tapText("天河区");
        p.on(AddAddressActivity.class);
        // The picker fills the region field with province, city and district joined by commas.
        assertEquals("广东省,广州市,天河区", p.text("tv_add_address"));
        p.type("et_detailed_address", "体育西路2号");
        p.type("et_zip_code", "510000");
        p.tap("rb_address_y");
        p.tap("bt_save_address");
        p.on(AddressManageActivity.class);
        // The default tag appears only before the new address's region, so saving with the default
        // radio checked made the new address the default.
        p.until(() -> p.screen().contains("小明 | 13800000001 | 浙江省,杭州市,西湖区 | 文一路1号 | 小红 | 13900000009 | [默认] | 广东省,广州市,天河区 | 体育西路2号"));

        p.tapText("小明");
        p.on(ChangeAddressActivity.class);
        p.until(() -> p.text("et_detailed_address").equals("文一路1号"));
        p.tap("iv_add_address");
        p.tapText("浙江省");
        p.tapText("宁波市");
        p.tapText("鄞州区");
        p.on(ChangeAddressActivity.class);
        p.tap("rb_address_y");
        p.tap("bt_save_address");
        p.on(AddressManageActivity.class);
        // After the first address is saved as default, the tag moves ahead of its new region, and
        // the second address follows without a tag.
        p.until(() -> p.screen().contains("小明 | 13800000001 | [默认] | 浙江省,宁波市,鄞州区 | 文一路1号 | 小红 | 13900000009 | 广东省"));

        p.tapText("小红");
        p.on(ChangeAddressActivity.class);
        p.until(() -> p.text("et_consignee").equals("小红"));
        p.tap("ll_address_del");
        p.on(AddressManageActivity.class);
        // Waits until the list has reloaded without the deleted consignee before reading storage.
        p.until(() -> !p.screen().contains("小红"));
        // Only address 1 remains, holding the region chosen above and isdefault 1; its street and
        // zip code are unchanged.
        assertEquals("[{\"id\":1,\"userid\":1,\"area\":\"浙江省,宁波市,鄞州区\",\"streetaddress\":\"文一路1号\",\"consignee\":\"小明\","
                + "\"mobile\":\"13800000001\",\"zipcode\":\"310000\",\"isdefault\":1}]", addresses());
    }

    @Test
    public void emptyFieldsAreRefusedAndNoAddressIsSaid() {
        Phone p = Phone.login("1");
        String before = addresses();
        p.start(AddressManageActivity.class);
        p.tapText("小明");
        p.on(ChangeAddressActivity.class);
        p.until(() -> p.text("et_phone").equals("13800000001"));
        p.type("et_phone", "");
        p.tap("bt_save_address");
        assertEquals("请填写完整的收货信息", p.toast());
        p.back();
        p.tap("bt_address");
        p.on(AddAddressActivity.class);
        p.type("et_consignee", "小红");
        p.tap("bt_save_address");
        assertEquals("请填写完整的联系人信息", p.toast());
        // Lets pending requests finish, so a save that was wrongly sent would show up in the
        // comparison below.
        p.run(300);
        assertEquals(before, addresses());

        // Switches the stored user id to 3, whose address list is shown empty.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", "3");
        p.start(AddressManageActivity.class);
        p.until(() -> p.screen().contains("暂无收货地址，请添加"));
    }
}
