/*
 * Drives GroupApplyListActivity under Robolectric against the StubServer rule, whose JSON state
 * supplies the join requests and keeps what the screen changes. Each test calls open to build the
 * activity from groupId and type extras, take its first fragment and binding, and wait out the
 * first load. The helpers then tap views inside rows, confirm the popup by its OK label and read
 * the adapter's rows. Several tests edit stub.state() between steps to add, reorder or pre-handle
 * requests, so the server's answers follow that array order.
 */
package com.zalvomex.im.chat.fragment;

import static com.zalvomex.im.chat.StubServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.StubServer;
import com.zalvomex.im.chat.activity.GroupApplyListActivity;
import com.zalvomex.im.chat.api.GroupApplyListApi;
import com.zalvomex.im.chat.databinding.FragmentGroupAidAllBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class GroupApplyListFragmentTest {

    @Rule
    public final StubServer stub = new StubServer("u1");
    private GroupApplyListActivity activity;
    private GroupApplyListFragment fragment;
    private FragmentGroupAidAllBinding binding;

    /**
     * Each call builds a new activity and overwrites activity, fragment and binding, so a test may
     * open a second screen after the first, as the handled-list test does.
     */
    private void open(String groupId, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupApplyListActivity.class)
                .putExtra("groupId", groupId).putExtra("type", type);
        activity = Robolectric.buildActivity(GroupApplyListActivity.class, intent).setup().get();
        fragment = (GroupApplyListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        binding = (FragmentGroupAidAllBinding) fragment.binding;
        // The first wait lets the refresh layout's initial load finish; the second accepts either
        // loaded rows or an empty first page, so open also returns for a group with no requests.
        await(() -> binding.refreshLayout.getState().isFinishing || !binding.refreshLayout.getState().isOpening);
        await(() -> fragment.adapter.getData().size() > 0 || fragment.pageNumber == 1);
    }

    private List<GroupApplyListApi.Result.RecordsBean> rows() {
        return fragment.adapter.getData();
    }

    /**
     * A row may not be bound yet right after data arrives, so this waits for its view holder
     * before clicking the view with the given id inside it.
     */
    private void clickInRow(int position, int id) throws Exception {
        await(() -> binding.rv.findViewHolderForAdapterPosition(position) != null);
        binding.rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * also matches styled CharSequence text. Gives null when no view matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks the button labelled with the platform's OK string in the most recent dialog; a
     * NullPointerException follows if no such dialog or label exists.
     */
    private void confirmPopup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
    }

    /**
     * Appends pending (beStatus 0) requests for group g1 with ids extra0, extra1 and so on. Being
     * appended, they come after the sample rows in the server's list order.
     */
    private void addPendingApplies(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject apply = new JsonObject();
            apply.addProperty("memreqUuid", "extra" + i);
            apply.addProperty("groupId", "g1");
            apply.addProperty("beInviteUserId", "x" + i);
            apply.addProperty("beStatus", 0);
            stub.state().getAsJsonArray("applies").add(apply);
        }
    }

    @Test
    public void opensWithPendingRequestsOfManagedGroupsNamedFromStoreAndAcksTheNotice() throws Exception {
        open(null, 0);
        // Only pending requests of groups the user manages are listed, and the data holds two such
        // rows here.
        await(() -> rows().size() == 2);
        assertEquals("m1", rows().get(0).getMemreqUuid());
        assertEquals("Hiking Club", rows().get(0).getGroupName());
        assertEquals(View.VISIBLE, binding.bottomLl.getVisibility());
        // Finds the notice message s-n1 in the server state and waits for the ack route to mark it
        // acked.
        for (JsonElement m : stub.state().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("sMsgId").getAsString().equals("s-n1")) {
                await(() -> m.getAsJsonObject().has("acked"));
            }
        }
    }

    @Test
    public void handledListOfOneGroupAndEmptyPageHideTheBatchBar() throws Exception {
        // Type 1 asks for handled requests of group g1 only; the batch bar stays hidden for that
        // list.
        open("g1", 1);
        await(() -> rows().size() == 1);
        assertEquals("m4", rows().get(0).getMemreqUuid());
        assertEquals(View.GONE, binding.bottomLl.getVisibility());
        // A group with no pending rows gives an empty first page, which also hides the batch bar.
        open("g2", 0);
        await(() -> fragment.pageNumber == 1 && binding.bottomLl.getVisibility() == View.GONE);
        assertTrue(rows().isEmpty());
    }

    @Test
    public void loadMoreFetchesNextPagesUntilTheLastAndRefreshReloadsPageOne() throws Exception {
        // 2 sample pending rows plus 14 added make 16 matches; with the server's default page size
        // of 15, page one holds 15 rows and page two holds 1.
        addPendingApplies(14);
        open(null, 0);
        await(() -> rows().size() == 15 && fragment.pageNumber == 2);
        binding.refreshLayout.autoLoadMore();
        await(() -> rows().size() == 16);
        assertEquals(2, fragment.pageNumber);
        await(() -> !binding.refreshLayout.getState().isOpening);
        // After the short last page, autoLoadMore returns false, so no further page is asked for.
        assertFalse(binding.refreshLayout.autoLoadMore());
        binding.refreshLayout.autoRefresh();
        // Refresh replaces the 16 rows with page one's 15, and pageNumber is back at 2.
        await(() -> rows().size() == 15 && !binding.refreshLayout.getState().isOpening);
        assertEquals(2, fragment.pageNumber);
    }

    @Test
    public void agreeOnOneRowConfirmsVerifiesAndShowsTheNewStatus() throws Exception {
        open(null, 0);
        await(() -> rows().size() == 2);
        // Refusing row 0 sets its beStatus to 2 while row 1 stays pending.
        clickInRow(0, R.id.refuse_btn);
        confirmPopup();
        await(() -> rows().get(0).getBeStatus() == 2);
        assertEquals(0, rows().get(1).getBeStatus());
        // Marking the second request handled on the server first makes verify find nothing
        // pending; it then answers with null data, and the screen is expected to toast "Operation
        // failed".
        stub.state().getAsJsonArray("applies").get(1).getAsJsonObject().addProperty("beStatus", 1);
        clickInRow(1, R.id.agree_btn);
        confirmPopup();
        await(() -> "Operation failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void batchSelectsAllOrRowsAndActsOnTheChecked() throws Exception {
        open(null, 0);
        await(() -> rows().size() == 2);
        // Pressing agree with nothing checked only shows the no-selection toast.
        binding.agreeBtn.performClick();
        assertEquals(activity.getString(R.string.multi_mode_no_data_select), ShadowToast.getTextOfLatestToast());
        // Tapping the row root or its checkbox both toggle a row; allChecked turns true only when
        // both rows are checked.
        clickInRow(0, R.id.item_group_apply_root);
        assertEquals(false, fragment.allChecked);
        clickInRow(1, R.id.checkBox);
        assertTrue(fragment.allChecked);
        // With all checked, the select-all bar clears every row; a second tap checks both again.
        binding.checkboxLl.performClick();
        assertTrue(fragment.adapter.getCheckedList().isEmpty());
        binding.checkboxLl.performClick();
        assertEquals(2, fragment.adapter.getCheckedList().size());
        binding.agreeBtn.performClick();
        confirmPopup();
        await(() -> rows().get(0).getBeStatus() == 1 && rows().get(1).getBeStatus() == 1);
        assertTrue(fragment.adapter.getCheckedList().isEmpty());
        assertFalse(fragment.allChecked);
    }

    @Test
    public void refreshShowsTheBatchBarAgainAndVerifySkipsRowsNoLongerLoaded() throws Exception {
        JsonArray applies = stub.state().getAsJsonArray("applies");
        // Removing the two pending rows makes the first load empty. The re-added order is second,
        // extra0 to extra13, then first, so page one after refresh shows second plus the 14
        // extras.
        JsonElement first = applies.remove(0), second = applies.remove(0);
        open(null, 0);
        await(() -> fragment.pageNumber == 1 && binding.bottomLl.getVisibility() == View.GONE);
        applies.add(second);
        addPendingApplies(14);
        applies.add(first);
        binding.refreshLayout.autoRefresh();
        await(() -> rows().size() == 15);
        assertEquals(View.VISIBLE, binding.bottomLl.getVisibility());
        binding.checkboxLl.performClick();
        binding.agreeBtn.performClick();
        // Moving second to the end makes page one extra0 to extra13 plus first, so the pending
        // confirm runs after second has left the loaded rows.
        applies.remove(second);
        applies.add(second);
        binding.refreshLayout.autoRefresh();
        await(() -> rows().get(0).getMemreqUuid().equals("extra0"));
        confirmPopup();
        await(() -> rows().get(0).getBeStatus() == 1);
    }

    @Test
    public void avatarStartsContactDetailWithTheInvitee() throws Exception {
        open(null, 0);
        await(() -> rows().size() == 2);
        clickInRow(1, R.id.avatar);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Row 1's avatar opens the contact screen for its invitee, u4 in the sample data.
        assertEquals("com.zalvomex.imsdk.contact.activity.ContactDetailActivity", started.getComponent().getClassName());
        assertEquals("u4", started.getStringExtra("userId"));
    }

    @Test
    public void failedLoadShowsTheErrorAndALaterRefreshRecovers() throws Exception {
        String url = HttpRequest.baseUrl;
        // Pointing every request at an unknown path makes the server answer "no such api: ..."
        // instead of data; the original base URL is restored before refreshing.
        HttpRequest.baseUrl = url + "missing/";
        open(null, 0);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("no such api"));
        assertTrue(rows().isEmpty());
        HttpRequest.baseUrl = url;
        binding.refreshLayout.autoRefresh();
        await(() -> rows().size() == 2);
    }
}
