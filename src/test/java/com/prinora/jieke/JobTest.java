package com.prinora.jieke;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The job tests' base: a test ends once the app's last replies have landed, so that none lands in the next test. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    @After
    public void repliesLand() {
        Phone.quiet();
    }
}
