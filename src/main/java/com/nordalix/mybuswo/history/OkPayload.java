/*
 * ByteSerializable that always yields the bytes of "OK" in the platform default charset, whatever
 * MyCollectionActivity it holds.
 */
package com.nordalix.mybuswo.history;

import com.nordalix.mybuswo.defines.ByteSerializable;

final class OkPayload
  implements ByteSerializable
{
  final MyCollectionActivity activity;

  OkPayload(MyCollectionActivity paramMyCollectionActivity)
  {
    this.activity = paramMyCollectionActivity;
  }

  @Override
  public final byte[] toBytes()
  {
    return "OK".getBytes();
  }
}
