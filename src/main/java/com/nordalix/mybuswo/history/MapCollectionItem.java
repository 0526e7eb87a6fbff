/*
 * A saved map place with a name, type, station id, direction and address, plus a byte form used to
 * pass it between activities. toBytes writes the fields in a fixed order: name and address as
 * modified UTF-8 with a two-byte length, and the three ints as four-byte big-endian values.
 * fromBytes reads them back in the same order. Errors are printed and swallowed, and fromBytes
 * returns an item holding whatever fields were read before the failure.
 */
package com.nordalix.mybuswo.history;

import com.nordalix.mybuswo.defines.ByteSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class MapCollectionItem
  implements ByteSerializable
{
  private String address;
  private int direction;
  private String name;
  private int stationId;
  private int type;

  @Override
  public final byte[] toBytes()
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      // writeUTF throws on a null string or on one whose encoded form exceeds 65535 bytes. The
      // catch then returns only what was written before that point, for example an empty array
      // when name is null.
      localDataOutputStream.writeUTF(this.name);
      localDataOutputStream.writeInt(this.type);
      localDataOutputStream.writeInt(this.stationId);
      localDataOutputStream.writeInt(this.direction);
      localDataOutputStream.writeUTF(this.address);
      localByteArrayOutputStream.close();
      localDataOutputStream.close();
      return localByteArrayOutputStream.toByteArray();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localByteArrayOutputStream.toByteArray();
  }

  public static MapCollectionItem fromBytes(byte[] paramArrayOfByte)
  {
    MapCollectionItem localMapCollectionItem = new MapCollectionItem();
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
    DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
    try
    {
      // The read order must match toBytes exactly. Example: name "A" and address "B" give 3 + 4 +
      // 4 + 4 + 3 = 18 bytes.
      localMapCollectionItem.name = localDataInputStream.readUTF();
      localMapCollectionItem.type = localDataInputStream.readInt();
      localMapCollectionItem.stationId = localDataInputStream.readInt();
      localMapCollectionItem.direction = localDataInputStream.readInt();
      localMapCollectionItem.address = localDataInputStream.readUTF();
      localByteArrayInputStream.close();
      localDataInputStream.close();
      return localMapCollectionItem;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localMapCollectionItem;
  }

  public final void setAddress(String paramString)
  {
    this.address = paramString;
  }

  public final String getAddress()
  {
    return this.address;
  }

  public final void setDirection(int paramInt)
  {
    this.direction = paramInt;
  }

  public final int getDirection()
  {
    return this.direction;
  }

  public final void setName(String paramString)
  {
    this.name = paramString;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setStationId(int paramInt)
  {
    this.stationId = paramInt;
  }

  public final int getStationId()
  {
    return this.stationId;
  }

  public final void setType(int paramInt)
  {
    this.type = paramInt;
  }

  public final int getType()
  {
    return this.type;
  }
}
