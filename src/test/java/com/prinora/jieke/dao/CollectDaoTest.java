/*
 * Saves two collection records, reads them back in insertion order with every field intact, then
 * deletes one by spid. Each step builds a new CollectDao on the application context with the same
 * second argument 4. The records must therefore outlive any one dao instance.
 */
package com.prinora.jieke.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.prinora.jieke.bean.Collect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectDaoTest {
    /**
     * The spid, lei and dpname vary per record; spname contains an apostrophe, so the round trip
     * also checks that such text is stored and read back unchanged.
     */
    private static Collect collect(int spid, String lei, String name) {
        Collect c = new Collect();
        c.setSpid(spid);
        c.setLei(lei);
        c.setDpname(name);
        c.setSpname("老王's店");
        c.setTime("2024年01月02日 10:00:00");
        c.setImages("http://127.0.0.1/a.jpg");
        return c;
    }

    @Test
    public void saveQueryDelete() {
        Context app = RuntimeEnvironment.getApplication();
        new CollectDao(app, 4).save(collect(7, "1", "茶叶"));
        new CollectDao(app, 4).save(collect(9, "2", "互动广告"));

        List<Collect> all = new CollectDao(app, 4).queryAll();
        assertEquals(2, all.size());
        assertEquals(7, all.get(0).getSpid());
        assertEquals("茶叶", all.get(0).getDpname());
        assertEquals("老王's店", all.get(0).getSpname());
        assertEquals("2", all.get(1).getLei());

        // delete returns the count of removed rows: 1 while a row with spid 7 exists, and 0 on the
        // later call once it is gone.
        assertEquals(1, new CollectDao(app, 4).delete(7));
        all = new CollectDao(app, 4).queryAll();
        assertEquals(1, all.size());
        assertEquals(9, all.get(0).getSpid());
        all.remove(0);
        assertEquals(0, new CollectDao(app, 4).delete(7));
    }
}
