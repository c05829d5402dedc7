/*
 * Shows one file message, found by the chatId and msgFp intent extras, and lets the user download,
 * pause, resume, open or forward it. Two fields hold the state: localFileExists, and
 * downloadTaskId, where -1 means no tracked Aria task. bindFileInfo sets them at start from the
 * message's local path and any Aria task tagged with the message fp. After that, the callbacks
 * routed through the listener proxy keep them current. updateButtonState turns those fields and
 * the live Aria entity state into the button label and progress area. A finished download's path
 * is saved on the message; if the file is encrypted, it is decrypted off the main thread and saved
 * again.
 */
package com.zalvomex.im.chat.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.zalvomex.base.activity.BaseActivity;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.databinding.ActivityFileDetailBinding;
import com.zalvomex.im.chat.pop.FileDetailActionPop;
import com.zalvomex.imsdk.cache.file.FileUtil;
import com.zalvomex.imsdk.netty.model.MsgBean;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.UiModeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.ChatMessageManager;
import unnamed.EncryptionChecker;
import unnamed.FileDecryptor;
import unnamed.FileIconHelper;
import unnamed.FileMsgHelper;
import unnamed.AppLogger;
import unnamed.AriaKeyTag;
import unnamed.PermissionHelper;
import unnamed.PopupDialogs;
import unnamed.StorageChecker;
import unnamed.ToastUtil;

/**
 * 文件详情页面
 */
public class FileDetailActivity extends BaseActivity<ActivityFileDetailBinding> {

    public String chatId;
    public String msgFp;
    public boolean isGroup;
    public MsgBean msgBean;
    /**
     * Display file name (first) and size in bytes (second), both read from the message.
     */
    public Pair<String, Long> fileNameAndSize;
    /**
     * Looked up by id in initView before bindFileInfo uses it, so it is null only before initView
     * runs.
     */
    public TextView headerTitle;

    /**
     * While true, the main button and the Open action open the file instead of downloading.
     */
    public boolean localFileExists;
    /**
     * Aria id of the tracked task, or -1 for none; -1 makes startDownload create a new task and
     * makes updateButtonState show the Download label.
     */
    public long downloadTaskId = -1;

    @Override
    public void initView() {
        chatId = getIntent().getStringExtra("chatId");
        msgFp = getIntent().getStringExtra("msgFp");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        headerTitle = mBinding.getRoot().findViewById(R.id.header_title_tv);
        // Both extras are needed to find the message; without either, an error toast shows and the
        // activity closes before anything is bound.
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(msgFp)) {
            ToastUtil.showShort(R.string.chat_file_detail_error_no_such_msg);
            finish();
            return;
        }

        msgBean = ChatMessageManager.getInstance().getMessage(chatId, msgFp);
        // A fp with no stored message in this chat is handled the same way as missing extras.
        if (msgBean == null) {
            ToastUtil.showShort(R.string.chat_file_detail_error_no_such_msg);
            finish();
            return;
        }

