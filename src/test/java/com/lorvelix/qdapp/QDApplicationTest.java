package com.lorvelix.qdapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvelix.components.chance.db.ChanceDBHelper;
import com.lorvelix.db.EADBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application readies the shared services before any screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class QDApplicationTest {

    @Test
    public void startupReadiesContextImageLoaderAndDatabases() {
        assertSame(RuntimeEnvironment.getApplication(), QDApplication.getContext());
        assertSame(QDApplication.getInstance(), QDApplication.getAppContext());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(EADBHelper.getInstance());
        assertNotNull(ChanceDBHelper.getInstance());
    }
}
