/*
 * Forwards Aria download callbacks to the FileDetailActivity given to setListener, which must run
 * before any callback because target starts null. Stop and resume both go to onTaskStateChanged,
 * and on failure only the task is passed on, not the exception.
 */
package com.zalvomex.im.chat.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class FileDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private FileDetailActivity target;

  @Override
  public void onPre(DownloadTask task) {
    target.onTaskPre(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    target.onTaskStateChanged(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    target.onTaskFail(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    target.onTaskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    target.onTaskRunning(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    target.onTaskStateChanged(task);
  }

  @Override
  public void setListener(Object obj) {
    // The cast throws ClassCastException for any object that is not a FileDetailActivity.
    target = (FileDetailActivity) obj ;
  }
}
