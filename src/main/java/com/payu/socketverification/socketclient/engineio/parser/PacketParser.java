package com.payu.socketverification.socketclient.engineio.parser;

import com.payu.socketverification.socketclient.utf8.Utf8Encoder;
import com.payu.socketverification.socketclient.utf8.Utf8Exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Encodes and decodes engine.io packets: a single type digit followed by optional string data, or
 * a type byte followed by binary data.
 */
public abstract class PacketParser {

  /**
   * Number of decimal digits in Integer.MAX_VALUE, which is 10.
   */
  public static final int maxIntLength = String.valueOf(Integer.MAX_VALUE).length();

  public static final PacketTypeMap packetTypes = new PacketTypeMap();
  /**
   * Keyed by the Integer code, so lookups in decodePacket must pass an int that autoboxes to
   * Integer.
   */
  public static final HashMap packetTypesByCode = new HashMap<>();
  public static final Packet errorPacket;

  // Reverse lookup from type code to type name.
  static {
    for (Map.Entry entry : packetTypes.entrySet()) {
      packetTypesByCode.put(entry.getValue(), entry.getKey());
    }
    errorPacket = new Packet("error", "parser error");
  }

  /**
   * Encodes a packet.
   *
   * @param packet   the packet to encode.
   * @param utf8encode whether to utf-8 encode the packet data. Will only be used when the packet data
   *             is not binary.
   * @param callback the callback to receive the encoded packet.
   */
  public static void encodePacket(Packet packet, boolean utf8encode, EncodeCallback callback) throws Utf8Exception {
    // Binary data is sent raw with the type code as its first byte, and the utf8encode flag is
    // ignored.
    if ((packet.data instanceof byte[])) {
      byte[] data = (byte[])packet.data;
      byte[] result = new byte[data.length + 1];
      // The type code must fit in one byte, and packet.type must be present in packetTypes or the
      // unboxing throws.
      result[0] = (byte)packetTypes.get(packet.type).intValue();
      System.arraycopy(data, 0, result, 1, data.length);
      callback.call(result);
      return;
    }

    // The cast to Object makes this call the valueOf(Object) overload.
    String result = String.valueOf((Object) packetTypes.get(packet.type));
    if (packet.data != null) {
      String data = utf8encode
          ? utf8Encode(String.valueOf(packet.data))
          : String.valueOf(packet.data);
      result += data;
    }

    callback.call(result);
  }

  // Writes every code point as its UTF-8 bytes, one char per byte.
  private static String utf8Encode(String string) throws Utf8Exception {
    int length = string.length();
    int codePointCount = string.codePointCount(0, length);
    int[] codePoints = new int[codePointCount];
    int offset = 0;
    int index = 0;
    // Collects code points first, so a surrogate pair counts as one supplementary code point
    // rather than two lone surrogates.
    while (offset < length) {
      int codePoint = string.codePointAt(offset);
      codePoints[index] = codePoint;
      offset += Character.charCount(codePoint);
      index++;
    }

    StringBuilder encoded = new StringBuilder();
    for (int i = 0; i < codePointCount; i++) {
      int codePoint = codePoints[i];
      StringBuilder symbol = new StringBuilder();
      if ((codePoint & ~0x7f) == 0) {
        symbol.append(Character.toChars(codePoint));
      } else {
        if ((codePoint & ~0x7ff) == 0) {
          symbol.append(Character.toChars(codePoint >> 6 & 0x1f | 0xc0));
        } else if ((codePoint & ~0xffff) == 0) {
          // Only unpaired surrogates reach this branch, since paired ones were merged into a code
          // point above 0xFFFF.
          if (codePoint >= 0xD800 && codePoint <= 0xDFFF) {
            throw new Utf8Exception("Lone surrogate U+"
                + Integer.toHexString(codePoint).toUpperCase() + " is not a scalar value");
          }
          symbol.append(Character.toChars(codePoint >> 12 & 0xf | 0xe0));
          symbol.append(Character.toChars(codePoint >> 6 & 0x3f | 0x80));
        } else if ((codePoint & ~0x1fffff) == 0) {
          symbol.append(Character.toChars(codePoint >> 18 & 7 | 0xf0));
          symbol.append(Character.toChars(codePoint >> 12 & 0x3f | 0x80));
          symbol.append(Character.toChars(codePoint >> 6 & 0x3f | 0x80));
        }
        // Every multi-byte form ends with the low six bits as a continuation byte.
        symbol.append(Character.toChars(codePoint & 0x3f | 0x80));
      }
      encoded.append(symbol.toString());
    }
    return encoded.toString();
  }

  /**
   * Decodes a packet.
   *
   * @param utf8decoded whether the data passed in has to be utf-8 decoded first.
   * @param data  the data passed in.
   * @return the decoded packet.
   */
  public static Packet decodePacket(boolean utf8decoded, String data) {
    // Empty data leaves the type at -1, which then yields errorPacket.
    int type = -1;
    try {
      // getNumericValue maps letters to values 10 and up, which then fail the range check.
      type = Character.getNumericValue(data.charAt(0));
    } catch (IndexOutOfBoundsException e) {
    }

    if (utf8decoded) {
      try {
        String decoded = Utf8Encoder.decode(data);
        data = decoded;
      } catch (Utf8Exception e) {
        return errorPacket;
      }
    }

    // Valid codes run from 0 to size minus 1, so the codes in packetTypes must be contiguous from
    // 0.
    if (type < 0 || type >= packetTypesByCode.size()) {
      return errorPacket;
    }

    // A lone type digit produces a packet with null data rather than an empty string.
    return data.length() > 1 ? new Packet((String) packetTypesByCode.get(type), data.substring(1))
        : new Packet((String) packetTypesByCode.get(type), null);
  }

}
