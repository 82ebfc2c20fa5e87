/*
 * Shared skeleton for chat screens: initWidgets attaches the relationship presenter and image crop
 * helper, reads the contact from the subclass, and adds a conversation fragment bound to it. A
 * friend relationship starts message transfer with empty text, and cropped images are handed to
 * the fragment for sending.
 */
package com.brivotec.chat.personal.conversation;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.brivotec.domain.ChatContact;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.chat.support.ImageCropHelper;
import app.error2.RequestError;

/**
 * 私信聊天界面基类.
 */
public abstract class ConversationBaseActivity extends BaseAppCompatActivity
    implements RelationshipPresenter.PrivateRelationshipView, ImageCropHelper.CropCallback {

  public static final String IS_FROM_CHAT_LIST = "IS_FROM_CHAT_LIST";

  public ConversationFragment conversationFragment;
  public ChatContact chatContact;
  public RelationshipPresenter relationshipPresenter =
      new RelationshipPresenter();
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public ImageCropHelper cropHelper;

  public ConversationBaseActivity() {
  }

  public abstract int getFragmentContainerId();

  @Override
  public void initWidgets() {
    // chatContact is set only in this method, so subclass code must call super.initWidgets before
    // using it.
    cropHelper = new ImageCropHelper(this);
    cropHelper.setCallback(this);
    relationshipPresenter.attach(this, this);

    conversationFragment = createFragment();
    this.chatContact = getChatContact();

    conversationFragment.setChatContact(this.chatContact);
    // commitAllowingStateLoss does not throw if state is already saved, but the add can then be
    // lost on restore.
    getSupportFragmentManager().beginTransaction()
        .add(getFragmentContainerId(), conversationFragment)
        .commitAllowingStateLoss();
  }

  /**
   * 获取聊天对象.
   */
  public abstract ChatContact getChatContact();

  public void startMessageTransfer(String text) {
    conversationFragment.initMessageTransfer(text);
  }

  @Override
  public void onFetchRelationShipSuccess(boolean isFriend) {
    if (isFriend) {
      startMessageTransfer("");
    }
  }

  @Override
  public void onFetchRelationShipFailed(RequestError error) {
  }

  public ConversationFragment createFragment() {
    return new ConversationFragment();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    cropHelper.release();
    this.relationshipPresenter.detach();
    mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    this.cropHelper.onActivityResult(requestCode, resultCode, data);
  }

  public void showImagePicker() {
    this.cropHelper.showPicker();
  }

  @Override
  public void onCropImageSuccess(Uri croppedImageUri) {
    this.conversationFragment.preSendImageMessage(croppedImageUri);
  }
}
