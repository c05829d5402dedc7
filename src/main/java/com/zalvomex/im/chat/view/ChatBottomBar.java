package com.zalvomex.im.chat.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvomex.base.http.api.UserInfoApi;
import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.adapter.EmojiFragmentAdapter;
import com.zalvomex.im.chat.adapter.EmojiPackageAdapter;
import com.zalvomex.im.chat.adapter.QuickEmojiAdapter;
import com.zalvomex.im.chat.bean.BigEmojiPackage;
import com.zalvomex.im.chat.bean.EmojiBean;
import com.zalvomex.im.chat.bean.EmojiPackage;
import com.zalvomex.im.chat.bean.StickersBean;
import com.zalvomex.im.chat.view.audio.AudioRecorderButton;
import com.zalvomex.im.chat.view.audio.VoicePlayingIcon;
import com.zalvomex.imsdk.netty.model.TextMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BuildFlags;
import unnamed.EmojiInputFilter;
import unnamed.EmojiManager;
import unnamed.EmojiParser;
import unnamed.FeatureFlags;
import unnamed.KeyboardHeightWatcher;
import unnamed.PermissionHelper;
import unnamed.SessionManager;
import unnamed.ToastUtil;

public class ChatBottomBar extends LinearLayout {
   //region ============================= 属性 ===============================

   /**
    * 底部菜单按钮点击
    */
   public static final int ON_IMAGE_CLICK = 1000;
   public static final int ON_VIDEO_CALL_CLICK = 1001;
   public static final int ON_VOICE_CALL_CLICK = 1002;
   public static final int ON_FILE_CLICK = 1003;
   public static final int ON_COLLECT_CLICK = 1004;
   public static final int ON_GEO_CLICK = 1005;
   public static final int ON_TRANSLATE_CLICK = 1006;
   public static final int ON_ENVELOPE_CLICK = 1007;

   public InputMethodManager inputMethodManager;
   public AppCompatActivity activity;
   public View rootView;
   public ConstraintLayout quoteLayout;
   public LinearLayout chatLayout;
   public TextView quoteNameView;
   public TextView quoteContentView;
   public ImageView envelopeMenuIcon;
   public ImageView quoteDeleteIcon;
   public TextView privateChatTip;
   public View chatArea;//聊天输入框区域
   public View contentView;
   public View popAnchorView;
   public ChatInputEditText inputEdit;
   public ImageView leftMenuIcon, emojiIcon, sendIcon;
   public ImageView imageMenuIcon;
   public ImageView fileMenuIcon;//文件
   public ImageView videoMenuIcon;
   public ImageView voiceMenuIcon;
   public ImageView collectMenuIcon;
   public ImageView geoMenuIcon;
   public ImageView translateMenuIcon;

   public ChatMenuClickListener menuClickListener;
   public EmojiPackageAdapter emojiPackageAdapter;
   public List<EmojiPackage> emojiPackages;
   public RecyclerView emojiNavRecycler;
   public ViewPager2 emojiPager;
   public EmojiFragmentAdapter emojiFragmentAdapter;
   public int maxLength;

   /**
    * 软件盘高度
    */
   public String softInputHeightKey = "softInputHeight";
   public int softInputHeight;
   public SharedPreferences preferences;
   public LinearLayout emojiPanel;
   public ConstraintLayout audioPanel;
   public ImageView audioSendIcon;
   public ImageView emojiSearchIcon;
   public AudioRecorderButton audioRecorderButton;
   public TextView pressTipsView;
   public VoicePlayingIcon voicePlayingIcon;
   public LinearLayout voiceLayout;
   public TextView voiceLengthView;
   public TextView tipsView;
   public String atText;
   public boolean quoteActive = false;
   public List<Integer> emojiIds;
   public RecyclerView quickEmojiRecycler;
   public RecyclerView recyclerView;
   public ChatBottomListener listener;
   public boolean useDefaultPackages = true;

   /**
    * 监听列表变化
    */
   public EmojiManager.OnEmojiModifyListener emojiModifyListener = new EmojiManager.OnEmojiModifyListener() {
      @Override
      public void onPackagesChanged() {
         refreshEmojiPackages();
      }

      @Override
      public void onPageChanged() {
         updateEmojiPage();
      }
   };
   public boolean keyboardChangeEnabled = true;
   public KeyboardHeightWatcher keyboardHelper;
   public boolean recyclerViewTouchEnabled = true;

   //endregion

   public ChatBottomBar(Context context) {
      super(context);
      init(context, null);
   }

   public ChatBottomBar(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      init(context, attrs);

      // 获取当前账号的用户id，初始化表情
      UserInfoApi.UserInfo currentUser = SessionManager.getInstance().getUserInfo();
      if (currentUser == null) {
         EmojiManager.getInstance().init(context, "");
      } else {
         String curUserId = currentUser.getUserUid();
         EmojiManager.getInstance().init(context, curUserId);
      }

   }

   /**
    * 初始化
    *
    * @param context
    * @param attrs
    */
   public final void init(Context context, AttributeSet attrs) {
      bindActivity((AppCompatActivity) context);

      softInputHeight = preferences.getInt("soft_input_height", 0);

      rootView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_chat_layout, this, true);

