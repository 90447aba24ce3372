package com.lorvelix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.group.UserRequester;
import com.lorvelix.network.http.data.result.SchoolResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.entity.City;
import com.lorvelix.ui.activity.EditHometownActivity;
import com.lorvelix.ui.activity.EditInfoListActivity;
import com.lorvelix.ui.activity.EditNickActivity;
import com.lorvelix.ui.activity.EditSchoolActivity;
import com.lorvelix.ui.activity.SettingAlterPwdActivity;
import com.lorvelix.ui.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing my own data: profile fields, school, password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.Places.class)
public class EditInfoJobsTest {

    /**
     * The nick row opens EditNickActivity, the relationship row offers the states of rela.csv; both show in
     * the list, and the nick saved from it reaches the server.
     */
    @Test
    public void editedNickIsSaved() throws Exception {
        String jid = Session.login("008613900000022");
        EditInfoListActivity list = AppRunner.start(EditInfoListActivity.class, new Intent());
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.main_container);
        Views.tap(rows.getChildAt(1));
        Activity nick = AppRunner.next(list, 2000);
        assertEquals(EditNickActivity.class, nick.getClass());
        ((EditText) Views.onScreen(nick.findViewById(R.id.main_edit))).setText("Rosa");
        nick.onBackPressed();
        for (int i = 0; i < 100 && shadowOf(nick).getResultIntent() == null; i++) {
            Session.settle(100);
        }
        shadowOf(list).receiveResult(new Intent(list, EditNickActivity.class),
                shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        Views.onScreen(Views.withText(rows.getChildAt(1), "Rosa"));

        Views.tap(rows.getChildAt(5));
        ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, states.getCount());
        Views.tapRow(states, 1);
        Views.onScreen(Views.withText(rows.getChildAt(5), "恋爱中"));

        Views.tap(list.findViewById(R.id.right_tv_btn));
        for (int i = 0; i < 100 && !"Rosa".equals(AppRunner.server().store.account(jid).nickname()); i++) {
            Session.settle(100);
        }
        assertEquals("Rosa", AppRunner.server().store.account(jid).nickname());
    }

    /** The "living at" row is named after the city where the phone is, as the server's geocoder knows it. */
    @Test
    public void livingAtIsTheCityWhereThePhoneIs() throws Exception {
        Session.locateAt(22.5431, 114.0579, "深圳市");
        Session.login("008613900000027");
        EditInfoListActivity list = AppRunner.start(EditInfoListActivity.class, new Intent());
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.main_container);
        Views.tap(rows.getChildAt(6));
        for (int i = 0; i < 150 && Views.withText(rows.getChildAt(6), "深圳") == null; i++) {
            Session.settle(100);
        }
        Views.onScreen(Views.withText(rows.getChildAt(6), "深圳"));
    }

    /** The hometown list shows the provinces of city.plist; a city picked in one goes back with its province. */
    @Test
    public void hometownIsPickedFromTheCityList() throws Exception {
        Session.login("008613900000026");
        EditHometownActivity provinces = AppRunner.start(EditHometownActivity.class, new Intent());
        ListView list = (ListView) provinces.findViewById(R.id.country_list);
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Session.settle(100);
        }
        int guangdong = -1;
        for (int p = 0; p < list.getCount(); p++) {
            if ("广东".equals(((City) list.getItemAtPosition(p)).name)) guangdong = p;
        }
        Views.tapRow(list, guangdong);
        EditHometownActivity cities = (EditHometownActivity) AppRunner.next(provinces, 2000);
        ListView cityList = (ListView) cities.findViewById(R.id.country_list);
        for (int i = 0; i < 100 && cityList.getCount() == 0; i++) {
            Session.settle(100);
        }
        Views.tapRow(cityList, 1);
        shadowOf(provinces).receiveResult(new Intent(provinces, EditHometownActivity.class),
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("{\"name\":\"广东\",\"sub\":{\"name\":\"深圳\"}}",
                shadowOf(provinces).getResultIntent().getStringExtra("sel_value"));
    }

    /** A new password is saved; the screen confirms and closes. */
    @Test
    public void passwordIsChanged() throws Exception {
        String jid = Session.login("008613900000023");
        String before = AppRunner.server().store.account(jid).pwd;
        SettingAlterPwdActivity alter = AppRunner.start(SettingAlterPwdActivity.class, new Intent());
        ((EditText) alter.findViewById(R.id.area_tv)).setText("pwd");
        ((EditText) alter.findViewById(R.id.forget_phone)).setText("newpwd1");
        ((EditText) alter.findViewById(R.id.forget_pwd_isself)).setText("newpwd1");
        Views.tap(alter.findViewById(R.id.right_tv_btn));
        for (int i = 0; i < 100 && !alter.isFinishing(); i++) {
            Session.settle(100);
        }
        assertEquals(alter.getString(R.string.settting_pwd_validate_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(true, alter.isFinishing());
        assertEquals(false, before.equals(AppRunner.server().store.account(jid).pwd));
    }

    /** A school that a user near me has set is listed where I am; picked and saved, it is mine. */
    @Test
    public void schoolNearbyIsPickedAndSaved() throws Exception {
        Session.locateAt(22.5431, 114.0579, "深圳市");
        Session.login("008613900000024");
        Session.Result set = new Session.Result();
        UserRequester.getInstance().updateUserIntAndString(90024, "Bay School", set);
        set.await();
        Session.login("008613900000025");
        EditSchoolActivity school = AppRunner.start(EditSchoolActivity.class, new Intent());
        ListView list = (ListView) school.findViewById(R.id.edu_list);
        int position = -1;
        for (int i = 0; i < 50 && position < 0; i++) {
            Session.settle(100);
            for (int p = 0; p < list.getCount(); p++) {
                Object item = list.getItemAtPosition(p);
                if (item instanceof SchoolResult.School && ((SchoolResult.School) item).school_id == 90024) {
                    position = p;
                }
            }
        }
        Views.tapRow(list, position);
        Views.tap(school.findViewById(R.id.right_tv_btn));
        for (int i = 0; i < 30 && shadowOf(school).getResultIntent() == null; i++) {
            Session.settle(100);
        }
        assertEquals("Bay School", shadowOf(school).getResultIntent().getStringExtra("value"));
    }
}
