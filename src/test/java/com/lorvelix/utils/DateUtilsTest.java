package com.lorvelix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The texts and rules the chat and profile screens take from DateUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void chatListGetsATimeRowOnlyAfterFiveMinutes() {
        assertTrue(DateUtils.isTimeTipNeeded(null, 1000L));
        assertFalse(DateUtils.isTimeTipNeeded(1000L, 1300L));
        assertTrue(DateUtils.isTimeTipNeeded(1000L, 1301L));
    }

    @Test
    public void birthdayIsStoredUnpaddedAndReadBack() {
        assertEquals("1995-5-20", DateUtils.formatDate(1995, 5, 20));
        assertArrayEquals(new String[]{"1995", "05", "20"}, DateUtils.splitDate("1995-05-20"));
        assertEquals("金牛座", DateUtils.getConstellation("1995-5-20"));
        assertEquals("双子座", DateUtils.getAstro(5, 21));
        assertEquals("摩羯座", DateUtils.getAstro(1, 19));
        assertEquals("水瓶座", DateUtils.getAstro(1, 20));
        assertEquals("", DateUtils.getAstro("unknown"));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 20;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(20, DateUtils.getAge(year, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
        if (tomorrow.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            assertEquals(19, DateUtils.getAge(year, tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
        }
        assertEquals(Integer.valueOf(0), DateUtils.getAge(""));
    }

    @Test
    public void groupCountdownShowsHoursMinutesSeconds() {
        assertEquals("01:02:05", DateUtils.formatTime(3725));
        assertEquals("00:00:59", DateUtils.formatTime(59));
    }
}
