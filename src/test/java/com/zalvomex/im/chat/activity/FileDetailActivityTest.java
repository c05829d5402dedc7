/*
 * Robolectric tests of FileDetailActivity for messages in chat u2 while u1 is logged in. open
 * builds the screen from an intent carrying chatId, msgFp and isGroup and records it, so that
 * tearDown can unregister every screen from Aria and then clear Aria's task list. Tests tap the
 * download button and read its label, the progress views and the message's local path from
 * ChatMessageManager. They also edit the server's files map so that a download fails, succeeds
 * later or arrives damaged. setUp gives the device mounted external storage, the storage
 * permissions and room on the files directory.
 */
package com.zalvomex.im.chat.activity;

import static android.os.Looper.getMainLooper;
import static com.zalvomex.im.chat.StubServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.JsonObject;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.StubServer;
import com.zalvomex.imsdk.netty.model.MsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import unnamed.AriaKeyTag;
import unnamed.ChatMessageManager;

@RunWith(RobolectricTestRunner.class)
public class FileDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StubServer stub = new StubServer("u1");

    @Before
    public void setUp() throws Exception {
        // The device: INTERNET, storage granted, 400 MB free, external storage (Aria's log).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen's download path is exercised with these permissions already granted, so no
        // permission prompt gets in the way of a tap.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Total, free and available blocks all set to 100000; the space test lowers them to 1000
        // so that the free-space check fails for the same file.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
    }

    /**
     * Every screen built by open, kept so tearDown can unregister each one from Aria.
     */
    private final List<FileDetailActivity> opened = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (FileDetailActivity a : opened) Aria.download(a).unRegister(); // or they hear later tests' tasks
        // Each pass removes all tasks if any are listed; the wait ends only on a pass that finds
        // the list null, so removal that completes later is still waited for.
        await(() -> { // Aria's task store outlives a test
            boolean left = Aria.download(this).getTaskList() != null;
            if (left) Aria.download(this).removeAllTask(true);
            return !left;
        });
    }

    /**
     * setup() takes the screen through create, start and resume, so it has read the extras and
     * loaded the message before returning; isGroup is false because u2 is a single chat.
     */
    private FileDetailActivity open(String fp) {
        Intent intent = new Intent(app, FileDetailActivity.class)
                .putExtra("chatId", "u2").putExtra("msgFp", fp).putExtra("isGroup", false);
        FileDetailActivity a = Robolectric.buildActivity(FileDetailActivity.class, intent).setup().get();
        opened.add(a);
        return a;
    }

    private static String label(FileDetailActivity a) {
        // The progress label doubles as the button's state: Download, Downloading n%, Continue, or
        // Open with another app.
        return a.mBinding.tvDownloadProgress.getText().toString();
    }

    private static void tap(FileDetailActivity a) {
        a.mBinding.btDownload.performClick();
    }

    private static MsgBean msg(String fp) {
        return ChatMessageManager.getInstance().getMessage("u2", fp);
    }

    private Object task(String fp) {
        // The Aria entity whose key tag is the message fp, or null once that task is gone.
        return AriaKeyTag.getFirstDownloadEntityByKeyTag(Aria.download(this), fp);
    }

    private static void choose(FileDetailActivity a, String entry) {
        // The header's right icon shows a popup dialog; the first view in it with the entry's text
        // is clicked, and get(0) throws if no such entry exists.
        a.findViewById(R.id.header_right_icon_iv).performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void opensWithNameSizeTypeAndDownloadButton() throws Exception {
        FileDetailActivity a = open("fp-d1");
        shadowOf(getMainLooper()).idle();
        assertEquals("Trip plan.txt", a.headerTitle.getText().toString());
        assertEquals("Trip plan.txt", a.mBinding.tvFileName.getText().toString());
        // 41 bytes, the length of the text the download test reads back from this file.
        assertEquals("Size: 41.00B", a.mBinding.tvFileSize.getText().toString());
        assertEquals("TXT", a.mBinding.tvFileExtension.getText().toString());
        assertEquals(R.drawable.ic_file_doc, shadowOf(a.mBinding.ivThumbFile.getBackground()).getCreatedFromResId());
        assertEquals("Download", label(a));
        // The seventh message in the server's list gets a very long name, which the assertions
        // below read through fp-d2; logging in again syncs it into the local store first.
        stub.state().getAsJsonArray("messages").get(6).getAsJsonObject().addProperty("fileName",
                "Minutes of the long meeting about our summer trip to the lakes and the mountains up north.txt");
        stub.login("u1");
        a = open("fp-d2");
        shadowOf(getMainLooper()).idle();
        // The long name wraps to two lines and is cut with an ellipsis before the extension, so
        // .txt stays visible.
        assertEquals(2, a.mBinding.tvFileName.getLineCount());
        assertTrue(a.mBinding.tvFileName.getText().toString().endsWith("\u2026.txt"));
    }

    @Test
    public void missingExtraOrUnknownMessageToastsAndCloses() {
        // No msgFp extra: the screen cannot find a message and finishes at once.
        FileDetailActivity a = Robolectric.buildActivity(FileDetailActivity.class,
                new Intent(app, FileDetailActivity.class).putExtra("chatId", "u2")).setup().get();
        assertTrue(a.isFinishing());
        assertTrue(open("fp-none").isFinishing());
        // One toast per screen that closed; only the latest text is checked.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("The file message was not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadChecksSpaceThenFillsChatFolderAndStore() throws Exception {
        FileDetailActivity a = open("fp-d1");
        // 1000 blocks leave less room than the download needs, so the tap only toasts, and
        // downloadTaskId stays at -1 because no task was made.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        tap(a);
        assertEquals("Not enough storage space on the device", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, a.downloadTaskId);

        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        tap(a);
        await(() -> a.localFileExists);
        // The download lands at the chat-folder path ChatMessageManager builds for this message,
        // and the message records that same path.
        String path = ChatMessageManager.getInstance().buildFilePath("u2", msg("fp-d1"));
        assertEquals(path, msg("fp-d1").getLocalFilePath());
        assertEquals("Meet at 8 on Saturday at the north gate.\n", FileIOUtils.readFile2String(path));
        assertEquals("Open with another app", label(a));
        // Once complete, the bar is full and the total shows the file's 41 bytes.
        assertEquals(100, a.mBinding.pbDownloadProgress.getProgress());
        assertEquals("41.00B", a.mBinding.tvProgressTotal.getText().toString());
    }

    @Test
    public void tapPausesReopenShowsContinueTapResumes() throws Exception {
        FileDetailActivity a = open("fp-d1");
        // The first tap shows 0% while the server is held; the second tap pauses. Reopening must
        // find that paused task, hence the equal task ids, and a tap on the new screen resumes it
        // once the lock is released.
        synchronized (stub.server) { // the stand-in holds the file back meanwhile
            tap(a);
            await(() -> label(a).equals("Downloading 0%"));
            tap(a);
            await(() -> label(a).equals("Continue"));
        }
        FileDetailActivity b = open("fp-d1");
        assertEquals("Continue", label(b));
        assertEquals(a.downloadTaskId, b.downloadTaskId);
        tap(b);
        await(() -> b.localFileExists);
    }

    @Test
    public void failureToastsAndNextTapStartsNewTask() throws Exception {
        // The server's files map has nothing for this message, so the download fails; the screen
        // toasts and puts its label back to Download.
        FileDetailActivity a = open("fp-d3"); // gone from the server
        tap(a);
        await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download", label(a));

        // The second screen drops the failed task; task() is then polled until the tag lookup
        // returns null.
        open("fp-d3"); // reopening drops the failed task
        await(() -> task("fp-d3") == null);

        // The server now holds content under the file's path, so the first screen's next tap
        // starts a new task that succeeds.
        stub.state().getAsJsonObject("files").addProperty("/files/old-photos.zip", "UEsFBg==");
        tap(a);
        await(() -> a.localFileExists);
    }

    @Test
    public void openViewsContentUriOrToastsWithoutApp() {
        // Writing the file and its path into the message before opening makes the screen start in
        // its open state, as after an earlier download.
        String path = ChatMessageManager.getInstance().buildFilePath("u2", msg("fp-d1"));
        FileIOUtils.writeFileFromString(path, "plan"); // as an earlier download left it
        msg("fp-d1").setLocalFilePath(path);
        FileDetailActivity a = open("fp-d1");
        assertEquals("Open with another app", label(a));
        tap(a);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is offered through the app's FileProvider authority under files/chat/u2, with
        // the space in the name encoded as %20.
        assertEquals("content://com.zalvomex.im.chat.fileprovider/files/chat/u2/Trip%20plan.txt", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With checkActivities on, Robolectric throws when no activity resolves the intent, and
        // the screen turns that into the toast.
        shadowOf(app).checkActivities(true);
        tap(a);
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupForwardsOrOpens() throws Exception {
        FileDetailActivity a = open("fp-d1");
        choose(a, "Forward");
        Intent forward = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactsSelectActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("u2", forward.getStringExtra("chatId"));
        assertEquals("fp-d1", forward.getStringExtra("msgFp"));
        // The default passed is true, so reading false proves the screen set the extra to false.
        assertFalse(forward.getBooleanExtra("isGroupMsg", true));
        // The popup's Open does what the button does, so with no local file it starts a download.
        choose(a, "Open"); // as the button: a download
        await(() -> a.localFileExists);
    }

    @Test
    public void reopenFindsTaskByTag() throws Exception {
        FileDetailActivity a = open("fp-d1");
        tap(a);
        await(() -> a.localFileExists);
        String path = msg("fp-d1").getLocalFilePath();
        stub.login("u1"); // a new sync forgets the local path
        assertNull(msg("fp-d1").getLocalFilePath());
        // With the local path cleared, the screen finds the completed task by its fp tag, shows
        // the open label and writes the task's path back into the message.
        assertEquals("Open with another app", label(open("fp-d1"))); // completed task, file there
        assertEquals(path, msg("fp-d1").getLocalFilePath());
        open("fp-d1"); // local file: its task is cancelled, the file kept
        await(() -> task("fp-d1") == null);
        assertTrue(new File(path).exists());
    }

    @Test
    public void encryptedFileIsDecrypted() throws Exception {
        FileDetailActivity a = open("fp-d2");
        tap(a);
        // Decryption writes a second file whose path contains decrypted and points the message at
        // it, so the wait ends only then and not when the raw download lands.
        await(() -> msg("fp-d2").getLocalFilePath() != null && msg("fp-d2").getLocalFilePath().contains("decrypted"));
        assertEquals("The door code is 4711.\n", FileIOUtils.readFile2String(msg("fp-d2").getLocalFilePath()));
    }

    @Test
    public void damagedEncryptedFileIsLoggedAndKept() throws Exception {
        JsonObject files = stub.state().getAsJsonObject("files");
        byte[] bytes = Base64.getDecoder().decode(files.get("/files/door-code.txt").getAsString());
        // Flipping the low bit of the last byte damages the encrypted content; the screen logs
        // under the EncryptFile tag and the message keeps the raw download's chat-folder path.
        bytes[bytes.length - 1] ^= 1;
        files.addProperty("/files/door-code.txt", Base64.getEncoder().encodeToString(bytes));
        FileDetailActivity a = open("fp-d2");
        tap(a);
        await(() -> !ShadowLog.getLogsForTag("EncryptFile").isEmpty());
        assertEquals(ChatMessageManager.getInstance().buildFilePath("u2", msg("fp-d2")), msg("fp-d2").getLocalFilePath());
    }
}