      chatLayout = rootView.findViewById(R.id.chat_layout);

      /*引用*/
      quoteLayout = rootView.findViewById(R.id.bottom_quote_layout);
      quoteNameView = rootView.findViewById(R.id.bottom_quote_name_tv);
      quoteContentView = rootView.findViewById(R.id.bottom_quote_content_tv);
      quoteDeleteIcon = rootView.findViewById(R.id.bottom_quote_delete_iv);
      privateChatTip = rootView.findViewById(R.id.tv_private_chat);

      inputEdit = rootView.findViewById(R.id.bottom_input_edt);
      leftMenuIcon = rootView.findViewById(R.id.bottom_left_menu_iv);
      popAnchorView = rootView.findViewById(R.id.bottom_chat_pop_anchor_view);
      chatArea = rootView.findViewById(R.id.area_chat);

      emojiIcon = rootView.findViewById(R.id.bottom_emoji_iv);
      sendIcon = rootView.findViewById(R.id.bottom_send_iv);
      audioSendIcon = rootView.findViewById(R.id.bottom_send_audio);

      imageMenuIcon = rootView.findViewById(R.id.bottom_menu_image_iv);
      fileMenuIcon = rootView.findViewById(R.id.bottom_menu_file_iv);
      videoMenuIcon = rootView.findViewById(R.id.bottom_menu_video_iv);
      voiceMenuIcon = rootView.findViewById(R.id.bottom_menu_voice_iv);
      envelopeMenuIcon = rootView.findViewById(R.id.bottom_menu_envelope_iv);
      collectMenuIcon = rootView.findViewById(R.id.bottom_menu_collect_iv);
      geoMenuIcon = rootView.findViewById(R.id.bottom_menu_geo_iv);
      translateMenuIcon = rootView.findViewById(R.id.bottom_menu_translate_iv);

      quoteContentView.setFilters(new InputFilter[]{new EmojiParser(getContext(), 18)});
      setMaxLength(512);
      emojiIds = new ArrayList<>();
      for (int i = 0; i < EmojiParser.emojiResIds.length; i++) {
         emojiIds.add(EmojiParser.emojiResIds[i]);
      }
      bindClickListeners();
      bindInputListeners();

      quickEmojiRecycler = rootView.findViewById(R.id.chat_quick_emoji_rv);
      GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
      quickEmojiRecycler.setLayoutManager(layoutManager);
      List<EmojiBean> list = new ArrayList<>();
      list.add(new EmojiBean(R.drawable.e_02_joy, 1, emojiIds.indexOf(R.drawable.e_02_joy)));
      list.add(new EmojiBean(R.drawable.e_04_sweat_smile, 1, emojiIds.indexOf(R.drawable.e_04_sweat_smile)));
      list.add(new EmojiBean(R.drawable.e_23_sob, 1, emojiIds.indexOf(R.drawable.e_23_sob)));
      list.add(new EmojiBean(R.drawable.e_03_heart_eyes, 1, emojiIds.indexOf(R.drawable.e_03_heart_eyes)));
      list.add(new EmojiBean(R.drawable.e_07_yum, 1, emojiIds.indexOf(R.drawable.e_07_yum)));
      list.add(new EmojiBean(R.drawable.e_12_scream, 1, emojiIds.indexOf(R.drawable.e_12_scream)));
      list.add(new EmojiBean(R.drawable.e_14_smirk, 1, emojiIds.indexOf(R.drawable.e_14_smirk)));

      QuickEmojiAdapter adapter = new QuickEmojiAdapter(list);
      quickEmojiRecycler.setAdapter(adapter);
      adapter.setOnItemClickListener((adapter1, view, position) -> {
         EmojiBean emojiBean = list.get(position);
         if (emojiBean.getItemType() == 2) {
            return;
         }
         // 点击表情后显示发送按钮
         setSendButtonVisible(true);
         if (emojiClickListener != null) {
            emojiClickListener.onEmojiClick(view, emojiBean);
         }
      });

