/*
 * Abstract ContactsBaseMvpView whose refresh, load-more and message callbacks do nothing, so
 * subclasses override only the callbacks they use.
 */
package com.share.max.mvp.chat.setup;

import com.brivotec.chat.personal.contacts.base.ContactsBaseMvpView;
import com.brivotec.domain.ChatContact;

import e.u.d0.message.Message2;

import java.util.List;

public abstract class SimpleContactsViewImpl implements ContactsBaseMvpView {
  @Override
  public void onRefreshDataSet(List<ChatContact> contacts) {}

  @Override
  public void onLoadMoreDataSet(List<ChatContact> moreContacts) {}

  @Override
  public void onHandleMessage(Message2 message) {}
}
