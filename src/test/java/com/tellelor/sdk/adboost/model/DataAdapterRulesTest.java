/*
 * Checks the DataAdapter rules the self-ad jobs rest on, against the app config AdboostTestBase
 * serves: filtering by page and by installed package, one-time task completion, and the rotation
 * of next ads. Installs are simulated by adding to Constant.INSTALL_PACKAGE_NAMES, which the base
 * setup clears before each test.
 */
package com.tellelor.sdk.adboost.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fineboost.core.plugin.Constant;
import com.tellelor.sdk.adboost.AdboostTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the self-ad jobs rest on, on the app config of the job tests. */
@RunWith(RobolectricTestRunner.class)
public class DataAdapterRulesTest extends AdboostTestBase {

    @Test
    public void adsAreFilteredByConditionPageControlAndInstall() {
        List<SelfAdData> natives = DataAdapter.getSelfAdData("native");
        assertEquals(1, natives.size());
        assertEquals("Native One", natives.get(0).title);
        assertTrue(DataAdapter.hasSelfAd("native", null));
        assertFalse(DataAdapter.hasSelfAd("native", "blocked"));

        assertTrue(DataAdapter.hasTask("other"));
        // Once the offer's package counts as installed, the other page has no task left, while the
        // shop page still has one.
        Constant.INSTALL_PACKAGE_NAMES.add("com.example.offer");
        assertFalse(DataAdapter.hasTask("other"));
        assertTrue(DataAdapter.hasTask("shop"));
        Constant.INSTALL_PACKAGE_NAMES.add("com.example.n1");
        // Installing the package of the only native ad leaves that type with no ad.
        assertFalse(DataAdapter.hasAdDataByType("native"));
    }

    @Test
    public void tasksCompleteAfterTheirTimeOrInstallOnce() {
        long now = System.currentTimeMillis() / 1000;
        TaskData follow = new TaskData();
        follow.tasktype = "follow";
        follow.duration = 30;
        // The follow task lasts 30 seconds: started 10 s ago it is not done, started 31 s ago it
        // is.
        follow.taskStartTime = now - 10;
        assertFalse(follow.hasTaskResult());
        follow.taskStartTime = now - 31;
        assertTrue(follow.hasTaskResult());
        // A second check answers false, so a result is reported only once.
        assertFalse(follow.hasTaskResult());

        TaskData install = new TaskData();
        install.tasktype = "install";
        install.pkgname = "com.example.offer";
        Constant.INSTALL_PACKAGE_NAMES.add("com.example.offer");
        // An installed package completes only a recently started task; one started 31 days back
        // does not count.
        install.taskStartTime = now - 31 * 86400;
        assertFalse(install.hasTaskResult());
        install.taskStartTime = now;
        assertTrue(install.hasTaskResult());
    }

    @Test
    public void nextAdsComeInTurn() {
        assertEquals("More One", DataAdapter.getNextSelfAdData("more").title);
        assertEquals("More Two", DataAdapter.getNextSelfAdData("more").title);
        assertEquals("More One", DataAdapter.getNextSelfAdData("more").title);

        assertEquals("S1", DataAdapter.getNextSelfNativeData("shop", 2).get(0).title);
        // Pages of two over S1, S2 and S3: the first call starts at S1, the next starts at S3 and
        // wraps to S1.
        List<SelfAdData> next = DataAdapter.getNextSelfNativeData("shop", 2);
        assertEquals("S3", next.get(0).title);
        assertEquals("S1", next.get(1).title);
        assertEquals(0, DataAdapter.getNextSelfNativeData("other", 2).size());
    }
}
