/*
 * Describes the IndexCalculation realtime subscription. It supplies the 15 column names in the
 * order IDataParser_IndexCalculation_Impl reads them, a key path of Commodity then CommKey, and
 * fixed data-type and provider-type strings. Both lists are built once, on first request, and
 * cached in volatile fields.
 */
package com.privovio.freeman.model.additionalinformation;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.remote.ISubscribeChannel;

import java.util.ArrayList;
import java.util.List;

public final class ISubscribeChannel_IndexCalculation_Impl implements ISubscribeChannel {
  public volatile List<String> _columnNames_Impl;

  public volatile List<String> _keyNamePath_Impl;

  @Override
  @NonNull
  public List<String> getColumnNames() {
    // Double-checked lazy init works in three parts. The unlocked read serves the cached list, and
    // the lock makes concurrent first callers build it only once. Because the field is volatile
    // and assigned only after all names are added, other threads see either null or the full list.
    if (_columnNames_Impl != null) {
      return _columnNames_Impl;
    } else {
      synchronized(this) {
        if(_columnNames_Impl == null) {
          final List<String> _tmp = new ArrayList<String>();
          // The position of each name here fixes the index the parser reads, so reordering names
          // needs the same change in IDataParser_IndexCalculation_Impl.
          _tmp.add("上漲家數");
          _tmp.add("下跌家數");
          _tmp.add("交易時間");
          _tmp.add("傳輸序號");
          _tmp.add("即時成交價");
          _tmp.add("即時成交量");
          _tmp.add("最低價");
          _tmp.add("最高價");
          _tmp.add("標的");
          _tmp.add("漲停家數");
          _tmp.add("漲跌");
          _tmp.add("漲跌幅");
          _tmp.add("累積成交量");
          _tmp.add("跌停家數");
          _tmp.add("開盤價");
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
        if(_keyNamePath_Impl == null) {
          final List<String> _tmp = new ArrayList<String>();
          _tmp.add("Commodity");
          _tmp.add("CommKey");
          _keyNamePath_Impl = _tmp;
        }
        return _keyNamePath_Impl;
      }
    }
  }

  @Override
  @NonNull
  public String getDataType() {
    return "IndexCalculation";
  }

  @Override
  @NonNull
  public String getProviderType() {
    return "IRealtimeProvider";
  }
}
