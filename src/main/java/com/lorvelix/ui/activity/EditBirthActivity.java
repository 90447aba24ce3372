/*
 * Edits the birthday with a DatePicker limited to dates between 1980-01-01 and 2005-01-01. The
 * value extra is split into year, month and day, or a default date is used when it is empty. The
 * age and astro labels are filled from that date, and the picker starts on it with a
 * BirthDateChangedListener. On back, a year before 1980 shows a tip dialog instead of leaving;
 * otherwise birthText is returned as value with RESULT_OK.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.LogUtil;

/**
 * 编辑 生日
 */
public class EditBirthActivity extends QDActivity implements View.OnClickListener {

    private DatePicker datePicker;
    private TextView ageView;
    private TextView astroView;
    String birthText;
    Dialog tipDialog;
    /**
     * Year of the incoming date; onClick blocks saving while it is below 1980.
     */
    int birthYear = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_birthday);
        if(getIntent() != null) {
            birthText = getIntent().getStringExtra("value");
        }
        initActionBar();
        ageView = (TextView) findViewById(R.id.age_con);
        astroView = (TextView) findViewById(R.id.astro_con);
        initDatePicker();
    }

    private void initActionBar() {
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.edit_birthday_title);
    }

    private void initDatePicker() {
        datePicker = (DatePicker) findViewById(R.id.datetime_picker);
        // Blocking focus for the picker's child views keeps the keyboard from opening on its text
        // fields.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The range bounds the picker, but an incoming value outside it is still parsed below and
        // stored in birthYear.
        datePicker.setMaxDate(DateUtils.toMillis("2005-01-01"));
        datePicker.setMinDate(DateUtils.toMillis("1980-01-01"));
        String[] args;
        if(!TextUtils.isEmpty(birthText)) {
            args = DateUtils.splitDate(birthText);
        } else {
            args = DateUtils.splitDate("1995-05-20");
        }
        LogUtil.v("EditBirthActivity", "birth:" + birthText);
        // args[0] to args[2] are parsed as year, month and day; a non-numeric part throws
        // NumberFormatException and fewer than three parts throw an index error.
        int year = Integer.parseInt(args[0]);
        birthYear = year;
        int month = Integer.parseInt(args[1]);
        int day = Integer.parseInt(args[2]);
        updateAgeAndAstro(year, month, day);
        // DatePicker months are zero-based, so month 5 is passed as 4.
        datePicker.init(year, month - 1, day, new BirthDateChangedListener(this));
    }

    /**
     * The * in edit_age_con is replaced by the computed age; the astro label depends only on month
     * and day.
     */
    final void updateAgeAndAstro(int year, int month, int day) {
        int age = DateUtils.getAge(year, month, day);
        String ageCon = getResources().getString(R.string.edit_age_con).replace("*", String.valueOf(age));
        ageView.setText(ageCon);
        String astro = DateUtils.getAstro(month, day);
        astroView.setText(astro);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.actionbar_back:
                // Example: a stored year of 1978 shows the tip dialog, while 1980 or later returns
                // birthText. The dialog is built once and reused on later taps.
                if(birthYear < 1980) {
                    if(tipDialog == null) {
                        tipDialog = DialogUtils.generateDoubleLineDialog(this, R.string.profile_save_birth_sorry, R.string.profile_save_birth_sorry_tips,
                                new BirthDialogDismissListener(this));
                    }
                    tipDialog.show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("value", birthText);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