      // 表情更新
      EmojiManager.getInstance().addOnEmojiModifyListener(emojiModifyListener);
      // 是否显示一些底部菜单
      updateMenuVisibility();
   }

   /**
    * 是否显示一些底部菜单
    */
   public void updateMenuVisibility() {
      if ("true".equals(SessionManager.getInstance().getFileSendEnabled())) {
         fileMenuIcon.setVisibility(View.VISIBLE);
      } else {
         fileMenuIcon.setVisibility(View.GONE);
      }
      if ("true".equals(SessionManager.getInstance().getImageSendEnabled())) {
         imageMenuIcon.setVisibility(View.VISIBLE);
      } else {
         imageMenuIcon.setVisibility(View.GONE);
      }
      translateMenuIcon.setVisibility(FeatureFlags.translateEnabled ? View.VISIBLE : View.GONE);
      envelopeMenuIcon.setVisibility(BuildFlags.envelopeSupported && FeatureFlags.envelopeEnabled ? View.VISIBLE : View.GONE);
   }

   public void setContentView(View view) {
      contentView = view;
      keyboardHelper = new KeyboardHeightWatcher(activity, contentView);

      // 添加键盘变化监听
      keyboardHelper.setListener(new KeyboardHeightWatcher.Listener() {
         @Override
         public int getOffset() {
            return 0;
         }

         @Override
         public void onKeyboardChanged(boolean isShowing, int keyboardHeight) {
            if (!keyboardChangeEnabled) {
               return;
            }
            if (isShowing) {
               getRecyclerView().getLayoutManager().scrollToPosition(getRecyclerView().getAdapter().getItemCount() - 1);

            }
            // 存储软件盘默认高度
            if (preferences.getInt("soft_input_height", 0) <= 0) {
               preferences.edit().putInt("soft_input_height", keyboardHeight).apply();
               softInputHeight = keyboardHeight;
            }
         }
      });

      // 添加recyclerView触摸监听
      getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!recyclerViewTouchEnabled) {
               return false;
            }
            // 关闭表情
            hideEmojiPanel(false);
            hideKeyboard();
            hideAudioPanel();
            if (getInput() != null) {
               if (getInput().getText().length() == 0 && !quoteActive) {
                  setSendButtonVisible(false);
               } else {
                  setSendButtonVisible(true);
               }
            }
            return false;
         }
      });
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      EmojiManager.getInstance().removeOnEmojiModifyListener(emojiModifyListener);
      if (keyboardHelper != null) {
         keyboardHelper.release();
      }
   }

   public void setInputWithAtUsers(String content, List<TextMsgContent.AtUser> atUserArrayList) {
      // 判断内容
      String[] parts = content.split("\\u000b");
      if (parts.length > 1) {
         for (int i = 0; i < parts.length; i++) {
            String atUserId = parts[i];
            TextMsgContent.AtUser atUser = new TextMsgContent.AtUser(atUserId);
            int index = atUserArrayList.indexOf(atUser);
            if (index >= 0) {
               String atUserName = atUserArrayList.get(index).getName();
               removeAndMention(atUserId, atUserName, true);
            } else {
               if (i != 0 && atUserId.length() > 1) {
                  atUserId = atUserId.substring(1, atUserId.length()); // 去掉首字符
               }
               inputEdit.append(atUserId);
            }
         }
      } else {
         inputEdit.setText(content);
      }
   }

   //region ========================= 键盘 ===========================

   /**
    * 清除输入框焦点，并隐藏发送按钮
    */
   public void clearInputFocusIfEmpty() {
      if ((emojiPanel == null || !emojiPanel.isShown())
              && (getInput() == null || getInput().getText().length() <= 0) && !quoteActive) {
         inputEdit.clearFocus();
         setSendButtonVisible(false);
      }
   }

   /**
    * 隐藏键盘
    */
   public final void hideKeyboard() {
      if (inputEdit == null) return;
      inputEdit.clearFocus();
      inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
   }

   //endregion

   //region ==================== 图标 ===================

   public void addLeftMenuClick(OnClickListener clickListener) {
      leftMenuIcon.setOnClickListener(clickListener);
   }

   //endregion

   //region ====================== 底部菜单点击 ====================


   /**
    * 绑定内部监听
    */
   public final void bindClickListeners() {
      quoteDeleteIcon.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            resetQuote();
         }
      });

      // 表情
      emojiIcon.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            ensureEmojiPanel(softInputHeight);
            if (emojiPanel != null && emojiPanel.isShown()) {
               lockContentHeight(); // 固定内容区域
               hideEmojiPanel(true); // 关闭表情并弹出键盘
               scheduleRestoreWeight(); // 重置权重
            } else {
               boolean keyboardVisible = KeyboardUtils.isSoftInputVisible(activity);
               if (keyboardVisible) {
                  lockContentHeight();
                  showEmojiLayout();
                  scheduleRestoreWeight();
               } else {
                  showEmojiLayout();
               }
               refreshEmojiPackages();
               updateEmojiPage();
               // 关闭语音
               hideAudioPanel();
               setSendButtonVisible(true);
            }
         }
      });

      // 发送
      sendIcon.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener != null) {
               String text = inputEdit.getText().toString();
               listener.onSend(text, getAtInfo());
            }
         }
      });

      // 语音
      audioSendIcon.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // 隐藏键盘
            hideKeyboard();
            // 关闭表情
            hideEmojiPanel(true);
            // 录音
            new Handler().postDelayed(new Runnable() {
               public void run() {
                  setupAudioRecording();
               }
            }, 200);
         }
      });

      ClickUtils.applySingleDebouncing(imageMenuIcon, view -> onImageClick(view));
      ClickUtils.applySingleDebouncing(collectMenuIcon, view -> onCollectClick(view));
      ClickUtils.applySingleDebouncing(envelopeMenuIcon, view -> onEnvelopeClick(view));

      ClickUtils.applySingleDebouncing(fileMenuIcon, view -> onFileClick(view));
      ClickUtils.applySingleDebouncing(videoMenuIcon, view -> onVideoCallClick(view));
      ClickUtils.applySingleDebouncing(voiceMenuIcon, view -> onVoiceClick(view));
      ClickUtils.applySingleDebouncing(geoMenuIcon, view -> onGeoClick(view));
      ClickUtils.applySingleDebouncing(translateMenuIcon, view -> onTranslateClick(view));

   }

   //endregion

   //region ========================== 点击回调 ===================================

   private void onImageClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_IMAGE_CLICK);
      }
   }

   private void onVideoCallClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_VIDEO_CALL_CLICK);
      }
   }

   private void onVoiceClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_VOICE_CALL_CLICK);
      }
   }

   private void onFileClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_FILE_CLICK);
      }
   }

   private void onCollectClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_COLLECT_CLICK);
      }
   }

   private void onGeoClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_GEO_CLICK);
      }
   }

   /**
    * 翻译点击
    *
    * @param view
    */
   private void onTranslateClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_TRANSLATE_CLICK);
      }
   }

   /**
    * 信封按钮
    *
    * @param view
    */
   private void onEnvelopeClick(View view) {
      if (menuClickListener != null) {
         menuClickListener.onMenuClick(ON_ENVELOPE_CLICK);
      }
   }

   public interface ChatMenuClickListener {

      void onMenuClick(int menuId);
   }

   //endregion

   //region ==================================== 监听 ======================================

   /**
    * 添加底部菜单监听
    *
    * @param listener
    */
   public void setOnChatBottomMenuClickListener(ChatMenuClickListener listener) {
      this.menuClickListener = listener;
   }


   //endregion

   //region ==================================== 表情相关 ===========================================

   /**
    * 更新表情包列表
    */
   public void refreshEmojiPackages() {
      EmojiManager.getInstance().refresh(new Utils.Consumer<Boolean>() {
         @Override
         public void accept(Boolean aBoolean) {
            // ui线程刷新
            ThreadUtils.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  try {
                     int currentItem = emojiPager.getCurrentItem();
                     EmojiPackage emojiPackage = emojiPackages.get(currentItem);
                     String emojiPackageId = emojiPackage.id;

                     List<EmojiPackage> emojiPackageList = EmojiManager.getEmojiPackages();
                     List<BigEmojiPackage> bigEmojiPackageList = EmojiManager.getInstance().getBigEmojiPackages();

                     emojiPackages.clear();
                     emojiPackages.addAll(emojiPackageList);
                     emojiPackages.addAll(bigEmojiPackageList);
                     boolean isSelectPager = false;
                     if (currentItem < emojiPackages.size() && emojiPackages.get(currentItem).id.equals(emojiPackageId)) {
                        emojiPackages.get(currentItem).isSelect = true;
                        isSelectPager = true;
                     }
                     emojiFragmentAdapter.notifyDataSetChanged();
                     emojiPackageAdapter.notifyDataSetChanged();
                     if (!isSelectPager && emojiPager != null) {
                        emojiPager.setCurrentItem(0);
                     }
                     emojiFragmentAdapter.refreshPages();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            });

         }
      });
   }

   /**
    * 点击表情回调
    */
   public EmojiFragmentAdapter.OnEmojiClickListener emojiClickListener = new EmojiFragmentAdapter.OnEmojiClickListener() {

      @Override
      public void onEmojiClick(View emotionPageView, EmojiBean emotionBean) {
         if (emotionBean.itemType == 2) {
            return;
         }
         String content = EmojiParser.emojiTexts[emotionBean.index];
         int inputMaxLength = maxLength > 0 ? maxLength : 512;
         // 判断长度
         String currentText = inputEdit.getText().toString();
         if ((content.length() + currentText.length()) > inputMaxLength) {
            return;
         }
         // 拼接字符串
         int startIndex = Selection.getSelectionEnd(getInput().getText());

         if (inputEdit.getText() == null) {
            inputEdit.append(content);
         } else if (startIndex == -1) {
            inputEdit.append(content);
         } else {
            // 否则在光标处插入
            inputEdit.getText().insert(startIndex, content);
         }

      }

      @Override
      public void onDeleteClick() {
         // 模拟点击删除文字
         inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
      }

      @Override
      public void onStickerClick(StickersBean stickersBean) {
         if (listener != null) {
            listener.onStickerClick(stickersBean);
         }
      }
   };

   public final void lockContentHeight() {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
      params.height = contentView.getHeight();
      params.weight = 0.0F;
   }

   private void restoreContentWeight() {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
      params.weight = 1.0F;
      if (emojiPanel != null) {
         if (emojiPanel.isShown()) {
            emojiPanel.requestLayout();
         }
      }
   }

   public final void scheduleRestoreWeight() {
      inputEdit.postDelayed(() -> {
         restoreContentWeight();
      }, 250);
   }

   /**
    * 首次使用时加载表情面板
    *
    * @param height 面板高度
    */
   public final void ensureEmojiPanel(int height) {
      if (emojiPanel == null) {
         View view = ((ViewStub) rootView.findViewById(R.id.bottom_emoji_stub)).inflate();
         emojiPanel = view.findViewById(R.id.emoji_panel_ll);
         emojiSearchIcon = view.findViewById(R.id.emoji_search_iv);
         emojiNavRecycler = view.findViewById(R.id.rv_emoji_nav);
         ViewGroup.LayoutParams layoutParams = emojiPanel.getLayoutParams();
         layoutParams.height = Math.max(height, dpToPx(300));
         emojiPanel.setLayoutParams(layoutParams);
         emojiPager = view.findViewById(R.id.vp);
         initEmojiPager(activity, emojiSearchIcon, emojiNavRecycler);
      }
   }

   /**
    * 显示表情布局
    */
   public final void showEmojiLayout() {
      int height = softInputHeight;
      if (height <= 0) {
         height = dpToPx(300);
      }
      // 隐藏键盘
      hideKeyboard();
      // 更新布局高度
      height = Math.max(height, dpToPx(300));
      emojiPanel.getLayoutParams().height = height;

      // 修改表情图标
      emojiIcon.setImageResource(R.drawable.ic_chat_emoji_checked);
      emojiPanel.setVisibility(View.VISIBLE);

      // 重新布局表情面板
      emojiPanel.requestLayout();

      // 滚到底部
      getRecyclerView().getLayoutManager().scrollToPosition(getRecyclerView().getAdapter().getItemCount() - 1);
   }

   public void updateEmojiPage() {
      try {
         if (emojiPager != null) {
            int currentItem = emojiPager.getCurrentItem();
            emojiFragmentAdapter.refreshPage(currentItem);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 隐藏表情布局
    *
    * @param showKeyboard 是否需要显示键盘
    */
   public final void hideEmojiPanel(boolean showKeyboard) {
      if (emojiPanel != null && emojiPanel.isShown()) {
         emojiPanel.setVisibility(View.GONE);
         emojiIcon.setImageResource(R.drawable.ic_chat_emoji);
         if (showKeyboard) {
            focusInputAndShowKeyboard();
         }
      }
   }

   //endregion


   //region ================================= 工具 ========================================

   public final void setSendButtonVisible(boolean showSend) {
      if (showSend) {
         audioSendIcon.setVisibility(View.GONE);
         sendIcon.setVisibility(View.VISIBLE);
      } else {
         audioSendIcon.setVisibility(View.VISIBLE);
         sendIcon.setVisibility(View.GONE);
      }
   }

   public final void setupAudioRecording() {
      initAudioPanel();
      showAudioPanel();

      if (audioRecorderButton != null) {
         //设置音频录制完成后的回调
         audioRecorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(String filePath) {
               if (listener != null) {
                  listener.onAudioRecorded(filePath);
               }
            }

            @Override
            public void onError() {
               ToastUtil.show(getResources().getString(R.string.audio_toast_error));
            }

            @Override
            public void onCancel(boolean isTooshort) {
               if (isTooshort) {
                  ToastUtil.show(getResources().getString(R.string.audio_toast_too_short));
               } else {
                  ToastUtil.show(getResources().getString(R.string.audio_toast_cancel));
               }
            }

            @Override
            public void onStart() {

            }
         });
         //设置音频录制状态改变后的回调
         audioRecorderButton.setChangeStateListener(new AudioRecorderButton.ChangeStateListener() {
            @Override
            public void onStateChanged(int state) {
               voiceLayout.setVisibility(View.VISIBLE);
               pressTipsView.setVisibility(View.GONE);
               if (state == AudioRecorderButton.STATE_START) {
                  voiceLayout.setBackgroundResource(R.drawable.shape_click);
                  audioRecorderButton.setBackgroundResource(R.drawable.ic_audio_press);
                  tipsView.setText(getResources().getString(R.string.audio_slide_cancel_send));
                  chatLayout.setVisibility(View.GONE); // 录音时隐藏聊天输入布局
                  quickEmojiRecycler.setVisibility(View.GONE);

               } else if (state == AudioRecorderButton.STATE_RECORDING) {
                  voiceLayout.setBackgroundResource(R.drawable.shape_click);
                  audioRecorderButton.setBackgroundResource(R.drawable.ic_audio_press);
                  tipsView.setText(getResources().getString(R.string.audio_slide_cancel_send));

               } else if (state == AudioRecorderButton.STATE_WANT_CANCEL) { // 显示为取消录音
                  audioRecorderButton.setBackgroundResource(R.drawable.ic_audio_cancel);
                  voiceLayout.setBackgroundResource(R.drawable.audio_tips_bg_cancel);
                  tipsView.setText(getResources().getString(R.string.audio_up_cancel_send));

               } else if (state == AudioRecorderButton.STATE_NORMAL) {
                  //恢复初始状态
                  voiceLayout.setBackgroundResource(R.drawable.shape_click);
                  audioRecorderButton.setBackgroundResource(R.drawable.ic_audio_normal);
                  tipsView.setText(getResources().getString(R.string.audio_slide_cancel_send));
                  voiceLayout.setVisibility(View.GONE);
                  pressTipsView.setVisibility(View.VISIBLE);
                  chatLayout.setVisibility(View.VISIBLE);
                  quickEmojiRecycler.setVisibility(View.VISIBLE);
               }
            }
         });
      }
   }

   /**
    * dp转换为px
    *
    * @param dp
    * @return
    */
   public final int dpToPx(int dp) {
      float density = getResources().getDisplayMetrics().density;
      return (int) (dp * density + 0.5F);
   }

   /**
    * 显示键盘
    */
   public final void focusInputAndShowKeyboard() {
      if (inputEdit == null) {

         return;
      }
      inputEdit.requestFocus();
      inputEdit.post(new Runnable() {
         @Override
         public void run() {
            inputMethodManager.showSoftInput(inputEdit, 0);

            getRecyclerView().getLayoutManager().scrollToPosition(getRecyclerView().getAdapter().getItemCount() - 1);
         }
      });
   }

   public static int compareByStart(HashMap first, HashMap second) {
      if (((Integer) first.get("start")).intValue() < ((Integer) second.get("start"))
              .intValue()) {
         return -1;
      }
      return 1;
   }

   public ArrayList<HashMap<String, Object>> getAtInfo() {
      if (inputEdit != null) {
         ArrayList<HashMap<String, Object>> mentionList = inputEdit.getMentionList();
         Collections.sort(mentionList,
                 (HashMap<String, Object> first, HashMap<String, Object> second) -> compareByStart(first, second));
         return mentionList;
      }
      return null;
   }

   //endregion

   /**
    * 初始化表情面板
    */
   public final void initEmojiPager(final AppCompatActivity activity, ImageView emojiSearchIcon, RecyclerView emojiNavRecycler) {
      if (useDefaultPackages) {

         emojiPackages = EmojiManager.getEmojiPackages();
      } else {

         emojiPackages = EmojiManager.getSimpleEmojiPackages();
         emojiSearchIcon.setVisibility(View.GONE);
         emojiNavRecycler.setVisibility(View.GONE);
         rootView.findViewById(R.id.ll_emoji_bottom).setVisibility(View.GONE);

      }
      List<BigEmojiPackage> bigEmojiPackageList = EmojiManager.getInstance().getBigEmojiPackages();
      emojiPackages.addAll(bigEmojiPackageList);
      emojiFragmentAdapter = new EmojiFragmentAdapter(activity, emojiClickListener, emojiPackages);

      emojiPager.setOffscreenPageLimit(20);
      emojiPager.setAdapter(emojiFragmentAdapter);
      emojiPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (emojiPackages != null) {

               for (int i = 0; i < emojiPackages.size(); i++) {
                  emojiPackages.get(i).isSelect = false;
               }
               if (position < emojiPackages.size()) {

                  emojiPackages.get(position).isSelect = true;
                  if (emojiNavRecycler != null) {
                     emojiNavRecycler.smoothScrollToPosition(position);
                  }
               }
            }
            if (emojiPackageAdapter != null) {
               emojiPackageAdapter.notifyDataSetChanged();
            }
         }
      });

      emojiSearchIcon.setOnClickListener(view -> onEmojiSearchClick(view));

      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      emojiNavRecycler.setLayoutManager(layoutManager);
      emojiNavRecycler.setHasFixedSize(true);
      int nowPosition = emojiPager.getCurrentItem();
      if (nowPosition < emojiPackages.size()) {
         emojiPackages.get(nowPosition).isSelect = true;
      }
      emojiPackageAdapter = new EmojiPackageAdapter(emojiPackages);
      emojiPackageAdapter.setOnItemClickListener((adapter, view, position) -> onEmojiPackageClick(adapter, view, position));
      emojiNavRecycler.setAdapter(emojiPackageAdapter);
   }

   private void onEmojiPackageClick(BaseQuickAdapter adapter, View view, int position) {
      if (emojiPackages != null) {
         for (int i = 0; i < emojiPackages.size(); i++) {
            emojiPackages.get(i).isSelect = false;
         }
         if (position < emojiPackages.size()) {
            emojiPackages.get(position).isSelect = true;
         }
      }
      if (emojiPager != null) {
         emojiPager.setCurrentItem(position);
      }
   }


   //region ========================= 语音 =======================

   public final void initAudioPanel() {
      if (audioPanel == null) {
         // 添加权限
         PermissionHelper.requestRecordAudio(new PermissionHelper.Callback() {
            @Override
            public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
               ToastUtil.show(getResources().getString(R.string.audio_toast_permission_denied));
            }

            @Override
            public void onGranted(@NonNull List<String> granted) {
            }
         });

         ViewStub viewStub = rootView.findViewById(R.id.bottom_audio_stub);
         View view = viewStub.inflate();
         audioPanel = view.findViewById(R.id.audio_panel_ll);

         audioRecorderButton = view.findViewById(R.id.record_button);

         voiceLayout = view.findViewById(R.id.layout_voice);

         voiceLengthView = view.findViewById(R.id.tv_voice_length);

         audioRecorderButton.setVoiceLength(voiceLengthView);

         pressTipsView = view.findViewById(R.id.tv_press_tips);

         voicePlayingIcon = view.findViewById(R.id.image_audio_voice);

         tipsView = view.findViewById(R.id.tv_tips);

         audioRecorderButton.setVoiceImage(voicePlayingIcon);

         voiceLengthView.setText(getResources().getString(R.string.audio_length, "0"));
      }
   }

   public final void showAudioPanel() {
      audioPanel.setVisibility(View.VISIBLE);
      audioPanel.requestLayout();
      getRecyclerView().getLayoutManager().scrollToPosition(getRecyclerView().getAdapter().getItemCount() - 1);
   }

   public final void hideAudioPanel() {
      if (audioPanel != null) {
         if (audioPanel.isShown()) {
            audioPanel.setVisibility(View.GONE);
         }
      }
   }

   //endregion


   //region ======================= 引用 ========================

   /**
    * 展示引用
    *
    * @param name
    * @param content
    */
   public void showQuote(String name, String content) {
      if (chatArea.getVisibility() == View.GONE) {
         resetQuote();
         return;
      }
      quoteActive = true;
      quoteLayout.setVisibility(View.VISIBLE);
      quoteNameView.setText(getResources().getString(R.string.chat_quote_name_template, name));
      quoteContentView.setText(content);
      if (emojiPanel != null && emojiPanel.isShown()) {
         lockContentHeight();
         hideEmojiPanel(true);
         scheduleRestoreWeight();
      } else {
         focusInputAndShowKeyboard();
      }

   }

   /**
    * 重置
    */
   public void resetQuote() {
      quoteLayout.setVisibility(View.GONE);
      quoteNameView.setText("");
      quoteContentView.setText("");
      if (listener != null) {
         listener.onQuoteCleared();
      }
      quoteActive = false;
   }

   public void setPrivateChatText(String privateChatText) {
      if (privateChatTip.getVisibility() == View.VISIBLE) {
         privateChatTip.setText(privateChatText);
      }

   }

   public void showPrivateChat(String str) {
      chatArea.setVisibility(GONE);
      privateChatTip.setVisibility(VISIBLE);
      quickEmojiRecycler.setVisibility(GONE);
      resetQuote();
      clearInput();
      setPrivateChatText(str);
   }

   public void hidePrivateChat() {
      setPrivateChatText("");
      privateChatTip.setVisibility(GONE);
      chatArea.setVisibility(VISIBLE);
      quickEmojiRecycler.setVisibility(VISIBLE);
   }

   public void clearInput() {
      inputEdit.setText("");
   }

   public TextView getQuoteContent() {
      return rootView != null ? quoteContentView : null;
   }

   private void onEmojiSearchClick(View view) {
      if (listener != null) {
         listener.onEmojiSearchClick();
      }
   }

   //endregion


   public EditText getInput() {
      if (rootView != null) {
         if (inputEdit == null) {
            inputEdit = rootView.findViewById(R.id.bottom_input_edt);
         }
         return inputEdit;
      }
      return null;
   }

   /**
    * 输入框事件
    */
   public final void bindInputListeners() {
      inputEdit.setOnTouchListener(new OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
               if (emojiPanel != null && emojiPanel.isShown()) {
                  lockContentHeight();
                  hideEmojiPanel(true);
                  hideAudioPanel();
                  scheduleRestoreWeight();
               }
            }

            return false;
         }
      });

      inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
         @Override
         public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
               hideAudioPanel();

               setSendButtonVisible(true);
            }

         }
      });

      this.inputEdit.setOnEditorActionListener((v, actionId, event) -> false);

      // 输入监听
      this.inputEdit.setOnMentionInputListener(new ChatInputEditText.OnMentionInputListener() {
         @Override
         public void onInput(String editStr) {
            if ((editStr.equals("@") || editStr.equals("＠")) && listener != null) {
               listener.onMentionRequest();
            }
         }
      });
   }


   //region =================================== 创建@ ============================

   /**
    * 删除指定字符，并@指定的人
    *
    * @param userId
    * @param nickName
    * @param isDeleteAll 为 false 时先删除光标前的一个字符
    */
   public void removeAndMention(String userId, String nickName, boolean isDeleteAll) {
      if (chatArea.getVisibility() == View.GONE) {
         return;
      }
      if (!isDeleteAll) {
         int index = inputEdit.getSelectionEnd();
         if (index > 0) {
            inputEdit.getText().delete(index - 1, index);
         }
      }
      insertAtMention(userId, nickName, false);
   }

   public void mentionUser(String id, String nickName) {
      if (chatArea.getVisibility() == View.GONE) {
         return;
      }
      if (inputEdit == null) {
         return;
      }
      insertAtMention(id, nickName, true);
   }

   public final void insertAtMention(String id, String nickName, boolean showKeyboard) {
      if (chatArea.getVisibility() == View.GONE) {
         return;
      }
      if (inputEdit == null) {
         return;
      }

      if (TextUtils.isEmpty(id)) {
         return;
      }


      ArrayList<String> nameList = new ArrayList<String>() {
         {
            add(nickName);
         }
      };
      ArrayList<String> idList = new ArrayList<String>() {
         {
            add(id);
         }
      };
      buildAtText(nameList, idList);
      Map<String, String> map = new HashMap<String, String>();
      map.put("@" + atText, id);
      inputEdit.setMentionMap(map);
      int startIndex = inputEdit.getSelectionEnd();
      if (startIndex != -1) {
         String atName = "@" + atText;
         SpannableStringBuilder span = new SpannableStringBuilder(atName);
         ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary));
         span.setSpan(foregroundColorSpan, 0, atName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         inputEdit.getText().insert(startIndex, span);
         // 重新设置
         inputEdit.setSelection(startIndex + atName.length());
      }
      if (!showKeyboard) {
         return;
      }
      if (KeyboardUtils.isSoftInputVisible(activity)) {
         return;
      }

      boolean keyboardOrPanelVisible =
              (emojiPanel != null && emojiPanel.isShown()) || (audioPanel != null && audioPanel.isShown());

      if (keyboardOrPanelVisible) {
         lockContentHeight();
      }
      hideAudioPanel();
      setSendButtonVisible(true);
      hideEmojiPanel(false);
      if (keyboardOrPanelVisible) {
         this.scheduleRestoreWeight();
      }
      recyclerViewTouchEnabled = false;
      inputEdit.requestFocus();
      inputMethodManager.showSoftInput(inputEdit, 0);
      // 延迟恢复列表触摸
      inputEdit.postDelayed(new Runnable() {
         @Override
         public void run() {

            recyclerViewTouchEnabled = true;
         }
      }, 1000L);
   }

   public final void buildAtText(ArrayList<String> nameList, ArrayList<String> idList) {
      atText = "";
      StringBuilder userNameSb = new StringBuilder("");
      for (int i = 0; i < idList.size(); i++) {
         if (TextUtils.isEmpty(nameList.get(i))) {
            userNameSb.append(idList.get(i)).append(" ").append("@");
         } else {
            userNameSb.append(nameList.get(i)).append(" ").append("@");
         }
      }
      atText = userNameSb.toString();
      if (!atText.isEmpty()) {
         atText = atText.substring(0, atText.length() - 1);
      }
   }

   //endregion

   //region ==================== 软键盘 =================

   /**
    * 绑定Activity
    *
    * @param activity
    */
   public void bindActivity(AppCompatActivity activity) {
      this.activity = activity;

      // 获取系统软键盘管理器
      inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      preferences = activity.getSharedPreferences(softInputHeightKey, Context.MODE_PRIVATE);
   }

   //endregion

   //region ================================= getter ================================

   public View getAnchorView() {
      return popAnchorView;
   }

   public ImageView getImageMenuWidget() {
      return imageMenuIcon;
   }

   public ImageView getVideoCallMenuWidget() {
      return videoMenuIcon;
   }

   public ImageView getVoiceCallMenuWidget() {
      return voiceMenuIcon;
   }

   public ImageView getFileMenuWidget() {
      return fileMenuIcon;
   }

   public ImageView getCollectMenuWidget() {
      return collectMenuIcon;
   }

   public ImageView getGeoMenuWidget() {
      return geoMenuIcon;
   }

   public ImageView getTranslateMenuWidget() {
      return translateMenuIcon;
   }

   /**
    * 菜单显示逻辑控制
    *
    * @param menuId
    * @param visible
    */
   public void setMenuVisible(int menuId, boolean visible) {
      int visibility = visible ? View.VISIBLE : View.GONE;
      switch (menuId) {
         case ON_IMAGE_CLICK:
            imageMenuIcon.setVisibility(visibility);
            break;
         case ON_VIDEO_CALL_CLICK:
            videoMenuIcon.setVisibility(visibility);
            break;
         case ON_VOICE_CALL_CLICK:
            voiceMenuIcon.setVisibility(visibility);
            break;
         case ON_FILE_CLICK:
            fileMenuIcon.setVisibility(visibility);
            break;
         case ON_COLLECT_CLICK:
            collectMenuIcon.setVisibility(visibility);
            break;
         case ON_GEO_CLICK:
            geoMenuIcon.setVisibility(visibility);
            break;
         case ON_TRANSLATE_CLICK:
            translateMenuIcon.setVisibility(visibility);
            break;

      }
   }

   //endregion

   //region =========================== setter =================================

   public void setmEnabledRecyclerViewTouch(boolean enabled) {
      this.recyclerViewTouchEnabled = enabled;
   }

   public void setmEnableKeyboardChange(boolean changed) {
      keyboardChangeEnabled = changed;
   }

   public void setListener(ChatBottomListener chatBottomListener) {
      this.listener = chatBottomListener;
   }

   public ChatBottomBar setRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
      return this;
   }

   private RecyclerView getRecyclerView() {
      return (recyclerView != null) ? recyclerView : contentView.findViewById(R.id.chat_rv);
   }

   public void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
      InputFilter[] currentFilters = new InputFilter[]{new EmojiInputFilter(getContext(), 16), new InputFilter.LengthFilter(maxLength > 0 ? maxLength : 512)};
      inputEdit.setFilters(currentFilters);
   }

   //endregion

   /**
    * 聊天界面底部回调
    */
   public interface ChatBottomListener {
      void onSend(String content, ArrayList<HashMap<String, Object>> atInfo);

      void onStickerClick(StickersBean stickersBean);


      void onQuoteCleared();

      void onAudioRecorded(String audioPath);

      void onEmojiSearchClick();

      void onMentionRequest();
   }

}
