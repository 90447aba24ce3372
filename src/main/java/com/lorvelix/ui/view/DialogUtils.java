/*
 * Builds the app's pop-up dialogs by inflating a layout, filling its text, image and input views,
 * and wiring the caller's click, text and result callbacks onto its buttons. Each factory creates
 * a fresh Dialog around the inflated view and returns it. All but two leave showing and dismissing
 * it to the caller; generateCreateCardDialog and generateAddBuddyDialog call show() themselves.
 * Several overloads only resolve string resources and forward to a fuller overload, so the
 * two-button variants end in one method that sets both labels. No state is kept between calls;
 * each dialog holds its views and listeners through the anonymous classes that capture them.
 */
package com.lorvelix.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.callback.StringCallback;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.ui.activity.SettingProvisionActivity;
import com.lorvelix.ui.adapter.FindUserAdapter2;
import com.lorvelix.ui.adapter.StringListAdapter;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.ShareView;
import com.lorvelix.ui.tools.StringPair;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.clickImagespan.ClickableImageSpan;
import com.lorvelix.ui.view.clickImagespan.ClickableMovementMethod;
import com.lorvelix.ui.view.gif.RoundedImageView;
import com.lorvelix.utils.HtmlImageParser;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Stateless holder of static factories. The lint suppressions cover inflating with a null root,
 * which every inflate here does because the view is handed to Dialog.setContentView afterwards,
 * and the repeated findViewById lookups of the same ids across layouts.
 */
