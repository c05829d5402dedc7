/*
 * Robolectric tests of FileHelperChatActivity for the chat filehelper while u1 is logged in. The
 * static open starts the chat from a plain host activity, as the app does; it then builds the
 * screen from the intent the host recorded and idles the main looper so the list fills. The chat's
 * history has three rows: position 0 is from the peer, positions 1 and 2 carry fp-f2 and fp-f3,
 * and position 1 is u1's own. Tests act on rows through item, which scrolls first so the row has a
 * view. They then read started intents, toasts and the server's JSON state.
 */
package com.zalvomex.im.chat.activity;

import static com.zalvomex.im.chat.StubServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonParser;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileHelperChatActivityTest {

    /**
     * A plain activity to start the chat from; its shadow records the intent that start sends.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();
    @Rule
    public final StubServer stub = new StubServer("u1");
    private FileHelperChatActivity chat;

    /** The chat as the app opens it (ChatBottomBarTest too). */
    public static FileHelperChatActivity open(Activity from) {
        // Public and static so other test classes can open the chat the same way.
        FileHelperChatActivity.start(from, "filehelper", "Files", "");
        return shown(from);
    }

    private static FileHelperChatActivity shown(Activity from) {
        // Builds the chat from the host's latest started intent; that intent is null when start
        // sent nothing.
        FileHelperChatActivity chat = Robolectric.buildActivity(FileHelperChatActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private void open() {
        chat = open(app);
    }

    private View item(int position) {
        // Scrolling and idling lays the row out; findViewHolderForAdapterPosition returns null for
        // rows that have no view.
        chat.chatRecycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return chat.chatRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) item(position).findViewById(id)).getText().toString();
    }

    private Intent launched() {
        // Avatars, forwarding and the manage menu all start their screens for a result, so they
        // are read from that list.
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    private void confirmPopup() {
        // Clicks the second child of the popup's last row, which these tests use as the confirm
        // button.
        ViewGroup popup = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) popup.getChildAt(popup.getChildCount() - 1)).getChildAt(1).performClick();
    }

    @Test
    public void startOpensChatInFileHelperModeButNotForEmptyId() {
        // An empty chat id makes start return without starting anything.
        FileHelperChatActivity.start(app, "", "Files", "");
        assertNull(shadowOf(app).getNextStartedActivity());
        open();
        assertEquals("Files", chat.titleView.getText().toString());
        // None of these five views is used in file-helper mode, so each must be hidden.
        for (View v : new View[]{chat.searchView, chat.transferView, chat.menuView,
                chat.mBinding.chatBottomBar.videoMenuIcon, chat.mBinding.chatBottomBar.voiceMenuIcon}) {
            assertEquals(View.GONE, v.getVisibility());
        }
        assertEquals("Welcome", text(0, R.id.chat_item_content));
        chat.mIvLeftBack.performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void startAtPositionScrollsToTheMessage() throws Exception {
        // Twenty extra messages, x0 to x19, are added to the chat, and login syncs them into the
        // local store.
        for (int i = 0; i < 20; i++) {
            stub.state().getAsJsonArray("messages").add(JsonParser.parseString(
                    "{ownerUid:u1,chatId:filehelper,fp:x" + i + "}"));
        }
        stub.login("u1");
        FileHelperChatActivity.startAtPosition(app, "filehelper", "Files", "", "x5", 5005);
        chat = shown(app);
        // x5 follows the three sample rows and x0 to x4, so it sits at adapter position 8, which
        // must be the first visible row.
        assertEquals(8, ((LinearLayoutManager) chat.chatRecycler.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void sentTextShowsInListAndReachesServer() throws Exception {
        open();
        chat.chatBottomBar.inputEdit.setText("hello");
        chat.chatBottomBar.sendIcon.performClick();
        // Three sample rows plus the sent one make 4.
        await(() -> chat.chatAdapter.getItemCount() == 4);
        assertEquals("hello", text(3, R.id.chat_item_content));
        assertEquals("", chat.chatBottomBar.inputEdit.getText().toString());
        // The sent text must also reach the server's state, not only the local list.
        assertTrue(stub.state().toString().contains("\"content\":\"hello\""));
    }

    @Test
    public void peerAvatarOpensContactAndResultRenames() {
        open();
        item(0).findViewById(R.id.chat_item_avatar).performClick();
        Intent detail = launched();
        assertEquals("filehelper", detail.getStringExtra("userId"));
        // The contact screen's result carries a new nickOrRemark, which renames both the title and
        // the peer's row.
        shadowOf(chat).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("nickOrRemark", "My devices"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My devices", chat.titleView.getText().toString());
        assertEquals("My devices", text(0, R.id.chat_item_name));
    }

    @Test
    public void ownAvatarOpensOwnContactDetail() {
        open();
        item(1).findViewById(R.id.chat_item_avatar).performClick();
        assertEquals("u1", launched().getStringExtra("userId"));
    }

    @Test
    public void longPressSelectsForwardsDeletesSeveralAndOne() throws Exception {
        open();
        item(1).performLongClick();
        // After the long press starts selection, a plain click adds row 2, so two rows are
        // selected.
        item(2).performClick();
        chat.findViewById(R.id.chat_select_forward).performClick();
        Intent forward = launched();
        assertEquals(275, forward.getIntExtra("action", 0));
        // The forward intent lists the selected fps in row order.
        assertEquals("[fp-f2, fp-f3]", forward.getStringArrayListExtra("msgFpList").toString());
        chat.findViewById(R.id.chat_select_delete).performClick();
        confirmPopup();
        // Deleting the two selected rows leaves only the peer's row.
        await(() -> chat.chatAdapter.getItemCount() == 1);
        item(0).performLongClick();
        chat.findViewById(R.id.chat_select_delete).performClick();
        confirmPopup();
        await(() -> chat.chatAdapter.getItemCount() == 0);
        // Neither deleted fp remains anywhere in the server's state.
        assertFalse(stub.state().toString().contains("fp-f"));
    }

    @Test
    public void recallOnlyForOwnMessagesAndRecalls() throws Exception {
        open();
        View recall = chat.findViewById(R.id.chat_select_recall);
        // Recall stays hidden while only the peer's row is selected.
        item(0).performLongClick();
        assertEquals(View.GONE, recall.getVisibility());
        // Clicking the selected row again deselects it, so delete with nothing selected only
        // toasts.
        item(0).performClick();
        chat.findViewById(R.id.chat_select_delete).performClick();
        assertEquals("Select at least one item", ShadowToast.getTextOfLatestToast());
        item(1).performClick();
        // Selecting u1's own row makes recall visible.
        assertEquals(View.VISIBLE, recall.getVisibility());
        recall.performClick();
        await(() -> "Message recalled".equals(text(1, R.id.chat_item_content)));
        // The recall is checked in the server's state as well as in the row's text.
        assertTrue(stub.state().toString().contains("\"msgType\":5"));
    }

    @Test
    public void chatManageResultOkReloads() throws Exception {
        open();
        chat.menuView.performClick();
        Intent manage = launched();
        assertEquals(SingleChatManageActivity.class.getName(), manage.getComponent().getClassName());
        // A new message is added on the server and synced before the result arrives, so an OK
        // result reloads the list to 4 rows.
        stub.state().getAsJsonArray("messages").add(JsonParser.parseString("{ownerUid:u1,chatId:filehelper,fp:x}"));
        stub.login("u1");
        shadowOf(chat).receiveResult(manage, Activity.RESULT_OK, null);
        assertEquals(4, chat.chatAdapter.getItemCount());
    }

    @Test
    public void fileHelperSwitchedOffHidesScreen() throws Exception {
        open();
        // Switching the config flag off and resyncing makes the open chat finish itself.
        stub.state().getAsJsonObject("config").addProperty("isFileHelperEnabled", false);
        stub.login("u1");
        await(chat::isFinishing);
    }
}
