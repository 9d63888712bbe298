/*
 * Tests HDataManager's key-value store, which rejects writes (false) and reads null until Init
 * gives it a context. It also covers HLibManager.Init, which readies the shared data, image-load
 * and toast helpers in one call.
 */
package com.fenbedor.Manager;

import static org.junit.Assert.*;

import com.fenbedor.Objects.HToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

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
        // A second Set on the same key replaces the first value.
        assertEquals("two", manager.GetKeyObjectValue("k"));
    }

    @Test
    public void defaultDatabaseIsMadeOnFirstUse()
    {
        HDataManager manager = new HDataManager();
        manager.Init(RuntimeEnvironment.getApplication());
        // The default database is opened on first request after Init.
        assertTrue(manager.GetDefaultDatabase().isOpen());
    }

    @Test
    public void libManagerInitReadiesTheSharedManagers()
    {
        // Clears the shared instance so this test sees the one readied by HLibManager.Init, not
        // one left by another test.
        HDataManager.m_sharedInstance = null;
        HLibManager.shared().Init(RuntimeEnvironment.getApplication());
        assertTrue(HDataManager.shared().SetKeyObjectValue("user", "kim"));
        assertEquals("kim", HDataManager.shared().GetKeyObjectValue("user"));
        assertNotNull(HDataManager.shared().GetDefaultDatabase());
        assertTrue(HImageLoadManager.shared().IsInit());
        assertTrue(HToast.ShowToastShort("hi"));
    }
}
