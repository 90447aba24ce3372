package com.lorvelix.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.lorvelix.db.model.UGCSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The forward list's rows: a section title (view type 0) opens the recent chats and each initial,
 * and every sender row (type 1) gives its sender; the side bar finds each title's row.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionIndexAdapterTest {

    private static UGCSender sender(String name, boolean recent) {
        UGCSender sender = new UGCSender();
        sender.uid = name;
        sender.uname = name;
        sender.uisrecent = recent;
        return sender;
    }

    private static List<UGCSender> senders() {
        return new ArrayList<>(Arrays.asList(sender("Bob", false), sender("Zoe", true),
                sender("Amy", false), sender("Ann", false)));
    }

    private static int[] types(SectionIndexAdapter adapter) {
        int[] types = new int[adapter.getCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        return types;
    }

    @Test
    public void recentsComeFirst_thenOneSectionPerInitial() {
        SectionIndexAdapter adapter = new SectionIndexAdapter(senders(), false,
                RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));

        assertEquals(Arrays.toString(new int[]{0, 1, 0, 1, 1, 0, 1}), Arrays.toString(types(adapter)));
        assertNull(adapter.getItem(0));
        assertEquals("Zoe", ((UGCSender) adapter.getItem(1)).uname);
        assertEquals("Amy", ((UGCSender) adapter.getItem(3)).uname);
        assertEquals("Bob", ((UGCSender) adapter.getItem(6)).uname);
        assertEquals(Integer.valueOf(2), adapter.getSectionMap().get("A"));
        assertEquals(Integer.valueOf(5), adapter.getSectionMap().get("B"));
    }

    @Test
    public void withoutRecents_everySenderIsUnderItsInitial() {
        List<UGCSender> list = senders();
        list.get(1).uisrecent = false;
        SectionIndexAdapter adapter = new SectionIndexAdapter(list, true,
                RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));

        assertEquals(Arrays.toString(new int[]{0, 1, 1, 0, 1, 0, 1}), Arrays.toString(types(adapter)));
        assertEquals("Zoe", ((UGCSender) adapter.getItem(6)).uname);
    }
}