        bindFileInfo();
        // Registered after bindFileInfo has read the initial state, so the proxy's task callbacks
        // reach an activity whose fields are already set.
        Aria.download(this).register();
    }

    @Override
    public void onEvent() {
        click(mBinding.getRoot().findViewById(R.id.header_left_back_iv), view -> onBackClick(view));
        click(mBinding.getRoot().findViewById(R.id.header_right_icon_iv), view -> onRightIconClick(view));
        click(mBinding.btDownload, view -> onDownloadClick(view));
    }

    private void onRightIconClick(View view) {
        showActionPop();
    }

    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onDownloadClick(View view) {
        onDownloadButtonClick();
    }

    /**
     * 绑定文件信息，判断本地文件是否存在，并初始化下载实体状态
     */
    public final void bindFileInfo() {
        fileNameAndSize = FileMsgHelper.getFileNameAndSize(msgBean);
        String fileName = FileUtils.getFileNameNoExtension(fileNameAndSize.first);
        String extension = FileUtils.getFileExtension(fileNameAndSize.first);
        headerTitle.setText(fileNameAndSize.first);
        // Posted, so the plain name set just above shows first and the suffix-aware text replaces
        // it on a later pass of the UI thread.
        headerTitle.post(() -> setHeaderTitleWithExtension(fileName, extension));

        mBinding.tvFileName.setText(fileNameAndSize.first);
        mBinding.tvFileName.post(() -> setFileNameWithExtension(fileName, extension));

        // Formatted with two decimals; for example, 1572864 bytes becomes 1.50MB.
        mBinding.tvFileSize.setText(StringUtils.getString(R.string.chat_file_detail_tv_file_size, ConvertUtils.byte2FitMemorySize(fileNameAndSize.second, 2)));
        mBinding.tvFileExtension.setText(FileIconHelper.getFileTypeLabel(fileNameAndSize.first));
        mBinding.ivThumbFile.setBackgroundResource(FileIconHelper.getFileIconRes(fileNameAndSize.first));

        // 1. 判断本地文件是否存在
        localFileExists = !TextUtils.isEmpty(msgBean.getLocalFilePath()) && FileUtils.isFileExists(msgBean.getLocalFilePath());

        // 2. 如果本地文件存在，取消该文件对应的下载任务
        DownloadEntity existingEntity = AriaKeyTag.getFirstDownloadEntityByKeyTag(Aria.download(this), msgBean.getFp());
        // A file already on disk makes any matching task unneeded, so the task is cancelled and
        // the button falls through to the Open state; this uses plain cancel(), unlike the
        // cancel(true) calls in handleEntityState.
        if (localFileExists) {
            if (existingEntity != null) {
                Aria.download(this).load(existingEntity.getId()).cancel();
            }
        } else {
            // 3. 如果本地文件不存在，按已有下载任务的状态处理
            if (existingEntity != null) {
                handleEntityState(existingEntity);
                return; // handleEntityState 会处理 updateButtonState
            }
        }

        // 4. 更新按钮显示
        updateButtonState();
    }

    /**
     * 统一处理 DownloadEntity 的状态
     *
     * @param entity 下载实体
     */
    public final void handleEntityState(DownloadEntity entity) {
        // Only a complete task with an existing file marks the file as local. STATE_OTHER, failed,
        // waiting and cancelled tasks are dropped. Stopped, running, pre and post-pre tasks are
        // adopted as the tracked task and show their progress. Any other state leaves the fields
        // unchanged, and the button is refreshed either way.
        switch (entity.getState()) {
            case IEntity.STATE_COMPLETE:
                String localFilePath = entity.getFilePath();
                if (!TextUtils.isEmpty(localFilePath) && FileUtils.isFileExists(localFilePath)) {
                    localFileExists = true;
                    // Saves the path on the message and stores it, decrypting first if the file is
                    // encrypted.
                    setLocalFilePath(entity.getFilePath());
                } else {
                    // 任务已完成但文件不存在，取消任务
                    Aria.download(this).load(entity.getId()).cancel(true);
                }
                break;
            case IEntity.STATE_OTHER:
            case IEntity.STATE_FAIL:
            case IEntity.STATE_WAIT:
            case IEntity.STATE_CANCEL:
                // Called only from bindFileInfo, where downloadTaskId is still -1, so after
                // dropping these tasks the next press creates a new one.
                Aria.download(this).load(entity.getId()).cancel(true);
                break;
            case IEntity.STATE_STOP:
            case IEntity.STATE_RUNNING:
            case IEntity.STATE_PRE:
            case IEntity.STATE_POST_PRE:
                // Adopting the id makes a later press stop or resume this task instead of creating
                // another; for example, a task stopped at 40% restores the bar at 40 and, because
                // it is not downloading, shows the Continue label.
                downloadTaskId = entity.getId();
                int percent = entity.getPercent();
                long currentProgress = entity.getCurrentProgress();
                long totalSize = entity.getFileSize();
                updateProgress(percent, currentProgress, totalSize);
                break;
        }
        updateButtonState();
    }

    /**
     * 处理下载按钮的点击事件
     */
    public final void onDownloadButtonClick() {
        // 如果本地文件存在，直接打开
        if (localFileExists) {
            // Uses the message's local path, which setLocalFilePath keeps current, decrypted path
            // included.
            openLocalFile();
            return;
        }

        // 否则开始下载或继续下载
        startDownload();
    }

    /**
     * 开始或继续下载文件
     */
    public final void startDownload() {
        // Everything below runs inside onGranted, so it happens only after the permission is
        // granted.
        PermissionHelper.request(new PermissionHelper.Callback() {
            @Override
            public void onGranted(@NonNull List<String> grantedList) {
                if (downloadTaskId == -1) {
                    // 首次下载，检测存储空间
                    long neededSize = fileNameAndSize.second + (20 * 1024 * 1024);
                    if (!StorageChecker.hasEnoughSpace(neededSize)) {
                        ToastUtil.showShort(R.string.device_storage_too_low);
                        return;
                    }
                    // The fp is stored as the task's extend field, which isCurrentTask compares
                    // with the message fp to match callbacks to this message.
                    String downloadUrl = FileMsgHelper.buildDownloadUrl(msgBean.getFilePath());
                    // create() returns the task id; keeping it sends later presses to the
                    // stop/resume branch, and the button is then refreshed by the callbacks, not
                    // here.
                    downloadTaskId = Aria.download(this)
                            .load(downloadUrl).setExtendField(msgBean.getFp())
                            .setFilePath(ChatMessageManager.getInstance().buildFilePath(chatId, msgBean))
                            .create();
                } else {
                    // 继续下载或切换暂停/继续状态
                    if (isDownloading()) {
                        // 暂停
                        Aria.download(this)
                                .load(downloadTaskId)
                                .stop();
                    } else {
                        // 继续
                        Aria.download(this)
                                .load(downloadTaskId)
                                .resume();
                    }
                }
            }
        });
    }

    /**
     * 更新按钮状态
     */
    public final void updateButtonState() {
        // Order of precedence: a local file wins over any task, then no task, then downloading
        // versus paused.
        if (localFileExists) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            // tvNotSupport is visible only in the Open state.
            mBinding.tvNotSupport.setVisibility(View.VISIBLE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_open));
        } else if (downloadTaskId == -1) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_download));
        } else if (isDownloading()) {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
        } else {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_continue));
        }
        // Re-enabled in every state; nothing in this class disables it.
        mBinding.btDownload.setEnabled(true);
    }


    /**
     * 检查当前任务是否在下载中
     */
    public final boolean isDownloading() {
        // Only waiting, running, pre and post-pre count as downloading. With no tracked task, or no
        // entity for it, the result is false.
        boolean isDownloading = false;
        AbsEntity downloadEntity = null;
        if (downloadTaskId != -1) {
            // Aria is asked each time, so the result follows the live entity rather than a cached
            // state.
            downloadEntity = Aria.download(this)
                    .load(downloadTaskId)
                    .getEntity();
        }
        if (downloadEntity != null) {
            isDownloading = downloadEntity.getState() == IEntity.STATE_WAIT ||
                    downloadEntity.getState() == IEntity.STATE_RUNNING ||
                    downloadEntity.getState() == IEntity.STATE_PRE ||
                    downloadEntity.getState() == IEntity.STATE_POST_PRE;
        }
        return isDownloading;
    }

    public final void updateProgress(int percent, long currentProgress, long totalSize) {
        mBinding.tvProgressSize.setText(ConvertUtils.byte2FitMemorySize(currentProgress, 2));
        mBinding.tvProgressTotal.setText(ConvertUtils.byte2FitMemorySize(totalSize, 2));
        // percent is passed to the bar unchanged, while both byte counts use the same two-decimal
        // format as the file size.
        mBinding.pbDownloadProgress.setProgress(percent);
        // Only a task that counts as downloading gets the percentage label, for example 45%; a
        // paused task keeps its Continue label.
        if (isDownloading()) {
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_downloading, percent + "%"));
        }
    }

    public void onTaskPre(DownloadTask task) {
        // Every callback first drops tasks whose extend field is not this message's fp, because
        // other downloads can report to this activity too.
        if (!isCurrentTask(task)) return;
        updateButtonState();
        // Clears the bar and both size labels as the task starts.
        updateProgress(0, 0, 0);
    }

    public void onTaskRunning(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        int percent = task.getPercent();
        long currentProgress = task.getCurrentProgress();
        long totalSize = task.getFileSize();
        updateProgress(percent, currentProgress, totalSize);
    }

    public void onTaskComplete(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        localFileExists = true;
        // With the id cleared and localFileExists set, updateButtonState shows the Open state.
        downloadTaskId = -1;
        setLocalFilePath(task.getDownloadEntity().getFilePath());
        // Using the file size as both current and total fills the bar.
        updateProgress(100, task.getFileSize(), task.getFileSize());
        updateButtonState();
    }

    public void onTaskFail(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        // Forgetting the id makes the next press create a new task rather than resume the failed
        // one.
        downloadTaskId = -1;
        ToastUtil.showShort(StringUtils.getString(R.string.chat_file_detail_error_download_fail));
        updateButtonState();
    }

    public void onTaskStateChanged(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        // Reached on both stop and resume; the label becomes Continue or is left for
        // updateProgress.
        updateButtonState();
    }

    /**
     * 打开本地文件
     */
    public final void openLocalFile() {
        File file = FileUtil.getFileByPath(msgBean.getLocalFilePath());
        Intent intent = new Intent();
        // The grant flags let the viewer app read and write the content URI built below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //设置动作
        intent.setAction(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared with this name, or getUriForFile throws
        // IllegalArgumentException.
        String authority = Utils.getApp().getPackageName() + ".fileprovider";
        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), authority, file);
        intent.setData(fileUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(StringUtils.getString(R.string.chat_file_detail_error_no_support_app));
        }
    }

    public final void startForwardActivity() {
        // Gives the contact picker the chat id, this message's fp and the group flag.
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("msgFp", msgBean.getFp());
        intent.putExtra("isGroupMsg", isGroup);
        startActivity(intent);
    }

    /**
     * 是否是当前任务，通过比较下载实体的 keyTag 与消息的 fp 来判断
     */
    public final boolean isCurrentTask(DownloadTask task) {
        // Relies on startDownload having stored the message fp as the task's extend field; a null
        // task is rejected.
        return task != null && task.getDownloadEntity().getStr().equals(msgBean.getFp());
    }

    public final void showActionPop() {
        FileDetailActionPop pop = new FileDetailActionPop(this)
                .setActionListener(new FileDetailActionPop.ActionListener() {
                    @Override
                    public void onOpen() {
                        if (localFileExists) {
                            openLocalFile();
                        } else {
                            startDownload();
                        }
                    }

                    @Override
                    public void onForward() {
                        startForwardActivity();
                    }
                });
        // Light and dark mode get opposite values from the same dark-mode check.
        new PopupDialogs.Builder(this)
                .setLightMode(!UiModeUtil.isDarkMode(this))
                .setTouchOutside(false)
                .setDarkMode(UiModeUtil.isDarkMode(this))
                .setContentView(pop)
                .show();
    }

    private void setHeaderTitleWithExtension(String fileName, String extension) {
        // The extension gets a leading dot, so a name with no extension passes just ".".
        FileMsgHelper.setTextWithSuffix(headerTitle, fileName, "." + extension, 2);
    }

    private void setFileNameWithExtension(String fileName, String extension) {
        FileMsgHelper.setTextWithSuffix(mBinding.tvFileName, fileName, "." + extension, 2);
    }

    public final void setLocalFilePath(String localFilePath) {
        // Set at once so the file can be opened straight away. If the file is encrypted, it is
        // decrypted off the main thread, and only on success are the message and the stored record
        // switched to the decrypted path. On failure the error is logged and the message keeps the
        // encrypted path, with nothing stored.
        msgBean.setLocalFilePath(localFilePath);
        if (EncryptionChecker.isEncrypted(localFilePath)) {
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws IOException {
                    return FileDecryptor.decryptFile(msgBean.getLocalFilePath());
                }

                @Override
                public void onFail(Throwable t) {
                    super.onFail(t);
                    AppLogger.getInstance().logError("EncryptFile",
                            String.format("文件解密失败，调用类：%s,失败原因：%s", FileDetailActivity.class.getSimpleName(), t.toString()));
                }

                @Override
                public void onSuccess(String result) {
                    msgBean.setLocalFilePath(result);
                    ChatMessageManager.getInstance().updateLocalFilePath(chatId, msgBean.getFp(), result);
                }
            });
        } else {
            ChatMessageManager.getInstance().updateLocalFilePath(chatId, msgBean.getFp(), localFilePath);
        }
    }
}
