/*
 * Puts the join-request fragment into the content area; type defaults to 1 when the extra is
 * absent.
 */
package com.zalvomex.im.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvomex.im.chat.fragment.GroupApplyListFragment;

/**
 * Hosts the join-request list: extras "groupId" (may be absent) and "type".
 */
public class GroupApplyListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because after recreation the restored fragment is already
        // there and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    GroupApplyListFragment.newInstance(getIntent().getStringExtra("groupId"), getIntent().getIntExtra("type", 1))).commit();
        }
    }
}
