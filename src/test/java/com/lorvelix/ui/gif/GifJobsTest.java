package com.lorvelix.ui.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.AppRunner;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.model.GifCache;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.group.GifManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.activity.GifAddLabelActivity;
import com.lorvelix.ui.activity.GifSearchActivity;
import com.lorvelix.ui.activity.GifUploadActivity;
import com.lorvelix.ui.ugc.Gallery;
import com.lorvelix.ui.view.gif.GifDetailView;
import com.lorvelix.ui.activity.GifSearchResultActivity;
import com.lorvelix.ui.ugc.UgcJobsTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;

import qd.protocol.messages.qd_message;

/** The GIF jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GifJobsTest {

    /** A 1x1 GIF. */
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0,
            0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    /** A GIF on the server, saved by the app's user under a theme, as the upload screen saves one. */
    static QdGif saveGif(StorySupport s, String theme) throws Exception {
        String url = s.server.baseUrl() + "files/gif" + System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(GIF);
        out.close();
        conn.getResponseCode();
        QdGif gif = new QdGif();
        gif.setType(3);
        gif.setUrl(url);
        gif.setMd5(url);
        ArrayList<QdThemes> themes = new ArrayList<QdThemes>();
        themes.add(new QdThemes(theme, 0));
        gif.setThemes(themes);
        final List<Object> done = new ArrayList<Object>();
        GifManager.getInstance().addGif(gif, new ResultCallback() {
            public void onResp(Object respInfo) {
                done.add(respInfo);
            }

            public void onError(Object errInfo) {
                done.add(errInfo);
            }

            public void onCancel() {
            }
        });
        for (int i = 0; i < 100 && done.isEmpty(); i++) {
            UgcJobsTest.run(50);
        }
        return gif;
    }

    /** The GIF cache holds 5 MB of frames: a second 4 MB GIF pushes the first one out. */
    @Test
    public void gifCacheIsBoundedByBytes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.gif");
        ImageIO.write(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "gif", file);
        GifCache.getInstance().putGif("a", new GifDrawable(file.getPath()));
        GifCache.getInstance().putGif("b", new GifDrawable(file.getPath()));
        assertNull(GifCache.getInstance().getGif("a"));
        assertNotNull(GifCache.getInstance().getGif("b"));
    }

    /** A GIF found under a theme is sent into the chat with a buddy. */
    @Test
    public void gifOfAThemeIsSentIntoTheChat() throws Exception {
        StorySupport s = new StorySupport();
        String buddy = s.register(StorySupport.newMobile());
        String me = s.loginApp();
        saveGif(s, "cats");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifSearchResultActivity.class)
                .putExtra("Themes", "{\"name\":\"cats\",\"type\":0}").putExtra("type", 0).putExtra("id", buddy);
        GifSearchResultActivity result = Robolectric.buildActivity(GifSearchResultActivity.class, intent).setup().get();
        UgcJobsTest.run(3000);
        RecyclerView grid = (RecyclerView) result.findViewById(R.id.gif_grid);
        Views.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        // the user's own upload is among the favourites: the dialog's collect button takes it out
        assertEquals(1, favourites().length());
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.collect));
        UgcJobsTest.run(2000);
        assertEquals(0, favourites().length());
        // and collects it again: the button shows it collected
        ImageView collect = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.collect);
        Views.tap(collect);
        UgcJobsTest.run(2000);
        assertEquals(1, favourites().length());
        assertEquals(result.getResources().getDrawable(R.drawable.gif_btn_pop_collected).getConstantState(),
                Views.onScreen(collect).getDrawable().getConstantState());
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        UgcJobsTest.run(3000);

        List<qd_message> inbox = s.inbox(buddy);
        assertEquals(1, inbox.size());
        assertEquals(me, inbox.get(0).sender_jid);
    }

    /** A theme typed into the GIF search opens the GIFs found under it. */
    @Test
    public void themeSearchedOpensItsGifs() throws Exception {
        StorySupport s = new StorySupport();
        String buddy = s.register(StorySupport.newMobile());
        s.loginApp();
        String theme = "dogs" + System.nanoTime();
        saveGif(s, theme);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifSearchActivity.class).putExtra("type", 0).putExtra("id", buddy);
        GifSearchActivity search = Robolectric.buildActivity(GifSearchActivity.class, intent).setup().get();
        UgcJobsTest.run(500);
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText(theme);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UgcJobsTest.run(2000);

        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(GifSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(theme, new JSONObject(result.getStringExtra("Themes")).getString("name"));
    }

    /** A GIF from the phone's gallery, uploaded with a label, is found under that label. */
    @Test
    public void uploadedGifIsFoundUnderItsLabel() throws Exception {
        new StorySupport().loginApp();
        String theme = "mine" + System.nanoTime();
        GifAddLabelActivity label = labelled(theme);
        Views.tap(label.findViewById(R.id.right_btn));
        UgcJobsTest.run(3000);

        final List<Object> found = new ArrayList<Object>();
        GifManager.getInstance().fetchGifsOfTheme(new QdThemes(theme, 1), 20, 0, new ResultCallback() {
            public void onResp(Object respInfo) {
                found.add(respInfo);
            }

            public void onError(Object errInfo) {
                found.add(errInfo);
            }

            public void onCancel() {
            }
        });
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            UgcJobsTest.run(50);
        }
        assertEquals(1, new JSONObject(found.get(0).toString()).getJSONArray("gifs").length());
    }

    /** A GIF of the phone's gallery picked for upload: its label screen, with the label typed and added. */
    static GifAddLabelActivity labelled(String theme) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.gif");
        FileOutputStream out = new FileOutputStream(file);
        out.write(GIF);
        out.close();
        Gallery.show(file.getPath());
        GifUploadActivity gallery = Robolectric.buildActivity(GifUploadActivity.class).setup().get();
        UgcJobsTest.run(1000);

        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gif_grid);
        Views.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        GifAddLabelActivity label = Robolectric.buildActivity(GifAddLabelActivity.class, next).setup().get();
        ((EditText) label.findViewById(R.id.editText)).setText(theme);
        Views.tap(label.findViewById(R.id.add));
        return label;
    }

    /** The phone loses its network (no server answers on it) or has it back. */
    public static void offline(boolean off) throws Exception {
        System.setProperty("lorvelix.server", off ? "http://127.0.0.1:1/" : AppRunner.server().baseUrl());
    }

    /** A finger's pull upwards across the view, past its bottom, and its release. */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /**
     * A next page of a theme's GIFs that fails to load says so and ends its loading: once the
     * network is back, the next pull loads the page that failed.
     */
    @Test
    public void failedNextPageLetsTheNextPullLoad() throws Exception {
        StorySupport s = new StorySupport();
        String buddy = s.register(StorySupport.newMobile());
        s.loginApp();
        String theme = "birds" + System.nanoTime();
        // a page and one more
        for (int i = 0; i < 21; i++) {
            saveGif(s, theme);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifSearchResultActivity.class)
                .putExtra("Themes", "{\"name\":\"" + theme + "\",\"type\":0}").putExtra("type", 0).putExtra("id", buddy);
        GifSearchResultActivity result = Robolectric.buildActivity(GifSearchResultActivity.class, intent).setup().get();
        UgcJobsTest.run(3000);
        RecyclerView grid = (RecyclerView) result.findViewById(R.id.gif_grid);
        int shown = grid.getAdapter().getItemCount();
        View scroller = Views.onScreen(result.findViewById(R.id.scroller));

        Toast before = ShadowToast.getLatestToast();
        offline(true);
        try {
            pullUp(scroller);
            UgcJobsTest.run(2000);
        } finally {
            offline(false);
        }
        assertNotSame(before, ShadowToast.getLatestToast());
        pullUp(scroller);
        UgcJobsTest.run(2000);
        assertEquals(shown + 1, grid.getAdapter().getItemCount());
    }

    /**
     * A GIF uploaded with a label whose record then fails to be saved is not shown as saved: the
     * success dialog goes and the failure is shown.
     */
    @Test
    public void gifWhoseRecordFailsIsNotShownAsSaved() throws Exception {
        new StorySupport().loginApp();
        GifAddLabelActivity label = labelled("lost" + System.nanoTime());
        // the save is tapped, the upload goes through and the screen says so; then the network is
        // lost, before the GIF's record goes out (the screen's tasks run one by one from the tap)
        Views.onScreen(label.findViewById(R.id.right_btn)).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog().findViewById(R.id.textResult) == null; i++) {
            if (looper.isIdle()) {
                Thread.sleep(25);
            } else {
                looper.runOneTask();
            }
        }
        TextView said = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textResult);
        assertEquals(label.getString(R.string.upload_success), said.getText().toString());
        Toast before = ShadowToast.getLatestToast();
        offline(true);
        try {
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                UgcJobsTest.run(100);
            }
        } finally {
            offline(false);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(before, ShadowToast.getLatestToast());
    }

    /** The user's favourite GIFs as the server lists them. */
    static JSONArray favourites() throws Exception {
        final List<Object> found = new ArrayList<Object>();
        GifManager.getInstance().fetchFavGifs(new ResultCallback() {
            public void onResp(Object respInfo) {
                found.add(respInfo);
            }

            public void onError(Object errInfo) {
                found.add(errInfo);
            }

            public void onCancel() {
            }
        });
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            UgcJobsTest.run(50);
        }
        return new JSONObject(found.get(0).toString()).getJSONArray("gifs");
    }

    /** The chat's favourites panel shows a collected GIF, and a long press removes it. */
    @Test
    public void favouriteGifIsShownAndRemoved() throws Exception {
        StorySupport s = new StorySupport();
        s.loginApp();
        saveGif(s, "fav" + System.nanoTime());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GifDetailView panel = new GifDetailView(chat);
        chat.setContentView(panel);
        // as the emoji panel's "collection" entry opens it
        panel.update(-1, null);
        UgcJobsTest.run(2000);

        RecyclerView grid = (RecyclerView) panel.findViewById(R.id.gif_gridView);
        assertEquals(1, grid.getAdapter().getItemCount());
        Views.onScreen(grid.findViewHolderForAdapterPosition(0).itemView).performLongClick();
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        UgcJobsTest.run(1000);

        assertEquals(0, favourites().length());
    }
}
