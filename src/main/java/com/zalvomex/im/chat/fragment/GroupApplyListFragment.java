/*
 * Lists group join requests for the current user page by page from the server and lets the user
 * approve or reject one row or every checked row. initView reads the group id and list type from
 * the arguments, builds the adapter, acknowledges the latest cached message of the first
 * conversation whose dialog type is 5, and loads the first page. After that, the refresh layout
 * drives paging through loadApplyList and the shared pageNumber. Row buttons and the bottom bar
 * both go through confirmVerify, which calls submitVerify once the user confirms. Its JSON reply
 * is parsed by ResultDeserializer and written back to the loaded rows by applyVerifyResults.
 */
package com.zalvomex.im.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalvomex.base.fragment.BaseFragment;
import com.zalvomex.base.http.HttpData;
import com.zalvomex.base.http.HttpExceptionHandler;
import com.zalvomex.base.view.custom.CustomPopup;
import com.zalvomex.base.view.custom.RecycleViewDivider;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.adapter.GroupApplyAdapter;
import com.zalvomex.im.chat.api.GroupApplyListApi;
import com.zalvomex.im.chat.api.GroupApplyListByUserIdApi;
import com.zalvomex.im.chat.api.GroupApplyVerifyApi;
import com.zalvomex.im.chat.databinding.FragmentGroupAidAllBinding;
import com.zalvomex.imsdk.contact.db.ContactDaoManager;
import com.zalvomex.imsdk.contact.model.GroupEntity;
import com.zalvomex.imsdk.db.greendao.ConversationEntity;
import com.zalvomex.imsdk.netty.model.MsgBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConversationDaoManager;
import unnamed.ChatMessageManager;
import unnamed.HttpRequest;
import unnamed.ChatOperationCallback;
import unnamed.RequestHolder;
import unnamed.UserCenter;
import unnamed.HttpCallback;
import unnamed.MessageCache;
import unnamed.IntentFactory;
import unnamed.PopupDialogs;
import unnamed.ToastUtil;

/**
 * Fragment built through newInstance so that initView finds the group id and type in its
 * arguments.
 */
public class GroupApplyListFragment extends BaseFragment<FragmentGroupAidAllBinding> {

    //申请列表的类型，为1时隐藏底部的批量操作栏
    public int applyType;

    /**
     * Argument key shared by newInstance and initView; the type uses the literal key "type" in
     * both places.
     */
    private static final String GROUP_ID = "groupId";
    /**
     * May be null or empty; initView tells the adapter whether a group id is present, and the list
     * request passes it on unchanged.
     */
    public String groupId;

    //分页的页数
    public int pageSize = 15;
    /**
     * Next page to request, starting at 1. loadApplyList raises it after each successful page that
     * is not the last, and a pull-to-refresh resets it to 1.
     */
    public int pageNumber = 1;

