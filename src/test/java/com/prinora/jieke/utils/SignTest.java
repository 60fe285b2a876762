/*
 * Checks that the signature input is the URL's query without its path, action or trailing sign
 * parameter, so two requests that differ only in action hash to the same MD5 value.
 */
package com.prinora.jieke.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignTest {

    @Test
    public void signHashesTheQueryWithoutActionOrSign() {
        String sales = "http://203.0.113.10:8092/index.php/App/Test//querySalesRanking?channelCode=0001&area=0571&sign=";
        String earning = "http://203.0.113.10:8092/index.php/App/Test/queryEarningRanking?channelCode=0001&area=0571&sign=";
        assertEquals("channelCode=0001&area=0571", MySubString.str(sales));
        assertEquals("d484fceff1aea2c885bba7b47424d8bb", Md5Utils.MD5(MySubString.str(sales)));
        assertEquals(Md5Utils.MD5(MySubString.str(sales)), Md5Utils.MD5(MySubString.str(earning)));
    }
}
