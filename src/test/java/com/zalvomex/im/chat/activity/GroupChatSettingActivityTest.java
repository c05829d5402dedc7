/*
 * Robolectric tests of GroupChatSettingActivity, opened through getStartIntent for g1, g2 or g3
 * while u1 is logged in. open keeps the group the local store held beforehand. It then waits until
 * the screen has swapped in another entity and shown a robot count, or until a toast reports a
 * failure. Tests change the server's groups, members and config JSON, sometimes resync with login,
 * and read results back from that JSON, the views, started intents or toasts. Pointing
 * HttpRequest.baseUrl at port 1 on localhost makes the requests after it fail.
 */
package com.zalvomex.im.chat.activity;

import static com.zalvomex.im.chat.StubServer.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvomex.im.chat.StubServer;
import com.zalvomex.im.chat.databinding.ActivityGroupChatSettingBinding;
import com.zalvomex.imsdk.db.greendao.GroupEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageManager;
import unnamed.ConversationEvents;
import unnamed.HttpRequest;
import unnamed.LiveDataBus;

@RunWith(RobolectricTestRunner.class)
public class GroupChatSettingActivityTest {

    @Rule
    public final StubServer stub = new StubServer("u1");
    private ActivityController<GroupChatSettingActivity> controller;
    private GroupChatSettingActivity activity;
    private ActivityGroupChatSettingBinding b;

