package com.zalvomex.im.chat.view;

import static com.zalvomex.im.chat.StubServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.gson.Gson;
import com.zalvomex.im.chat.StubServer;
import com.zalvomex.im.chat.activity.FileHelperChatActivity;
import com.zalvomex.im.chat.activity.FileHelperChatActivityTest;
import com.zalvomex.imsdk.netty.model.TextMsgContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatBottomBarTest {

    @Rule
    public final StubServer stub = new StubServer(null);
    private FileHelperChatActivity chat;
    private ChatBottomBar bar;
    private final List<String> heard = new ArrayList<>();

    private void open(String uid) throws Exception {
        stub.login(uid);
        chat = FileHelperChatActivityTest.open(Robolectric.buildActivity(Activity.class).setup().get());
        bar = chat.mBinding.chatBottomBar;
        bar.setOnChatBottomMenuClickListener(id -> heard.add("menu " + id));
    }

    /** Hears the bar's own callbacks in the screen's place. */
    private void spy() {
        bar.setListener((ChatBottomBar.ChatBottomListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ChatBottomBar.ChatBottomListener.class}, (p, m, a) -> heard.add(m.getName() + Arrays.toString(a)) ? null : null));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View cell(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void touch(int action, float y) {
        bar.audioRecorderButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void sendGivesTextAndMentionsByStart() throws Exception {
        open("u1");
        spy();
        bar.inputEdit.setText("hi ");
        bar.inputEdit.setSelection(3);
        bar.mentionUser("u2", "Bob");
        bar.inputEdit.setSelection(0);
        bar.mentionUser("u3", "Carol");
        bar.sendIcon.performClick();
        assertEquals("onSend[@Carol hi @Bob , [{start=0, length=7, userId=u3}, {start=10, length=5, userId=u2}]]", heard.get(0));
    }

    @Test
    public void atAsksForMentionAndDraftsKeepMentions() throws Exception {
        open("u1");
        spy();
        bar.inputEdit.getText().insert(0, "@");
        assertEquals("[onMentionRequestnull]", heard.toString());
        bar.removeAndMention("u2", "Bob", false);
        assertEquals("@Bob ", bar.inputEdit.getText().toString());
        assertEquals(1, bar.inputEdit.getText().getSpans(0, 5, ForegroundColorSpan.class).length);
        TextMsgContent.AtUser bob = new Gson().fromJson("{'userId':'u2','name':'Bob'}", TextMsgContent.AtUser.class);
        bar.setInputWithAtUsers("hi \u000bu2\u000b there", Collections.singletonList(bob));
        assertEquals("@Bob hi @Bob there", bar.inputEdit.getText().toString());
    }

    @Test
    public void emojiRowPanelTabsStickerAndDelete() throws Exception {
        open("u1");
        cell(bar.quickEmojiRecycler, 0).performClick();
        assertEquals(1, bar.inputEdit.getText().getSpans(0, 2, ImageSpan.class).length);
        bar.emojiIcon.performClick();
        await(() -> bar.emojiPackages.size() == 2);
        cell(bar.emojiNavRecycler, 1).performClick();
        idleFor(0);
        assertEquals(1, bar.emojiPager.getCurrentItem());
        assertEquals(true, bar.emojiPackages.get(1).isSelect);
        RecyclerView pages = (RecyclerView) bar.emojiPager.getChildAt(0);
        cell((RecyclerView) cell(pages, 1), 0).performClick();
        await(() -> chat.chatAdapter.getItemCount() == 4);
        assertEquals("Cat waves", chat.chatAdapter.getItem(3).getContent());
        cell((RecyclerView) cell(pages, 0), 7).performClick();
        assertEquals("", bar.inputEdit.getText().toString());
        bar.setMaxLength(1);
        cell(bar.quickEmojiRecycler, 0).performClick();
        assertEquals("", bar.inputEdit.getText().toString());
        bar.emojiIcon.performClick();
        assertEquals(View.GONE, bar.emojiPanel.getVisibility());
    }

    @Test
    public void voiceAsksPermissionHoldRecordsReleaseSends() throws Exception {
        open("u1");
        bar.audioSendIcon.performClick();
        idleFor(200);
        assertEquals(View.VISIBLE, bar.audioPanel.getVisibility());
        assertTrue(bar.pressTipsView.getBottom() <= bar.audioRecorderButton.getTop());
        Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get().onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals("Recording needs the microphone permission", ShadowToast.getTextOfLatestToast());
        touch(MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.GONE, bar.chatLayout.getVisibility());
        idleFor(2000);
        touch(MotionEvent.ACTION_UP, 10);
        await(() -> chat.chatAdapter.getItemCount() == 4);
        assertEquals(View.VISIBLE, bar.chatLayout.getVisibility());
        assertEquals(View.VISIBLE, bar.quickEmojiRecycler.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals("Recording too short", ShadowToast.getTextOfLatestToast());
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, -100);
        assertEquals("Release to cancel", bar.tipsView.getText().toString());
        touch(MotionEvent.ACTION_UP, -100);
        assertEquals("Recording cancelled", ShadowToast.getTextOfLatestToast());
        touch(MotionEvent.ACTION_DOWN, 10);
        shadowOf(bar.audioRecorderButton.recorder).getErrorListener().onError(bar.audioRecorderButton.recorder, 1, 0);
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quoteShowsAndItsDeleteClearsIt() throws Exception {
        open("u1");
        spy();
        bar.showQuote("Bob", "see you");
        assertEquals(View.VISIBLE, bar.quoteLayout.getVisibility());
        bar.quoteDeleteIcon.performClick();
        assertEquals(View.GONE, bar.quoteLayout.getVisibility());
        assertEquals("[onQuoteClearednull]", heard.toString());
    }

    @Test
    public void menuIconsReportIdsAndFollowSwitches() throws Exception {
        stub.state().getAsJsonObject("config").addProperty("translateEnabled", true);
        open("u2");
        assertEquals(View.GONE, bar.fileMenuIcon.getVisibility());
        assertEquals(View.VISIBLE, bar.translateMenuIcon.getVisibility());
        assertEquals(View.GONE, bar.envelopeMenuIcon.getVisibility());
        bar.imageMenuIcon.performClick();
        bar.geoMenuIcon.performClick();
        assertEquals("[menu 1000, menu 1005]", heard.toString());
        bar.setMenuVisible(ChatBottomBar.ON_GEO_CLICK, false);
        assertEquals(View.GONE, bar.geoMenuIcon.getVisibility());
    }

    @Test
    public void privateChatHidesInputAndShowsTip() throws Exception {
        open("u1");
        bar.showPrivateChat("Off");
        assertEquals(View.GONE, bar.chatArea.getVisibility());
        assertEquals("Off", bar.privateChatTip.getText().toString());
        bar.hidePrivateChat();
        assertEquals(View.VISIBLE, bar.chatArea.getVisibility());
        assertEquals(View.GONE, bar.privateChatTip.getVisibility());
    }

    @Test
    public void keyboardHeightKeptListTouchClosesPanels() throws Exception {
        open("u2");
        bar.keyboardHelper.listener.onKeyboardChanged(true, 600);
        bar.keyboardHelper.listener.onKeyboardChanged(true, 700);
        assertEquals(600, bar.preferences.getInt("soft_input_height", 0));
        bar.emojiIcon.performClick();
        assertEquals(View.VISIBLE, bar.emojiPanel.getVisibility());
        chat.chatRecycler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, bar.emojiPanel.getVisibility());
    }
}
