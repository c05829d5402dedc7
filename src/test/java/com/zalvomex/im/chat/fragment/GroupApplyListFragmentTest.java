package com.zalvomex.im.chat.fragment;

import static com.zalvomex.im.chat.StubServer.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zalvomex.im.chat.StubServer;
import com.zalvomex.im.chat.activity.GroupApplyListActivity;
import com.zalvomex.im.chat.api.GroupApplyListApi;
import com.zalvomex.im.chat.databinding.FragmentGroupAidAllBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupApplyListFragmentTest {

    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StubServer();
        stub.login("u1");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private GroupApplyListFragment open(String groupId, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupApplyListActivity.class)
                .putExtra("groupId", groupId).putExtra("type", type);
        GroupApplyListActivity activity = Robolectric.buildActivity(GroupApplyListActivity.class, intent).setup().get();
        return (GroupApplyListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void opensWithPendingRequestsOfManagedGroupsNamedFromStore() throws Exception {
        GroupApplyListFragment fragment = open(null, 0);
        await(() -> !fragment.adapter.getData().isEmpty());
        assertEquals(2, fragment.adapter.getData().size());
        GroupApplyListApi.Result.RecordsBean first = fragment.adapter.getData().get(0);
        assertEquals("m1", first.getMemreqUuid());
        assertEquals("Hiking Club", first.getGroupName());
        assertEquals(View.VISIBLE, ((FragmentGroupAidAllBinding) fragment.binding).bottomLl.getVisibility());
    }
}
