/*
 * Carries a game-list layout: a view style string and five lists of ChatRoomGame entries, parceled
 * so it can pass between Android components. The constructor throws on a null style or list and
 * stores the lists by reference, so later changes by the caller show through. writeToParcel writes
 * the style and then each list as a size followed by its elements, and GameConfigCreator reads
 * them back in the same order to build a new object.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GameConfig implements Parcelable {
  public final String viewStyle;
  public final List<ChatRoomGame> trendingList;
  public final List<ChatRoomGame> gamingList;
  public final List<ChatRoomGame> trendItemList;
  public final List<ChatRoomGame> mobaGameList;
  public final List<ChatRoomGame> singleGameList;
  public static final Creator CREATOR = new GameConfigCreator();

  public GameConfig(String viewStyle, List<? extends ChatRoomGame> trendingList, List<? extends ChatRoomGame> gamingList, List<? extends ChatRoomGame> trendItemList, List<? extends ChatRoomGame> mobaGameList, List<? extends ChatRoomGame> singleGameList) {
    Intrinsics.checkNotNullParameter(viewStyle, "viewStyle");
    Intrinsics.checkNotNullParameter(trendingList, "trendingList");
    Intrinsics.checkNotNullParameter(gamingList, "gamingList");
    Intrinsics.checkNotNullParameter(trendItemList, "trendItemList");
    Intrinsics.checkNotNullParameter(mobaGameList, "mobaGameList");
    Intrinsics.checkNotNullParameter(singleGameList, "singleGameList");
    this.viewStyle = viewStyle;
    // The unchecked casts only widen the element type for storage; no copy is taken, and the final
    // fields fix only the references, not the lists' contents.
    this.trendingList = (List<ChatRoomGame>) trendingList;
    this.gamingList = (List<ChatRoomGame>) gamingList;
    this.trendItemList = (List<ChatRoomGame>) trendItemList;
    this.mobaGameList = (List<ChatRoomGame>) mobaGameList;
    this.singleGameList = (List<ChatRoomGame>) singleGameList;
  }

  public final List<ChatRoomGame> getGamingList() {
    return this.gamingList;
  }

  public final List<ChatRoomGame> getMobaGameList() {
    return this.mobaGameList;
  }

  public final List<ChatRoomGame> getSingleGameList() {
    return this.singleGameList;
  }

  public final List<ChatRoomGame> getTrendItemList() {
    return this.trendItemList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public final List<ChatRoomGame> getTrendingList() {
    return this.trendingList;
  }

  public final String getViewStyle() {
    return this.viewStyle;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    parcel.writeString(this.viewStyle);
    // Each list goes out as its size and then each element through writeParcelable, which records
    // the element's class so the reader can find its creator; an empty list writes just 0.
    Collection trendingList = this.trendingList;
    parcel.writeInt(trendingList.size());
    Iterator trendingIterator = trendingList.iterator();
    while (trendingIterator.hasNext()) {
      // The cast throws at run time if an element is not Parcelable.
      parcel.writeParcelable((Parcelable) trendingIterator.next(), flags);
    }
    Collection gamingList = this.gamingList;
    parcel.writeInt(gamingList.size());
    Iterator gamingIterator = gamingList.iterator();
    while (gamingIterator.hasNext()) {
      parcel.writeParcelable((Parcelable) gamingIterator.next(), flags);
    }
    Collection trendItemList = this.trendItemList;
    parcel.writeInt(trendItemList.size());
    Iterator trendItemIterator = trendItemList.iterator();
    while (trendItemIterator.hasNext()) {
      parcel.writeParcelable((Parcelable) trendItemIterator.next(), flags);
    }
    Collection mobaGameList = this.mobaGameList;
    parcel.writeInt(mobaGameList.size());
    Iterator mobaGameIterator = mobaGameList.iterator();
    while (mobaGameIterator.hasNext()) {
      parcel.writeParcelable((Parcelable) mobaGameIterator.next(), flags);
    }
    Collection singleGameList = this.singleGameList;
    parcel.writeInt(singleGameList.size());
    Iterator singleGameIterator = singleGameList.iterator();
    while (singleGameIterator.hasNext()) {
      parcel.writeParcelable((Parcelable)singleGameIterator.next(), flags);
    }
  }

  public static final class GameConfigCreator implements Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
      Intrinsics.checkNotNullParameter(in, "in");
      // Reads must follow writeToParcel exactly: the style, then five size-prefixed lists in the
      // order trending, gaming, trend items, moba, single.
      String viewStyle = in.readString();
      int trendingSize = in.readInt();
      // Presized from the read count; a count of 0 skips the loop and leaves the list empty.
      ArrayList trendingList = new ArrayList(trendingSize);
      while (trendingSize != 0) {
        // GameConfig's class loader resolves the element class named in the parcel.
        trendingList.add((ChatRoomGame) in.readParcelable(GameConfig.class.getClassLoader()));
        trendingSize--;
      }
      int size = in.readInt();
      ArrayList gamingList = new ArrayList(size);
      while (size != 0) {
        gamingList.add((ChatRoomGame) in.readParcelable(GameConfig.class.getClassLoader()));
        size--;
      }
      int trendItemSize = in.readInt();
      ArrayList trendItemList = new ArrayList(trendItemSize);
      while (trendItemSize != 0) {
        trendItemList.add((ChatRoomGame) in.readParcelable(GameConfig.class.getClassLoader()));
        trendItemSize--;
      }
      int mobaGameSize = in.readInt();
      ArrayList mobaGameList = new ArrayList(mobaGameSize);
      while (mobaGameSize != 0) {
        mobaGameList.add((ChatRoomGame) in.readParcelable(GameConfig.class.getClassLoader()));
        mobaGameSize--;
      }
      int singleGameSize = in.readInt();
      ArrayList singleGameList = new ArrayList(singleGameSize);
      while (singleGameSize != 0) {
        singleGameList.add((ChatRoomGame) in.readParcelable(GameConfig.class.getClassLoader()));
        singleGameSize--;
      }
      // The rebuilt lists are new ArrayLists, so the copy shares no list storage with the sender.
      return new GameConfig(viewStyle, trendingList, gamingList, trendItemList, mobaGameList, singleGameList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
      return new GameConfig[size];
    }
  }
}
