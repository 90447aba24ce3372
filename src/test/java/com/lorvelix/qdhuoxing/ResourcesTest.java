package com.lorvelix.qdhuoxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource apk that aapt builds is the one the app reads, with the first commit's ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutsAndIdsResolveFromTheResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f080000, R.style.AppBaseTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_bbs_entrance, null);
        assertNotNull(root.findViewById(R.id.btn_login));
        assertNotNull(context.getString(R.string.app_name));
    }
}
