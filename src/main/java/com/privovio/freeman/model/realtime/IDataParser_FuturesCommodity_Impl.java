/*
 * Converts a four-column string row to and from a FuturesCommodity message, with the same layout
 * in both directions: reference price at 0, name at 1, key at 2, open time at 3.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;
import com.privovio.additionalinformation.util.PrimitiveParser;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_FuturesCommodity_Impl implements IDataParser {
  @Override
  @NonNull
  public ChannelEvent.Message.Base parse(@NonNull final List<String> columns) {
    final Double referencePrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(columns.get(0));
    // Name and key stay as raw strings; only columns 0 and 3 go through PrimitiveParser.
    final String name = columns.get(1);
    final String commKey = columns.get(2);
    final Long openTime = PrimitiveParser.INSTANCE.parseLongOrNull(columns.get(3));
    return new FuturesCommodity(commKey, name, referencePrice, openTime);
  }

  @Override
  @NonNull
  public List<String> toOrigin(@NonNull final ChannelEvent.Message.Base body) {
    final FuturesCommodity realMsg = (FuturesCommodity) body;
    // The output order matches parse's input order, so output entry 2 is the key that parse read
    // from columns.get(2).
    return Arrays.asList(String.valueOf(realMsg.getReferencePrice()), realMsg.getName(), realMsg.getCommKey(), String.valueOf(realMsg.getOpenTime()));
  }
}