@SuppressLint({"InflateParams", "CutPasteId"})
public class DialogUtils {
    // Single-button alert: the message comes from a string resource and the confirm button gets
    // the caller's listener as is. Nothing here dismisses the dialog on confirm, so the listener
    // must do that if wanted; a touch outside the dialog cancels it.
    public static Dialog generateDialog(Context ctx, int contentId, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(com.lorvelix.qdhuoxing.R.layout.global_alert_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        TextView content = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        content.setText(contentId);
        dialog.setContentView(dialogView);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Same single-button alert as the resource-id overload, but the message is a ready string, so
    // it can carry text built at run time.
    public static Dialog generateDialog(Context ctx, String content,
                                        View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(com.lorvelix.qdhuoxing.R.layout.global_alert_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(content);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Single-button alert whose confirm label is also a string resource, so the button no longer
    // shows the text that the layout gives it.
    public static Dialog generateDialog(Context ctx, int contentId, int btnText, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(com.lorvelix.qdhuoxing.R.layout.global_alert_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView content = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        content.setText(contentId);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setText(btnText);
        okButton.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Single-button alert with a second, separate text line under the main message, both taken
    // from string resources and placed in the double-line layout's two text views.
    public static Dialog generateDoubleLineDialog(Context ctx, int contentId, int subContentId, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_double_line, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView content = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        content.setText(contentId);
        TextView vContent = (TextView) dialogView.findViewById(R.id.alert_sub_content);
        vContent.setText(subContentId);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Title, hint text and one confirm button. The confirm click is adapted from a view listener
    // to a DialogInterface listener so the caller receives the dialog itself and can dismiss it;
    // clickListener must be non-null by click time.
    public static Dialog generalTitleAndHintDialog(Context ctx, String title, String hintText, final DialogInterface.OnClickListener clickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_title_and_hint, null);
        final Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView titleView = (TextView) dialogView.findViewById(R.id.alert_title);
        titleView.setText(title);
        TextView hintView = (TextView) dialogView.findViewById(R.id.alert_hint_content);
        hintView.setText(hintText);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The which argument is always 0 here, so the caller cannot tell which button
                // fired from that value alone; there is only this one button.
                clickListener.onClick(dialog, 0);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Resolves the message resource to text and forwards with the standard ok label resource; the
    // cancel label is added one step further down the chain.
    public static Dialog generateDialog(Context ctx, int contentId, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        return generateDialog(ctx, ctx.getString(contentId), com.lorvelix.qdhuoxing.R.string.ok, onClickListener, onClickListener2);
    }

    // Message as text, standard ok label; forwards to the overload that resolves both labels.
    public static Dialog generateDialog(Context ctx, String msg, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        return generateDialog(ctx, msg, com.lorvelix.qdhuoxing.R.string.ok, onClickListener, onClickListener2);
    }

    // Last resolving step of the chain: turns the ok label resource and the fixed cancel resource
    // into strings and calls the overload that sets both button texts. Example:
    // generateDialog(ctx, R.string.x, a, b) becomes getString(x), getString(ok),
    // getString(cancel), a, b.
    public static Dialog generateDialog(Context ctx, String msg, int contentId, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        return generateDialog(ctx, msg,
                ctx.getResources().getString(contentId),
                ctx.getResources().getString(R.string.cancel),
                onClickListener,
                onClickListener2);
    }

    // Two-button alert with a title above the message; both button labels and both listeners come
    // from the caller, and neither button dismisses the dialog by itself.
    public static Dialog generatehasTitleDialog(Context ctx, String title, String msg, String okString, String canceString, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(msg);
        TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
        alertTitle.setText(title);
        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setText(okString);
        okButton.setOnClickListener(onClickListener);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onClickListener2);
        cancelButton.setText(canceString);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Core two-button alert that the string overloads above end in: message, ok label, cancel
    // label and the two listeners are all set from arguments; onClickListener goes to ok and
    // onClickListener2 to cancel.
    public static Dialog generateDialog(Context ctx, String msg, String okString, String canceString, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(msg);
        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setText(okString);
        okButton.setOnClickListener(onClickListener);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onClickListener2);
        cancelButton.setText(canceString);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Two-button alert whose message is a SpannableStringBuilder, so styled spans in it (colour,
    // size and so on) are kept when set on the text view. The ok label is a resource id and the
    // cancel label is always the standard cancel string.
    public static Dialog generateDisableWarnDialog(Context ctx, SpannableStringBuilder msg, int okString, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(msg);
        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setText(okString);
        okButton.setOnClickListener(onClickListener);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onClickListener2);
        cancelButton.setText(R.string.cancel);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Input dialog with an avatar, a prompt from a resource and a text field. Passing null for
    // hint_s or inputFilter keeps the layout's defaults; textWatcher is added as is.
    public static Dialog generateDialogAvater(Context ctx, final int contentId, String text_s,
                                              String hint_s, String avaterFrom, final View.OnClickListener onClickListener,
                                              View.OnClickListener onClickListener2, TextWatcher textWatcher, InputFilter inputFilter) {
        final LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_avater, null);
        final Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        final EditText text = (EditText) dialogView.findViewById(R.id.editet_content);
        if (hint_s != null) {
            text.setHint(hint_s);
        }
        // setFilters replaces the field's whole filter array, so any length limit declared for the
        // field in the layout is dropped once a filter is given.
        if (inputFilter != null) {
            text.setFilters(new InputFilter[]{inputFilter});
        }
        // When the field gains focus the dialog window asks for the soft keyboard to stay visible,
        // so the keyboard opens as soon as the user taps into the field.
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // The caller's watcher is attached before the prefill below, so it also receives the
        // change caused by text_s.
        text.addTextChangedListener(textWatcher);
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(contentId);
        ImageView avaterView = (ImageView) dialogView.findViewById(R.id.default_avatar);
        BitmapUtils.displayAvatar(avaterView, null, avaterFrom);
        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(onClickListener);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onClickListener2);
        dialog.setCanceledOnTouchOutside(true);
        // Prefill only when text_s is non-empty; null or "" leaves the field blank and showing its
        // hint.
        if (!TextUtils.isEmpty(text_s)) {
            text.setText(text_s);
        }
        return dialog;
    }

    /**
     * 专为邀请设计的弹层
     */
    public static Dialog generateInviteDialog(final Context ctx, String text_s,
                                              View.OnClickListener onClickListener, FindUserAdapter2.OnResultListener mListener) {
        return generateInviteDialog(ctx, false, text_s, onClickListener, mListener);
    }

    // Invite dialog with an editable field, a clear icon, a message line ending in a tappable help
    // icon, an invite button and a close icon. Every text change is reported to mListener, so the
    // caller always holds the latest input without reading the field.
    public static Dialog generateInviteDialog(final Context ctx, boolean isH5, String title,
                                              View.OnClickListener onClickListener, FindUserAdapter2.OnResultListener mListener) {
        final LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.global_alert_invite_dialog, null);
        final Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        final EditText text = (EditText) dialogView.findViewById(R.id.editet_content);
        final ImageView clearIv = (ImageView) dialogView.findViewById(R.id.edit_clear_invite_iv);
        View layout_title_native = dialogView.findViewById(R.id.layout_title_native);
        TextView layout_title_h5 = (TextView) dialogView.findViewById(R.id.layout_title_h5);
        // isH5 picks which title block is visible: the HTML block is filled by parsing title, with
        // inline images fetched through HtmlImageParser; otherwise the native block is shown and
        // the HTML one stays empty and hidden.
        if (isH5) {
            layout_title_h5.setVisibility(View.VISIBLE);
            layout_title_native.setVisibility(View.GONE);
            Html.ImageGetter imageGetter = new HtmlImageParser(layout_title_h5, ctx);
            CharSequence charSequence = Html.fromHtml(title, imageGetter, null);
            layout_title_h5.setText(charSequence);
        } else {
            layout_title_h5.setVisibility(View.GONE);
            layout_title_native.setVisibility(View.VISIBLE);
        }
        // Clearing sets the text to empty, which runs the watcher below, so mListener also
        // receives "" and the clear icon hides itself.
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mListener is called on every edit, including deletions, before the icon
                // visibility is updated; it must be non-null or the first keystroke fails.
                mListener.onResult(editable.toString());
                // The clear icon is shown only while the field holds at least one character.
                if (editable.length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }

            }
        });
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        // trailing spaces leave room for the clickable help icon
        String contentString = title + "      ";
        // The help icon is forced to a 25 dp square; with a density of 2.0 dpToPx gives 50, so its
        // bounds are 0,0 to 50,50 pixels.
        Drawable drawable = ctx.getResources().getDrawable(R.drawable.set_bg_icon_help);
        int dp25 = SystemUtils.dpToPx(ctx, 25.0F);
        drawable.setBounds(0, 0, dp25, dp25);
        SpannableString ss = new SpannableString(contentString);

        // Tapping the icon opens SettingProvisionActivity with type 3 and a fixed url extra,
        // started from ctx; ctx therefore must be able to start activities.
        ClickableImageSpan c = new ClickableImageSpan(drawable, 0) {

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(ctx, SettingProvisionActivity.class);
                i.putExtra("type", 3);
                i.putExtra("url", "http://app.example/score.html");
                ctx.startActivity(i);
            }
        };
        // The span range is placed inside the six padding spaces. Example: title "Hi" gives "Hi
        // " of length 8, so preLength is 2 and length is 8.
        int preLength = contentString.length() - 6;
        int length = contentString.length();
        // Any ClickableImageSpan already lying in that tail range is removed first, so the tail
        // carries at most the one span set next.
        ClickableImageSpan[] foregroundColorSpans = ss.getSpans(preLength, length, ClickableImageSpan.class);
        if (foregroundColorSpans.length != 0) {
            for (ClickableImageSpan oneForeGroundColorSpans : foregroundColorSpans) {
                ss.removeSpan(oneForeGroundColorSpans);
            }
        }
        // The span covers indices length-6 to length-1, exclusive at the end, so it replaces five
        // of the six spaces with the image; for "Hi" that is 2 to 7, and the last space stays as
        // ordinary text.
        ss.setSpan(c, contentString.length() - 6, contentString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableMovementMethod routes touches on the text view to the span's onClick; without
        // it the icon would show but not react.
        textContent.setMovementMethod(ClickableMovementMethod.getInstance());
        textContent.setText(ss);

        Button okButton = (Button) dialogView.findViewById(R.id.invite_iv);
        okButton.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        // The close icon dismisses the dialog directly, while the invite button only runs the
        // caller's listener.
        dialogView.findViewById(R.id.invite_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    // Avatar input dialog whose ok button stays disabled until the field holds non-blank text.
    // Note that the order of hint_s and text_s differs from generateDialogAvater, so swapping the
    // two arguments there silently swaps roles.
    public static Dialog generateDialogAvaterDisableBtn(Context ctx, final int contentId,
                                                        String hint_s, String text_s, String avaterFrom, final View.OnClickListener onClickListener,
                                                        View.OnClickListener onClickListener2, TextWatcher textWatcher, InputFilter inputFilter) {
        final LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_avater, null);
        final Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        final EditText text = (EditText) dialogView.findViewById(R.id.editet_content);
        if (inputFilter != null) {
            text.setFilters(new InputFilter[]{inputFilter});
        }
        // The prefill moves the cursor to the end of the text. It runs before both watchers are
        // attached, so neither sees it and the ok button remains disabled even for a non-blank
        // prefill until the user edits.
        if (!TextUtils.isEmpty(text_s)) {
            text.setText(text_s);
            Selection.setSelection(text.getEditableText(), text.getText().length());
        }
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(contentId);
        ImageView avaterView = (ImageView) dialogView.findViewById(R.id.default_avatar);
        BitmapUtils.displayAvatar(avaterView, null, avaterFrom);
        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(onClickListener);
        // Initial state: the ok button cannot be pressed until the enabling watcher below has seen
        // non-blank input.
        okButton.setEnabled(false);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onClickListener2);
        // Watchers run in the order added, so the caller's textWatcher is notified before the ok
        // button state is updated.
        text.addTextChangedListener(textWatcher);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabled only when the trimmed text is non-empty. Example: "  " has length 2 but
                // trims to "", so ok stays disabled; " a" trims to "a" and enables it.
                boolean flag = text.getText().length() > 0;
                if (flag && !TextUtils.isEmpty(text.getText().toString().trim())) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Input dialog reusing the avatar layout with the avatar frame hidden, and ok disabled until
    // the text is non-blank. The text_s argument is not placed into the field here.
    public static Dialog generateNoSchoolDialog(Context ctx, final int contentId, String text_s, View.OnClickListener onClickListener,
                                                View.OnClickListener onClickListener2, TextWatcher textWatcher) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_avater, null);
        dialogView.findViewById(R.id.avatar_frame).setVisibility(View.GONE);
        final Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        final EditText text = (EditText) dialogView.findViewById(R.id.editet_content);
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(contentId);
        // The prompt's margins are changed in place on its layout params to make up for the
        // removed avatar. The top margin is 30 dp in pixels and the bottom is ten pixels less, not
        // ten dp: at density 3.0 that is 90 and 80 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textContent.getLayoutParams();
        layoutParams.topMargin = SystemUtils.dpToPx(ctx, 30.0F);
        layoutParams.bottomMargin = layoutParams.topMargin - 10;

        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(onClickListener);
        okButton.setEnabled(false);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onClickListener2);
        text.addTextChangedListener(textWatcher);
        // Same non-blank rule as the avatar variant: trimmed text must be non-empty for ok to
        // enable, and the caller's watcher runs first.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean flag = text.getText().length() > 0;
                if (flag && !TextUtils.isEmpty(text.getText().toString().trim())) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // The layout is chosen by the caller through createView, so that layout must contain a confirm
    // button. The intimacy icon is looked up only when intimacyFlag is non-zero, so layouts
    // without that view are fine as long as the flag is 0.
    public static Dialog generateDialogForAlbum(Context ctx, int createView, int intimacyFlag, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(createView, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        if (intimacyFlag != 0) {
            ImageView intimacyIv = (ImageView) dialogView.findViewById(R.id.intimacy_info_album);
            intimacyIv.setOnClickListener(onClickListener2);
        }
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Update prompt with a title and body from the arguments and two buttons; onClickListener goes
    // to ok, onClickListener2 to cancel.
    public static Dialog generateDialogForUpDate(Context ctx, String title, String content, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_update, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        Button cancleButton = (Button) dialogView.findViewById(R.id.cancel);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.alert_title_update);
        TextView contentTv = (TextView) dialogView.findViewById(R.id.alert_content_update);
        titleTv.setText(title);
        contentTv.setText(content);
        okButton.setOnClickListener(onClickListener);
        cancleButton.setOnClickListener(onClickListener2);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Single-confirm dialog built on its own layout but reusing the update dialog's title and
    // content ids for the two texts.
    public static Dialog generateDialogForHx(Context ctx, String title, String content, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_tohx, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.alert_title_update);
        TextView contentTv = (TextView) dialogView.findViewById(R.id.alert_content_update);
        titleTv.setText(title);
        contentTv.setText(content);
        okButton.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Two-button alert whose message and ok label are resource ids. The cancel button keeps
    // whatever label the layout gives it. Because contentId is an int, a call with an int message
    // picks this overload rather than the string chain above.
    public static Dialog generateDialog(Context ctx, int contentId, int okString, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(contentId);
        final Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(onClickListener);
        okButton.setText(okString);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onClickListener2);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // List dialog: each label becomes a row through StringListAdapter, passing -1 where the
    // checked overload passes checkItem. Row taps go straight to onItemClickListener with the
    // tapped position, and the list does not dismiss the dialog.
    public static Dialog generateListDialog(Context context, List<String> labels, AdapterView.OnItemClickListener onItemClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_dialog);
        StringListAdapter adapter = new StringListAdapter(context, labels, -1, R.layout.global_alert_dialog_4_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Same list dialog with a title row and its divider made visible above the list.
    public static Dialog generateListDialog(Context context, List<String> labels, String topTitle, AdapterView.OnItemClickListener onItemClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_dialog);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_dialog);
        titleTv.setText(topTitle);
        titleTv.setVisibility(View.VISIBLE);
        TextView dividerTitleTv = (TextView) dialogView.findViewById(R.id.divider_title);
        dividerTitleTv.setVisibility(View.VISIBLE);
        StringListAdapter adapter = new StringListAdapter(context, labels, -1, R.layout.global_alert_dialog_4_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Titled list dialog with a smaller, grey title. setTextSize with a single float is in scaled
    // pixels, so 14 follows the user's font scale.
    public static Dialog generateProAvatarDialog(Context context, List<String> labels, String topTitle, AdapterView.OnItemClickListener onItemClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_dialog);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_dialog);
        titleTv.setTextSize(14.0f);
        titleTv.setTextColor(context.getResources().getColor(R.color.color_b6b6b6));
        titleTv.setText(topTitle);
        titleTv.setVisibility(View.VISIBLE);
        TextView dividerTitleTv = (TextView) dialogView.findViewById(R.id.divider_title);
        dividerTitleTv.setVisibility(View.VISIBLE);
        StringListAdapter adapter = new StringListAdapter(context, labels, -1, R.layout.global_alert_dialog_4_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Dialog for writing a note with the local avatar shown. Unlike most factories it calls show()
    // before returning, so the caller must not show it again. ok hands the note text to
    // stringCallback without dismissing; cancel dismisses.
    public static Dialog generateCreateCardDialog(final Context context, String avatar, final StringCallback stringCallback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_friend_dialog, null);
        BitmapUtils.displayLocalAvatar((ImageView) view.findViewById(R.id.avatar));
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        TextView titleView = (TextView) view.findViewById(R.id.add_buddy_title);
        final EditText noteEdit = (EditText) view.findViewById(R.id.note_edit);
        noteEdit.setHint(R.string.proflie_create_card_hint);
        noteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        titleView.setText(R.string.proflie_create_card);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is read at click time, so it is whatever the user typed, possibly
                // empty; a null callback just skips the report.
                String note = noteEdit.getText().toString();
                if (stringCallback != null) {
                    stringCallback.onResult(note);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    // Friend-request dialog titled from a template resource and the nickname; it is shown before
    // return. ok passes the note to stringCallback without dismissing; cancel dismisses.
    public static Dialog generateAddBuddyDialog(final Context context, String avatar, String nickName,
                                                String note, final StringCallback stringCallback) {
        String ok = context.getResources().getString(R.string.add_buddy_dialog_str);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_friend_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        TextView titleView = (TextView) view.findViewById(R.id.add_buddy_title);
        // Every '*' in the template is replaced by the nickname; a nickName of null makes
        // String.replace throw a NullPointerException while building the dialog.
        titleView.setText(ok.replace("*", nickName));
        final EditText noteEdit = (EditText) view.findViewById(R.id.note_edit);
        noteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        ImageView avatarImage = (ImageView) view.findViewById(R.id.avatar);
        BitmapUtils.displayAvatar(avatarImage, null, avatar);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the note field up again from the inflated view at click time; it is the
                // same field as noteEdit, and note stays null only if getText returns null.
                EditText nameEdit = (EditText) view.findViewById(R.id.note_edit);
                String note = null;
                if (nameEdit.getText() != null) {
                    note = nameEdit.getText().toString();
                }
                if (stringCallback != null) {
                    stringCallback.onResult(note);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    // Titled list dialog that passes checkItem on to StringListAdapter together with the checkable
    // row layout; row taps still go only to onItemClickListener.
    public static Dialog generateListDialog(Context context, List<String> labels, String topTitle,
                                            int checkItem, AdapterView.OnItemClickListener onItemClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_dialog);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_dialog);
        titleTv.setText(topTitle);
        titleTv.setVisibility(View.VISIBLE);
        TextView dividerTitleTv = (TextView) dialogView.findViewById(R.id.divider_title);
        dividerTitleTv.setVisibility(View.VISIBLE);
        StringListAdapter adapter = new StringListAdapter(context, labels, checkItem, R.layout.global_alert_dialog_3_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Code entry dialog: ok passes the raw field text to stringCallback, which may be empty, and
    // leaves dismissing to the caller; cancel and outside touch dismiss.
    public static Dialog generateInviteDialog(final Context context, final StringCallback stringCallback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.invite_code_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        final EditText editText = (EditText) view.findViewById(R.id.edit_content);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        Button okBtn = (Button) view.findViewById(R.id.ok);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringCallback != null) {
                    stringCallback.onResult(editText.getText().toString());
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Forward-message preview: the layout and its content depend on transitMsgContent.msgtype, and
    // each branch fills the preview from content, resPath or jid. After the switch, every variant
    // shares the same edit field, ok and cancel wiring, so every chosen layout must contain
    // edit_content, ok and cancel.
    @SuppressLint("NewApi")
    public static Dialog generateTansitDialog(final Context context, TransitMsgContent transitMsgContent, final StringCallback stringCallback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // Handled types are 1, 2, 4, 5, 6 and 8; any other value leaves view null and the method
        // returns null, so callers must check the result.
        switch (transitMsgContent.msgtype) {
            case 1: {
                view = inflater.inflate(R.layout.transit_msg_text_dialog, null);
                TextView textView = (TextView) view.findViewById(R.id.msg_content);
                EmoticonManager emotManager = EmoticonManager.getInstance(context);
                // Text message: emoticon codes in content are turned into image spans scaled to
                // the text view's current text size, so they line up with the surrounding glyphs.
                CharSequence spanString = emotManager.toSpannableScaled(transitMsgContent.content, textView.getTextSize());
                textView.setText(spanString);
                ImageView avatarImage = (ImageView) view.findViewById(R.id.avatar);
                UserInfo userInfo = UserInfo.queryUserInfoByJid(transitMsgContent.jid);
                BitmapUtils.displayAvatar(avatarImage, userInfo.gender, userInfo.avatar);
                break;
            }
            case 2: {
                view = inflater.inflate(R.layout.transit_msg_image_dialog, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.message_image);
                ImageLoader.getInstance().displayImage("file://" + transitMsgContent.resPath, imageView);
                ImageView avatarImage = (ImageView) view.findViewById(R.id.avatar);
                UserInfo userInfo = UserInfo.queryUserInfoByJid(transitMsgContent.jid);
                BitmapUtils.displayAvatar(avatarImage, userInfo.gender, userInfo.avatar);
                break;
            }
            case 4: {
                Gson gson = new Gson();
                view = inflater.inflate(R.layout.transit_msg_url_dialog, null);
                // Link message: content is JSON parsed by Gson into UrlMsgBody; its path, content
                // and title fill the preview. This branch shows no avatar.
                UrlMsgBody t = gson.fromJson(transitMsgContent.content, UrlMsgBody.class);
                TextView textView = (TextView) view.findViewById(R.id.msg_content);
                TextView titleView = (TextView) view.findViewById(R.id.title);
                String path = t.getPath();
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                if (path != null && path.length() > 0) {
                    if (path.indexOf("http://") < 0 && path.indexOf("https://") < 0) {
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("file://" + path, imageView);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(path, imageView);
                    }
                }
                textView.setText(t.getContent());
                titleView.setText(t.getTitle());
                break;
            }
            case 5: {
                view = inflater.inflate(R.layout.transit_msg_image_dialog, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.message_image);
                // Video message: a thumbnail is derived from the video file; when that yields null
                // the image view is left empty but the dialog is still built.
                String thumbPath = VideoUtils.getVideoThumbnail(transitMsgContent.resPath);
                if (thumbPath != null) {
                    ImageLoader.getInstance().displayImage("file://" + thumbPath, imageView);
                }
                ImageView avatarImage = (ImageView) view.findViewById(R.id.avatar);
                UserInfo userInfo = UserInfo.queryUserInfoByJid(transitMsgContent.jid);
                BitmapUtils.displayAvatar(avatarImage, userInfo.gender, userInfo.avatar);
                break;
            }
            case 6: {
                // Story message: content is JSON parsed into StoryMsg. The picture, its stroke
                // overlay and its container are all resized to one box so the three line up.
                StoryMsg msg = new Gson().fromJson(transitMsgContent.content, StoryMsg.class);
                view = inflater.inflate(R.layout.transit_msg_story_dialog, null);
                PorterShapeImageView imageView = (PorterShapeImageView) view.findViewById(R.id.message_story_image);
                ImageView headView = (ImageView) view.findViewById(R.id.story_avatar);
                TextView createView = (TextView) view.findViewById(R.id.story_creater_tv);
                ImageView typeIcon = (ImageView) view.findViewById(R.id.story_type);
                // Upper bound for the picture's longer side, 250 dp converted to pixels with the
                // application context.
                final int MAX_WIDTH = SystemUtils.dpToPx(QDApplication.getContext(), 250.0F);
                ImageView strokeIcon = (ImageView) view.findViewById(R.id.img_stroke);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) strokeIcon.getLayoutParams();
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) ((RelativeLayout) view.findViewById(R.id.msg_content)).getLayoutParams();
                LogUtil.v("WLTest", " dialog msg.localThumb:" + msg.localThumb);
                if (!TextUtils.isEmpty(msg.localThumb)) {
                    // The local thumbnail is decoded within the bound and then cropped; if
                    // decoding fails, all three views keep their layout sizes.
                    Bitmap bitmap = BitmapUtils.decodeScaledFile(msg.localThumb, MAX_WIDTH, MAX_WIDTH);
                    if (bitmap != null) {
                        bitmap = BitmapUtils.cropToThreeFourths(bitmap, false);
                        imageView.setImageBitmap(bitmap);
                        // Scales so the longer side equals MAX_WIDTH. Example: MAX_WIDTH 750 and a
                        // 600 by 800 bitmap give scale 0.9375, so width 562 after truncation and
                        // height 750.
                        float scale = (MAX_WIDTH * 1.0f) / Math.max(bitmap.getWidth(), bitmap.getHeight());
                        params.width = (int) (bitmap.getWidth() * scale);
                        params.height = (int) (bitmap.getHeight() * scale);
                        imageView.setLayoutParams(params);
                        params3.width = params.width;
                        params3.height = params.height;
                        ((RelativeLayout) view.findViewById(R.id.msg_content)).setLayoutParams(params3);
                        params2.width = params.width;
                        params2.height = params.height;
                        strokeIcon.setLayoutParams(params2);
                    }
                }
                BitmapUtils.displayAvatar(headView, msg.gender, msg.avatar);
                // Prefers the display nickname from the user cache for msg.jid and falls back to
                // the nickname carried in the message when the cache gives null; a fixed literal
                // suffix is then appended.
                UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(msg.jid, true);
                StringBuilder sb = new StringBuilder();
                if (userInfo != null) {
                    sb.append(userInfo.getDispalyNick());
                } else {
                    sb.append(msg.nickname);
                }
                createView.setText(sb.append("的随手拍").toString());
                //显示图片标志
                if (msg.type.equals("3")) {
                    typeIcon.setImageResource(R.drawable.global_icon_prompt_gif);//gif
                    typeIcon.setVisibility(View.VISIBLE);
                } else if (msg.type.equals("2")) {
                    typeIcon.setImageResource(R.drawable.global_icon_prompt_video);//视频
                    typeIcon.setVisibility(View.VISIBLE);
                } else {
                    typeIcon.setVisibility(View.GONE);
                }
                break;
            }
            case 8: {
                view = inflater.inflate(R.layout.transit_msg_image_dialog, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.message_image);

                try {
                    // Link-image message: the JSON content's "url" field is loaded as a local
                    // file. optString yields "" when the key is absent. Malformed JSON is only
                    // logged, leaving the image empty while the dialog is still built.
                    JSONObject json = new JSONObject(transitMsgContent.content);
                    String path = json.optString("url");
                    ImageLoader.getInstance().displayImage("file://" + path, imageView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ImageView avatarImage = (ImageView) view.findViewById(R.id.avatar);
                UserInfo userInfo = UserInfo.queryUserInfoByJid(transitMsgContent.jid);
                BitmapUtils.displayAvatar(avatarImage, userInfo.gender, userInfo.avatar);
                break;
            }
        }
        // Only reached with null for message types the switch does not handle.
        if (view == null) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        EditText editText = (EditText) view.findViewById(R.id.edit_content);
        // This focus listener is empty, so unlike the other input dialogs focusing the field does
        // not force the keyboard visible.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        Button okBtn = (Button) view.findViewById(R.id.ok);
        // ok always reports a non-null string: anything failing while reading the field falls back
        // to "". Nothing here dismisses the dialog.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringCallback != null) {
                    String messageString = "";
                    try {
                        messageString = editText.getText().toString();
                    } catch (Exception e) {

                    }
                    if (messageString == null) {
                        messageString = "";
                    }
                    stringCallback.onResult(messageString);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Progress-style dialog with no buttons; outside touches do not cancel it, so the caller must
    // dismiss it itself when payment ends.
    public static Dialog generatePayingDialog(Context ctx) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_paying_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // Payment result: diamondCount above 0 shows the success icon, title and a message embedding
    // the count, for example 60 puts "60" into the text; 0 or a negative count shows the failure
    // state. The confirm button and the close icon both only dismiss.
    public static Dialog generatePayResultDialog(Context context, int diamondCount) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.global_alert_payresult_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView content = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        TextView text = (TextView) dialogView.findViewById(R.id.textResult);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
        if (diamondCount > 0) {
            icon.setBackgroundResource(R.drawable.global_pop_icon_ok);
            text.setText(R.string.buy_done);
            content.setText("您已成功购买了" + diamondCount + "个钻石");
        } else {
            icon.setBackgroundResource(R.drawable.global_pop_icon_no);
            text.setText(R.string.buy_filed);
            content.setText("支付过程中出现意外");
        }
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView cancleIV = (ImageView) dialogView.findViewById(R.id.cancle);
        cancleIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Result dialog with icon, title and text all from resources. Outside touches do not cancel
    // it, and the confirm click is forwarded to onClickListener with the button as the view, so
    // dismissal is up to that listener, which must be non-null by then.
    public static Dialog generateGifResultDialog(Context ctx, int iconText, int iconContent, int iconId, final View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_gifresult_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);

        TextView content = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        TextView resultText = (TextView) dialogView.findViewById(R.id.textResult);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
        icon.setBackgroundResource(iconId);
        resultText.setText(iconText);
        content.setText(iconContent);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // Two-button confirm dialog whose labels are fixed literals rather than resources;
    // onClickListener is on ok, onClickListener2 on cancel.
    public static Dialog generateAbandonDialog(Context ctx, int contentId,
                                               View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        TextView textContent = (TextView) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.alert_content);
        textContent.setText(contentId);

        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setText("继续编辑");
        okButton.setOnClickListener(onClickListener);

        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setText("放弃");
        cancelButton.setOnClickListener(onClickListener2);

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    // Overload without a caption: forwards with desc null, so the caption field keeps its layout
    // content.
    public static Dialog generateGifSendDialog(Context context, String gifUrl, boolean isCollected,
                                               View.OnClickListener onClickListener, View.OnClickListener collectClickListener,
                                               View.OnClickListener sendListener, View.OnClickListener cancelClickListener) {
        return generateGifSendDialog(context, gifUrl, null, isCollected, onClickListener, collectClickListener, sendListener, cancelClickListener);
    }

    // Gif preview with a caption field, collect and more actions, and send and cancel buttons; the
    // gif itself is loaded last through GifFileCache into the rounded image view.
    public static Dialog generateGifSendDialog(Context context, String gifUrl, String desc, boolean isCollected,
                                               View.OnClickListener onClickListener, View.OnClickListener collectClickListener,
                                               View.OnClickListener sendListener, View.OnClickListener cancelClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_gif_sent_dialog, null);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(dialogView);

        ImageView imageView = (ImageView) dialogView.findViewById(R.id.collect);
        imageView.setOnClickListener(collectClickListener);
        EditText et = (EditText) dialogView.findViewById(R.id.desc);
        if (desc != null) {
            et.setText(desc);
        }


        // The collect icon reflects isCollected at build time only; nothing here updates it after
        // a tap, so the listener must change it if needed.
        if (isCollected) {
            imageView.setImageResource(R.drawable.gif_btn_pop_collected);
        } else {
            imageView.setImageResource(R.drawable.gif_btn_pop_collect);
        }
        dialogView.findViewById(R.id.more).setOnClickListener(onClickListener);
        // A null collectClickListener hides both the collect and the more views, so
        // onClickListener is then unreachable; otherwise the collect listener is set again on the
        // same view.
        if (collectClickListener != null) {
            dialogView.findViewById(R.id.collect).setOnClickListener(collectClickListener);
        } else {
            dialogView.findViewById(R.id.collect).setVisibility(View.GONE);
            dialogView.findViewById(R.id.more).setVisibility(View.GONE);
        }
        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(sendListener);

        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelClickListener);

        dialog.setCanceledOnTouchOutside(true);

        RoundedImageView gif = (RoundedImageView) dialogView.findViewById(R.id.gif_image);
        GifFileCache.getInstance().display(gifUrl, gif);
        return dialog;
    }

    // Interaction picker: all eight action views share one listener, so the caller must tell them
    // apart by view id. It uses its own InterActDialog style and sets no outside-touch rule.
    public static Dialog generateInterActDialog(Context context, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_interact_dialog, null);
        Dialog dialog = new Dialog(context, R.style.InterActDialog);
        dialog.setContentView(dialogView);
        dialogView.findViewById(R.id.roll).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.shy).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.mmd).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.anger).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.alarm).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.out).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.flower).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.butt).setOnClickListener(onClickListener);
        return dialog;
    }

    /**
     * 生成二维码dialog
     */
    public static Dialog generateQrcodeActDialog(Context context, Object headKey, View.OnClickListener onClickListener) {
        return generateGroupQrcodeActDialog(context, headKey, onClickListener, null);
    }

    // The callback, when given, receives the QR view after setInfo and before it becomes the
    // dialog content, so it can adjust the view first. Only the close icon is wired, and it gets
    // the caller's listener, which must dismiss the dialog if that is wanted.
    public static Dialog generateGroupQrcodeActDialog(final Context context, Object headObject, final View.OnClickListener onClickListener, SingleMsgDetailPanelView.QrCodeCallBack callBack) {
        final QrCodeView qrCodeView = new QrCodeView(context);
        qrCodeView.setInfo(headObject);
        if (callBack != null) {
            callBack.callBack(qrCodeView);
        }
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(qrCodeView);
        qrCodeView.mQrCloseIv.setOnClickListener(onClickListener);
        return dialog;
    }

    // Share sheet: the invite code and its default are passed to ShareView as the first and second
    // of a StringPair; only the cancel button is wired here, and it dismisses.
    public static Dialog generateShareActDialog(Context context, String inviteCode, String defaultInviteCode, View.OnClickListener onClickListener) {
        StringPair pair = new StringPair();
        pair.first = inviteCode;
        pair.second = defaultInviteCode;
        final ShareView shareView = new ShareView(context, pair);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(shareView);
        Button cancleBtn = (Button) shareView.findViewById(R.id.share_canle_btn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    // Story share sheet shown with a bottom-in full-screen style. Delete and report visibility
    // come from the flags, and every listener is attached whether its view is visible or not.
    public static Dialog generateShareStoryDialog(Context context, StoryInfo storyInfo,
                                                  String inviteCode, String defaultInviteCode, boolean canDelete,
                                                  boolean canReport, View.OnClickListener transClickListener, View.OnClickListener delListener,
                                                  View.OnClickListener reportListener) {
        StringPair pair = new StringPair();
        pair.first = inviteCode;
        pair.second = defaultInviteCode;
        final ShareStoryView shareView = new ShareStoryView(context, storyInfo, pair);
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialog_BottomIn);
        dialog.setContentView(shareView);
        View cancelBtn = shareView.findViewById(R.id.share_canle_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View deleteView = shareView.findViewById(R.id.share_delete_btn);
        if (canDelete) {
            ViewUtils.show(deleteView);
        } else {
            ViewUtils.hide(deleteView);
        }
        deleteView.setOnClickListener(delListener);

        View reportView = shareView.findViewById(R.id.report);
        // Report and delete are exclusive: report's parent row shows only when canReport is true
        // and canDelete is false. Example: canDelete true and canReport true shows delete and
        // hides report.
        if (canReport && !canDelete) {
            ViewUtils.show((View) reportView.getParent());
        } else {
            ViewUtils.hide((View) reportView.getParent());
        }
        reportView.setOnClickListener(reportListener);

        View transView = shareView.findViewById(R.id.share_trans_btn);
        transView.setOnClickListener(transClickListener);

        return dialog;
    }

    // Guide dialog showing an animated gif above a confirm button that runs onClickListener; no
    // outside-touch rule is set here.
    public static Dialog generateCameraGuideActDialog(Context ctx, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.global_camera_guide_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(dialogView);
        Button okButton = (Button) dialogView.findViewById(com.lorvelix.qdhuoxing.R.id.confirm);
        ImageView qrCodeIv = (ImageView) dialogView.findViewById(R.id.qr_code_gif);
        // The gif is decoded from a raw drawable resource; if it is missing or cannot be read the
        // error is only logged, the image view stays empty and the dialog is still returned.
        try {
            GifDrawable gifFromResource = new GifDrawable(ctx.getResources(), R.drawable.scan_pr_code_guide);
            qrCodeIv.setImageDrawable(gifFromResource);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        okButton.setOnClickListener(onClickListener);
        return dialog;
    }
}
