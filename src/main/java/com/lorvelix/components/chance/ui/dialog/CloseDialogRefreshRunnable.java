/*
 * Countdown tick for CloseDialog. It computes the time left until sTime, writes it into tvTime
 * with a grey prefix and red digits, and reposts itself every second until the dialog stops
 * showing.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lorvelix.components.chance.R;

class CloseDialogRefreshRunnable implements Runnable {
    final CloseDialog dialog;

    CloseDialogRefreshRunnable(CloseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            long dTime = dialog.sTime - System.currentTimeMillis();
            // A start time already passed today is treated as tomorrow's: 09:00 seen at 10:00
            // gives -1 h, and adding 24 h makes it 23 h.
            if (dTime < 0) {
                dTime += 24 * 3600 * 1000;
            }
            // 3,723,000 ms becomes 3723 s, shown as 1 hour, 2 minutes and 3 seconds.
            SpannableString span = new SpannableString("距离开张还有 " + (dTime / 1000 / 3600) + "小时" + (dTime / 1000
                    % 3600 / 60) + "分" + (dTime / 1000 % 3600 % 60) + "秒");
            // The first 7 characters are the fixed prefix, including its trailing space.
            span.setSpan(new ForegroundColorSpan(dialog.getContext().getResources().getColor(R.color.c999999)), 0, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(dialog.getContext().getResources().getColor(R.color.cff3333)), 7,
                    span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.tvTime.setText(span);
            // Reposting the dialog's own runnable keeps a single loop, which ends at the first
            // tick that finds the dialog no longer showing.
            dialog.tvTime.postDelayed(dialog.mRefreshRunnable, 1000);
        }
    }
}
