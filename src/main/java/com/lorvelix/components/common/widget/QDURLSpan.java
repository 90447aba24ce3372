/*
 * Link span that opens its URL in QDWebViewActivity instead of URLSpan's default view intent,
 * passing the address as the "url" extra.
 */
package com.lorvelix.components.common.widget;

import android.content.Intent;
import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

import com.lorvelix.ui.activity.QDWebViewActivity;

public class QDURLSpan extends URLSpan {

    public QDURLSpan(String url) {
        super(url);
    }

    public QDURLSpan(Parcel src) {
        super(src);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), QDWebViewActivity.class);
        intent.putExtra("url", this.getURL());
        widget.getContext().startActivity(intent);
    }
}
