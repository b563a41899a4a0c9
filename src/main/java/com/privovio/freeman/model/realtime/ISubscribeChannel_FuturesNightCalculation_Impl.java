/*
 * Describes the FuturesNightCalculation channel for subscription: twelve column names, the key
 * path Commodity then CommKey, a provider type and a data type. The two lists are built on first
 * use under double-checked locking and cached in volatile fields, so each later call returns the
 * same list without locking.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.remote.ISubscribeChannel;

import java.util.ArrayList;
import java.util.List;

public final class ISubscribeChannel_FuturesNightCalculation_Impl implements ISubscribeChannel {
  /**
   * Both fields must stay volatile, because the fast path reads them outside the lock and relies
   * on seeing a fully filled list.
   */
  public volatile List<String> _columnNames_Impl;

  public volatile List<String> _keyNamePath_Impl;

  @NonNull
  @Override
  public List<String> getColumnNames() {
    if (_columnNames_Impl != null) {
      return _columnNames_Impl;
    }
    // Rechecking null under the lock keeps a second thread from replacing a list that another
    // thread has already published.
    synchronized(this) {
      if (_columnNames_Impl == null) {
        // Filled before it is published, so no reader sees it half built.
        List<String> columnNames = new ArrayList<String>();
        // There are twelve entries, one for each index from 0 to 11 that
        // IDataParser_FuturesNightCalculation_Impl reads.
        columnNames.add("交易時間");
        columnNames.add("傳輸序號");
        columnNames.add("內外盤旗標");
        columnNames.add("即時成交價");
        columnNames.add("即時成交量");
        columnNames.add("最低價");
        columnNames.add("最高價");
        columnNames.add("標的");
        columnNames.add("漲跌");
        columnNames.add("漲跌幅");
        columnNames.add("累計成交量");
        columnNames.add("開盤價");
        _columnNames_Impl = columnNames;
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
        // Filled before it is published, so no reader sees it half built.
        List<String> keyNamePath = new ArrayList<String>();
        keyNamePath.add("Commodity");
        keyNamePath.add("CommKey");
        _keyNamePath_Impl = keyNamePath;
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
    return "FuturesNightCalculation";
  }
}