    /** Opens the screen as the app does; waits for the answers. */
    private void open(String chatId) throws Exception {
        // Read before opening so the wait below can tell, by reference, when the screen has
        // replaced it with the server's answer.
        GroupEntity stored = ChatMessageManager.getInstance().getGroup("u1", chatId);
        Intent intent = GroupChatSettingActivity.getStartIntent(RuntimeEnvironment.getApplication(), chatId, "From intent", "");
        controller = Robolectric.buildActivity(GroupChatSettingActivity.class, intent).setup();
        activity = controller.get();
        b = activity.mBinding;
        // && binds before ||: either both answers are shown, or a toast appeared, as with a group
        // u1 is not in.
        await(() -> activity.groupEntity != stored && b.robotNumTv.length() > 0 || getTextOfLatestToast() != null);
        // Runs main-looper work scheduled up to a second ahead, so later UI updates are done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** g1 is group 0 of the sample data, g2 group 1. */
    private JsonObject group(int index) {
        return stub.state().getAsJsonArray("groups").get(index).getAsJsonObject();
    }

    private JsonObject firstMember(int group) {
        return group(group).getAsJsonArray("members").get(0).getAsJsonObject();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private void confirm() {
        ViewGroup popup = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) popup.getChildAt(popup.getChildCount() - 1)).getChildAt(1).performClick();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownerSeesServersGroupAndRobots() throws Exception {
        group(0).addProperty("groupName", "Hikers");
        // Six extra members added to the server's two make the 8 the count shows.
        for (int i = 0; i < 6; i++) group(0).getAsJsonArray("members").add(JsonParser.parseString("{userUid:x" + i + "}"));
        open("g1");
        assertEquals("Hikers", text(b.groupInfoLayout.groupSettingNameTv));
        assertEquals("8 members", text(b.groupInfoLayout.chatGroupCount));
        assertEquals("Ali", text(b.groupNickName));
        assertEquals("Meet at 8 on Saturday", text(b.chatGroupNoticeLayout.groupNotice));
        assertTrue(b.groupInfoLayout.groupNameLayout.isEnabled());
        assertEquals(View.VISIBLE, b.groupChatManagerLayout.getVisibility());
        assertEquals(View.VISIBLE, b.viewLine.getVisibility());
        RecyclerView members = b.groupInfoLayout.chatGroupInfoRv;
        // The last cell of the member grid starts a screen whose mGroupRole must be 2.
        members.findViewHolderForAdapterPosition(members.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(2, next().getIntExtra("mGroupRole", 0));
    }

    @Test
    public void answersReachingAClosedScreenAreDropped() throws Exception {
        Intent intent = GroupChatSettingActivity.getStartIntent(RuntimeEnvironment.getApplication(), "g1", "", "");
        // The screen is destroyed while the server is held.
        synchronized (stub.server) { // the answers wait until the screen is gone
            Robolectric.buildActivity(GroupChatSettingActivity.class, intent).setup().destroy();
        }
        // Once released, the server answers; idling then delivers those answers to the destroyed
        // screen, and the test passes if that throws nothing.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privateGroupMemberSeesLess() throws Exception {
        open("g2");
        // In g2 the member count stays blank, and the manager and QR entries are hidden.
        assertEquals("", text(b.groupInfoLayout.chatGroupCount));
        assertTrue(b.groupSettingUpSwitch.isChecked() && b.groupChatManagerNoPromt.isChecked());
        assertEquals(View.GONE, b.groupChatManagerLayout.getVisibility());
        assertEquals(View.GONE, b.groupInfoQrCodeLayout.getVisibility());
        assertEquals("No notice yet", text(b.chatGroupNoticeLayout.groupNotice));
        b.groupInfoLayout.groupMemberLayout.performClick();
        assertNull(next());
        // The third member's cell starts a screen with needVerify false; the default passed is
        // true, so false is read from the intent.
        b.groupInfoLayout.chatGroupInfoRv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(next().getBooleanExtra("needVerify", true));
    }

    @Test
    public void pinToTopIsStoredAndTold() throws Exception {
        List<Object> told = new ArrayList<>();
        // Records every event posted on the channel, so the wait below ends at the first one.
        LiveDataBus.get().getChannel(ConversationEvents.CHANGED).observeForever(told::add);
        open("g1");
        b.groupSettingUpSwitch.performClick();
        await(() -> !told.isEmpty());
        // The server stored the pin on the group's first member.
        assertTrue(firstMember(0).get("msgTop").getAsBoolean());
    }

    @Test
    public void noPromptIsStoredAndFailuresFlipBack() throws Exception {
        open("g2");
        // In g2 no-prompt starts checked; this tap turns it off, and the server stores false.
        b.groupChatManagerNoPromt.performClick();
        await(() -> !firstMember(1).get("msgNoPromt").getAsBoolean());
        // From here requests fail.
        HttpRequest.baseUrl = "http://127.0.0.1:1/";
        b.groupChatManagerNoPromt.performClick();
        b.groupSettingUpSwitch.performClick();
        // Both failed toggles flip back: no-prompt to unchecked and pin to checked.
        await(() -> !b.groupChatManagerNoPromt.isChecked() && b.groupSettingUpSwitch.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // one loading dialog per request: a revert sent nothing
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertNotNull(getTextOfLatestToast());
    }

    @Test
    public void quitAsMemberOwnerAndStranger() throws Exception {
        open("g2");
        b.groupQuitTv.performClick();
        confirm();
        // Quitting as a member removes g2 from the local store, leaves the server's member list at
        // 1 and starts MainActivity.
        await(() -> ChatMessageManager.getInstance().getGroup("u1", "g2") == null);
        assertEquals(1, group(1).getAsJsonArray("members").size());
        assertEquals("com.zalvomex.im.MainActivity", next().getComponent().getClassName());

        open("g1");
        b.groupQuitTv.performClick();
        confirm();
        // Quitting g1 opens another screen instead of leaving, and the server's member list stays
        // at 2.
        assertEquals(1, next().getIntExtra("operateType", 0));
        assertEquals(2, group(0).getAsJsonArray("members").size());

        open("g3");
        // For g3 the server refuses with a toast, and the title falls back to the name passed in
        // the intent.
        assertEquals("not a member of g3", getTextOfLatestToast());
        assertEquals("From intent", text(b.groupInfoLayout.groupSettingNameTv));
        b.groupInfoLayout.groupMemberLayout.performClick();
        assertNull(next());
        b.groupQuitTv.performClick();
        confirm();
        // Clearing toasts first means the wait only ends on the new toast from the failed quit,
        // and the screen stays open.
        ShadowToast.reset();
        await(() -> getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearHistoryIsReportedOnExit() throws Exception {
        open("g1");
        b.groupDeleteHistoryTv.performClick();
        confirm();
        await(() -> "Chat history cleared".equals(getTextOfLatestToast()));
        // The server no longer has g1's messages.
        assertFalse(stub.state().get("messages").toString().contains("fp-g1"));
        activity.mIvLeftBack.performClick();
        // Leaving hands the clear back to the caller as an OK result with isClearHistory set.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isClearHistory", false));
    }

    @Test
    public void entriesStartTheirScreens() throws Exception {
        open("g1");
        // Clicked in this order, so each index in s matches the entry at the same index.
        View[] entries = {b.chatGroupNoticeLayout.chatGroupNoticeLayout, b.groupInfoLayout.groupNameLayout,
                b.groupInfoQrCodeLayout, b.groupInfoLayout.groupMemberLayout, b.groupSettingSearchHistory,
                b.groupChatManagerNickLayout, b.groupChatManagerLayout, b.groupComplaintTv, b.groupRobotLayout};
        List<IntentForResult> s = new ArrayList<>();
        for (View entry : entries) {
            entry.performClick();
            s.add(shadowOf(activity).getNextStartedActivityForResult());
        }
        assertEquals(2, s.get(0).intent.getIntExtra("role", 0));
        // The name entry gets the server's group name, while the QR entry gets the name from the
        // intent.
        assertEquals("Hiking Club", s.get(1).intent.getStringExtra("name"));
        assertEquals(102, s.get(1).requestCode);
        assertEquals("From intent", s.get(2).intent.getStringExtra("groupName"));
        assertEquals("g1", s.get(3).intent.getStringExtra("mChatId"));
        assertEquals(107, s.get(6).requestCode);
        assertEquals("1", s.get(7).intent.getStringExtra("type"));
    }

    /**
     * Changes the server's name for g1, runs the trigger and waits until the title shows the new
     * name, proving the trigger reloaded.
     */
    private void renameAndAwait(String name, Runnable trigger) throws Exception {
        group(0).addProperty("groupName", name);
        trigger.run();
        await(() -> name.equals(text(b.groupInfoLayout.groupSettingNameTv)));
    }

    @Test
    public void reloadsOnNewIntentResultsAndEvents() throws Exception {
        open("g1");
        // Three triggers that reload: a new intent asking for refresh, an OK result for request
        // code 107, and an updateGroupNotice event.
        renameAndAwait("A", () -> controller.newIntent(new Intent().putExtra("isNeedRefresh", true).putExtra("chatId", "g1")));
        renameAndAwait("B", () -> activity.onActivityResult(107, Activity.RESULT_OK, null));
        renameAndAwait("C", () -> LiveDataBus.get().getChannel("updateGroupNotice").postValue(true));
        // The config flag is set as the string false; after the resync, an updateChatUpFile event
        // makes the screen hide clear history.
        stub.state().getAsJsonObject("config").addProperty("clearHistorySwitch", "false");
        stub.login("u1");
        LiveDataBus.get().getChannel("updateChatUpFile").postValue(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, b.groupDeleteHistoryTv.getVisibility());
        // With requests failing, the reload after result 102 only toasts.
        HttpRequest.baseUrl = "http://127.0.0.1:1/";
        activity.onActivityResult(102, Activity.RESULT_OK, null);
        await(() -> getTextOfLatestToast() != null);
        // The earlier robot count and name C stay on screen.
        assertEquals("2 robots", text(b.robotNumTv));
        assertEquals("C", text(b.groupInfoLayout.groupSettingNameTv));
    }
}
