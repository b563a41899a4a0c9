package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.remote.ISubscribeChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the FuturesCalculation realtime channel. It lists twelve column names, the same count
 * that parse reads, plus a two-step key path.
 */
public final class ISubscribeChannel_FuturesCalculation_Impl implements ISubscribeChannel {
  public volatile List<String> _columnNames_Impl;

  public volatile List<String> _keyNamePath_Impl;

  @NonNull
  @Override
  public List<String> getColumnNames() {
    if (_columnNames_Impl != null) {
      return _columnNames_Impl;
    }
    // The list is built once under the lock. The recheck stops a second waiting thread from
    // building another list.
    synchronized(this) {
      if (_columnNames_Impl == null) {
        _columnNames_Impl = new ArrayList<String>();
        _columnNames_Impl.add("交易時間");
        _columnNames_Impl.add("傳輸序號");
        _columnNames_Impl.add("內外盤旗標");
        _columnNames_Impl.add("即時成交價");
        _columnNames_Impl.add("即時成交量");
        _columnNames_Impl.add("最低價");
        _columnNames_Impl.add("最高價");
        _columnNames_Impl.add("標的");
        _columnNames_Impl.add("漲跌");
        _columnNames_Impl.add("漲跌幅");
        _columnNames_Impl.add("累計成交量");
        _columnNames_Impl.add("開盤價");
      }
      return _columnNames_Impl;
    }
  }

  @NonNull
  @Override
  public List<String> getKeyNamePath() {
    if (_keyNamePath_Impl != null) {
      return _keyNamePath_Impl;
    }
    synchronized(this) {
      if (_keyNamePath_Impl == null) {
        _keyNamePath_Impl = new ArrayList<String>();
        // This is an ordered path, so Commodity must stay before CommKey.
        _keyNamePath_Impl.add("Commodity");
        _keyNamePath_Impl.add("CommKey");
      }
      return _keyNamePath_Impl;
    }
  }

  @NonNull
  @Override
  public String getProviderType() {
    return "IRealtimeProvider";
  }

  @NonNull
  @Override
  public String getDataType() {
    return "FuturesCalculation";
  }
}