    /**
     * Created in initView; initListener registers listeners on it, so it must exist before
     * initListener runs.
     */
    public GroupApplyAdapter adapter;
    /**
     * Mirrors the header checkbox. It is flipped by toggleSelectAll and also overwritten by the
     * adapter's all-checked callback, so the next header click always inverts the state shown.
     */
    public boolean allChecked;
    /**
     * Read once when the fragment is constructed. Database lookups replace a null value with an
     * empty string, while the API calls receive it as is.
     */
    public String userUid = UserCenter.getInstance().getCurrentUser().getUserUid();
    /**
     * First conversation of dialog type 5 found in initView; it stays null when none exists, and
     * sendAck is only reached when it is set.
     */
    public ConversationEntity groupConversation = null;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_aid_all;
    }

    @Override
    public void initListener() {
        setOnClick(binding.checkboxLl, view -> onCheckboxClick(view));
        setOnClick(binding.refuseBtn, view -> onRefuseClick(view));
        setOnClick(binding.agreeBtn, view -> onAgreeClick(view));
        // Clicking a row or its checkbox toggles that row's selection. The row agree and refuse
        // buttons wrap that single row in a list so they share the confirmation path with batch
        // handling.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                int id = view.getId();
                if(id == R.id.item_group_apply_root || id == R.id.checkBox){
                    adapter.toggleChecked(position);
                }else if(id == R.id.agree_btn){
                    List<GroupApplyListApi.Result.RecordsBean> checkList = new ArrayList<>();
                    GroupApplyListApi.Result.RecordsBean row = adapter.getItem(position);
                    checkList.add(row);
                    //确定同意进群申请
                    confirmVerify(true, checkList);
                }else if(id == R.id.refuse_btn){
                    List<GroupApplyListApi.Result.RecordsBean> checkList = new ArrayList<>();
                    GroupApplyListApi.Result.RecordsBean row = adapter.getItem(position);
                    checkList.add(row);
                    //确定拒绝进群申请
                    confirmVerify(false, checkList);
                }else if(id == R.id.avatar){
                    //点击用户头像，进入联系人详情
                    Intent intent = IntentFactory.create("com.zalvomex.imsdk.contact.activity.ContactDetailActivity");
                    GroupApplyListApi.Result.RecordsBean row = adapter.getItem(position);
                    intent.putExtra("userId", row.getBeInviteUserId());
                    startActivity(intent);
                }
            }
        });

        // A load-more keeps the current pageNumber, which already points at the next page; a
        // refresh resets it to 1 so the first page replaces the list.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadApplyList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                loadApplyList();
            }
        });

        // Keeps allChecked and the header icon in step when single-row toggles check or uncheck
        // every row.
        adapter.setOnAllCheckedChangeListener(new GroupApplyAdapter.OnAllCheckedChangeListener() {
            @Override
            public void onAllCheckedChanged(boolean isAllChecked) {
                allChecked = isAllChecked;
                if(allChecked){
                    binding.checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
                }else{
                    binding.checkBox.setBackgroundResource(R.drawable.ic_check_box_uncheck);
                }
            }
        });
    }

    private void onCheckboxClick(View view){
        toggleSelectAll();
    }

    /**
     * Inverts the shared flag first, then applies the new state to both the header icon and every
     * row in the adapter.
     */
    public final void toggleSelectAll(){
        allChecked  = !allChecked;
        if(allChecked){
            binding.checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
            adapter.checkAll();
        }else{
            binding.checkBox.setBackgroundResource(R.drawable.ic_check_box_uncheck);
            adapter.uncheckAll();
        }
    }

    private void onRefuseClick(View view){
        batchVerify(false);
    }

    private void onAgreeClick(View view){
        batchVerify(true);
    }

    /**
     * The adapter supplies the checked rows. A null or empty selection only shows a toast, so no
     * dialog or request follows.
     */
    public final void batchVerify(boolean isAgree){
        List<GroupApplyListApi.Result.RecordsBean> checkList = adapter.getCheckedList();
        if(checkList == null || checkList.isEmpty()){
            ToastUtil.showToast(R.string.multi_mode_no_data_select);
            return;
        }
        //确定批量处理进群申请
        confirmVerify(isAgree, checkList);
    }


    @Override
    public void initView() {
        // getArguments() is dereferenced directly, so this fragment depends on being created
        // through newInstance or on arguments being set some other way.
        groupId = getArguments().getString(GROUP_ID);
        // When the argument is missing, type 1 is used, which also hides the batch bar below.
        applyType = getArguments().getInt("type", 1);
        adapter = new GroupApplyAdapter(R.layout.item_group_aid, applyType, !TextUtils.isEmpty(groupId));
        binding.rv.addItemDecoration(new RecycleViewDivider(
                getContext(), RecyclerView.VERTICAL, R.drawable.divider_chat, true));
        binding.rv.setAdapter(adapter);

        // The placeholder's text view is hidden, so an empty list shows the layout without its
        // message.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_hist_no_data, null);
        TextView noDataTextView = emptyView.findViewById(R.id.no_data_tv);
        if(noDataTextView != null){noDataTextView.setVisibility(View.GONE);}
        adapter.setEmptyView(emptyView);

        if(applyType == 1){
            binding.bottomLl.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
        }
        // Takes only the first conversation of type 5; the break stops the search there.
        List<ConversationEntity> conversations = ConversationDaoManager.getInstance().getConversations(userUid == null?"":userUid);
        for(ConversationEntity conversation : conversations){
            if(conversation.getDialogType() == 5){
                groupConversation = conversation;
                break;
            }
        }
        MsgBean mostRecent = null;
        if(groupConversation != null){
            // Marks that conversation as the current chat, then acknowledges its most recent
            // cached message. No ack is sent when the cache holds nothing for it.
            ChatMessageManager.getInstance().setCurrentChat(groupConversation.getPeerUid());
            mostRecent = MessageCache.getInstance().getMessage(groupConversation.getPeerUid());
        }
        if(mostRecent != null){
            sendAck(mostRecent.getsMsgId());
        }
        loadApplyList();
    }

    public final void finishRefresh(){
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    public final void sendAck(String sMsgId){
        // Both callbacks are empty, so a failed ack is silently ignored.
        ChatMessageManager.getInstance().sendAck(sMsgId, groupConversation.getPeerUid(), new ChatOperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 加载申请列表
     */
    public final void loadApplyList(){
        // Sends the current pageNumber and pageSize along with the user, group and a status flag
        // derived from applyType == 1. All UI updates happen in the callback.
        HttpRequest.execute(this, new GroupApplyListByUserIdApi().setUserUid(userUid).setBeStatus(applyType == 1)
                            .setGroupId(groupId).setPageNumber(pageNumber).setPageSize(pageSize), new HttpCallback<HttpData<GroupApplyListApi.Result>>(new RequestHolder<>()){
            @Override
            public void onSucceed(HttpData<GroupApplyListApi.Result> result) {
                // A reply without data ends the refresh and load-more spinners and leaves
                // pageNumber unchanged, so the same page is requested again next time.
                if(result.getData() == null){
                    finishRefresh();
                    return;
                }
                // Page 1 replaces the adapter contents, while later pages append. Both paths first
                // swap in local group names where the group is stored locally.
                if(pageNumber == 1){
                    if (result.getData() != null) {
                        fillGroupNames(result, true);
                        adapter.setList(result.getData().getRecords());
                        // With no records the batch bar is hidden. Rows show it again unless the type hides it.
                        if (result.getData().getRecords() == null || result.getData().getRecords().isEmpty()) {
                            binding.bottomLl.setVisibility(View.GONE);
                            binding.divider.setVisibility(View.GONE);
                        } else if (applyType != 1) {
                            binding.bottomLl.setVisibility(View.VISIBLE);
                            binding.divider.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    if (result.getData() != null) {
                        fillGroupNames(result, true);
                        adapter.addData(result.getData().getRecords());
                    }
                }

                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                //判断是否加载完毕
                if(pageNumber*pageSize >= result.getData().getTotal()){
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    pageNumber++;
                    binding.refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure the error is handed to the shared handler and the spinners stop;
                // pageNumber stays as it was.
                HttpExceptionHandler.resolveException(e);
                finishRefresh();
            }
        });
    }

    /**
     * 创建申请列表Fragment
     * @param groupId 群id，可以为空
     * @param type 申请列表的类型
     * @return Fragment
     */
    public static GroupApplyListFragment newInstance(String groupId, int type) {
        // Stores both values in the arguments bundle so initView can read them with the same keys.
        final GroupApplyListFragment fragment = new GroupApplyListFragment();
        final Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString(GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 填充群名称，本地有该群时使用本地的群名称
     */
    public final void fillGroupNames(HttpData<GroupApplyListApi.Result> result, boolean needUpdateDB){
        // With needUpdateDB false or no records, the beans keep the names the server sent.
        // Otherwise each record's group is looked up locally and the local name wins when found.
        if (needUpdateDB && result.getData().getRecords() != null) {
            for (GroupApplyListApi.Result.RecordsBean bean : result.getData().getRecords()) {
                GroupEntity group = ContactDaoManager.getInstance().getGroup(userUid == null?"":userUid, bean.getGroupId());
                bean.setGroupName(group == null?bean.getGroupName() : group.getGroupName());
            }
        }
    }

    /**
     * 弹窗让用户确认是否要同意或拒绝申请
     * @param agreed true是同意，false是拒绝
     * @param checked RecordsBean列表，通过这些bean去获取需要的信息（比如memUuid）
     */
    public final void confirmVerify(boolean agreed, List<GroupApplyListApi.Result.RecordsBean> checked){
        // The dialog text depends on agreed. It cannot be dismissed by tapping outside, and only
        // the confirm action triggers any work here.
        CustomPopup customPopup = new CustomPopup(getActivity(), "", getResources().getString(agreed?R.string.group_apply_agree_pop_content:R.string.group_apply_refuse_pop_content));
        new PopupDialogs.Builder(getActivity()).setCancelable(false).setCustomPopup(customPopup).show();
        customPopup.setOnConfirmClickListener (() -> {
            //用户点击了确认按钮，就请求验证
            List<GroupApplyVerifyApi.MemReq> memReqs = new ArrayList<>();
            // Each selected row becomes one MemReq of its group id and memreqUuid, so one request
            // can cover rows from different groups.
            for(GroupApplyListApi.Result.RecordsBean bean : checked){
                memReqs.add(new GroupApplyVerifyApi.MemReq(bean.getGroupId(), bean.getMemreqUuid()));
            }
            submitVerify(agreed, memReqs);
        });
    }

    //提交同意或拒绝申请
    public final void submitVerify(boolean agreed, List<GroupApplyVerifyApi.MemReq> memReqs){
        // Sends the agree or reject decision for all given MemReqs in one call, with the current
        // user as verifier.
        HttpRequest.execute(this, new GroupApplyVerifyApi().setVerfiyStatus(agreed).setVerfiyUserId(userUid).setMemreqParams(memReqs), new HttpCallback<HttpData<JsonElement>>(new RequestHolder<>()){

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }

            @Override
            public void onSucceed(HttpData<JsonElement> result) {
                // A reply without data counts as failure and only shows a toast. Rows and checks
                // stay unchanged.
                if(result.getData() == null){
                    ToastUtil.showToast(getStringRes(R.string.common_operate_fail));
                    return;
                }
                // The data is expected to be a JSON array, and each element is turned into a
                // Result by ResultDeserializer.
                Gson gson = new GsonBuilder().registerTypeAdapter(GroupApplyVerifyApi.Result.class, new ResultDeserializer()).create();
                Type arrayType = new TypeToken<ArrayList<GroupApplyVerifyApi.Result>>(){}.getType();
                List<GroupApplyVerifyApi.Result> results = gson.fromJson(result.getData(), arrayType);
                applyVerifyResults(results);
            }
        });
    }

    /**
     * 解析验证结果：beStatus以外的键是memreqUuid，对应的值是处理结果
     */
    public class ResultDeserializer implements JsonDeserializer<GroupApplyVerifyApi.Result> {
        @Override
        public GroupApplyVerifyApi.Result deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Each element must be a JSON object, or getAsJsonObject throws.
            JsonObject jsonObject = json.getAsJsonObject();
            GroupApplyVerifyApi.Result returnResult = new GroupApplyVerifyApi.Result();
            if(jsonObject.get("beStatus") != null){
                returnResult.setBeStatus(jsonObject.get("beStatus").getAsString());
            }
            // Every key other than beStatus sets memreqUuid and result. When an object holds
            // several such keys, the values of the last one iterated remain. Each value is read
            // with getAsBoolean.
            for(Map.Entry<String, JsonElement> entry: jsonObject.entrySet()){
                if(!entry.getKey().equals("beStatus")) {
                    returnResult.setMemreqUuid(entry.getKey());
                    returnResult.setResult(entry.getValue().getAsBoolean());
                }
            }
            return returnResult;
        }
    }

    /**
     * 处理申请验证请求的回调
     * @param results 验证回调结果
     */
    public final void applyVerifyResults(List<GroupApplyVerifyApi.Result> results){
        // Indexes the loaded rows by memreqUuid so each result finds its row in one lookup; when
        // two rows share an id, the later one is kept.
        List<GroupApplyListApi.Result.RecordsBean> rows = adapter.getData();
        Map<String, GroupApplyListApi.Result.RecordsBean> map = new HashMap<>();
        for(GroupApplyListApi.Result.RecordsBean row : rows){
            map.put(row.getMemreqUuid(), row);
        }
        for(GroupApplyVerifyApi.Result result : results){
            GroupApplyListApi.Result.RecordsBean row = map.get(result.getMemreqUuid());
            // Only successful results for loaded rows update a row. beStatus must be a numeric
            // string because it goes through Integer.parseInt. Other entries leave the list as it was.
            if(result.isResult() && row != null){
                // The position is looked up before the status changes so that only this row is
                // redrawn.
                int position = adapter.getItemPosition(row);
                row.setBeStatus(Integer.parseInt(result.getBeStatus()));
                adapter.notifyItemChanged(position);
            }
        }
        // Every row is unchecked after any reply is applied, whether or not a row was updated.
        adapter.uncheckAll();
    }
}
