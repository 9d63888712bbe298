package com.fenbedor.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HDataManagerTest
{
    @Test
    public void keyValueStoreKeepsLastValueAfterInit()
    {
        HDataManager manager = new HDataManager();
        assertFalse(manager.SetKeyObjectValue("k", "v"));
        assertNull(manager.GetKeyObjectValue("k"));

        manager.Init(RuntimeEnvironment.getApplication());
        assertTrue(manager.SetKeyObjectValue("k", "one"));
        assertTrue(manager.SetKeyObjectValue("k", "two"));
        assertEquals("two", manager.GetKeyObjectValue("k"));
    }
}
