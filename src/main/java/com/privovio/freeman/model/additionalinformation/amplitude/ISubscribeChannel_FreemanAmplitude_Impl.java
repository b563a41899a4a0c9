/*
 * Describes the FreemanAmplitude realtime subscription. It supplies 17 column names in the order
 * IDataParser_FreemanAmplitude_Impl reads them, an empty key path, and fixed data-type and
 * provider-type strings. Both lists are built lazily under the instance lock and then cached in
 * volatile fields.
 */
package com.privovio.freeman.model.additionalinformation.amplitude;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.remote.ISubscribeChannel;

import java.util.ArrayList;
import java.util.List;

public final class ISubscribeChannel_FreemanAmplitude_Impl implements ISubscribeChannel {
  public volatile List<String> _columnNames_Impl;

  public volatile List<String> _keyNamePath_Impl;

  @Override
  @NonNull
  public List<String> getColumnNames() {
    // Double-checked locking lets reads after the first build skip the lock. Because the volatile
    // field is assigned only after all names are added, other threads never see a partly filled
    // list.
    if (_columnNames_Impl != null) {
      return _columnNames_Impl;
    } else {
      synchronized(this) {
        if(_columnNames_Impl == null) {
          final List<String> _tmp = new ArrayList<String>();
          // The position of each name here fixes the parser's column index, so a reorder needs the
          // same change in IDataParser_FreemanAmplitude_Impl.
          _tmp.add("上方一壘關卡價");
          _tmp.add("上方三壘關卡價");
          _tmp.add("上方二壘關卡價");
          _tmp.add("上方全壘關卡價");
          _tmp.add("上方場外關卡價");
          _tmp.add("下方一壘關卡價");
          _tmp.add("下方三壘關卡價");
          _tmp.add("下方二壘關卡價");
          _tmp.add("下方全壘關卡價");
          _tmp.add("下方場外關卡價");
          _tmp.add("今日振幅");
          _tmp.add("代號");
          _tmp.add("傳輸序號");
          _tmp.add("即時成交價");
          _tmp.add("時間");
          _tmp.add("近周振幅");
          _tmp.add("近周最低價");
          _columnNames_Impl = _tmp;
        }
        return _columnNames_Impl;
      }
    }
  }

  @Override
  @NonNull
  public List<String> getKeyNamePath() {
    if (_keyNamePath_Impl != null) {
      return _keyNamePath_Impl;
    } else {
      synchronized(this) {
        // No entries are added, so the cached key path is an empty list, unlike the
        // Commodity/CommKey path of the IndexCalculation channel.
        if(_keyNamePath_Impl == null) {
          final List<String> _tmp = new ArrayList<String>();
          _keyNamePath_Impl = _tmp;
        }
        return _keyNamePath_Impl;
      }
    }
  }

  @Override
  @NonNull
  public String getDataType() {
    return "FreemanAmplitude";
  }

  @Override
  @NonNull
  public String getProviderType() {
    return "IRealtimeProvider";
  }
}
