package com.lorvelix.ui.adapter;

import static org.junit.Assert.assertEquals;

import com.lorvelix.db.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The buddy list's order: names compare by their pinyin (Chinese) or letters (Latin), ignoring
 * case, and names that start with a non-letter come last.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactComparatorTest {

    private static UserInfo user(String alias, String nickname) {
        UserInfo info = new UserInfo();
        info.alias = alias;
        info.nickname = nickname;
        return info;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void mixedChineseAndLatinNamesSortByPinyin() {
        List<UserInfo> users = new ArrayList<>(Arrays.asList(
                user(null, "张伟"), user(null, "123"), user("bob", "张三"),
                user(null, "李娜"), user(null, "Amy"), user(null, "李明")));
        Collections.sort(users, new ContactComparator(null));

        List<String> names = new ArrayList<>();
        for (UserInfo u : users) {
            names.add(u.alias != null ? u.alias : u.nickname);
        }
        // AMY < BOB (the alias wins over the nickname) < LI MING < LI NA < ZHANG WEI; "123" last.
        assertEquals(Arrays.asList("Amy", "bob", "李明", "李娜", "张伟", "123"), names);
    }
}
