/*
 * Converts a Vector of MapCollectionItem records to a byte array and back. The layout is an int
 * count, then an int byte length and the item's bytes for each element. fromBytes reverses this
 * with MapCollectionItem.fromBytes. Exceptions in either direction are printed and swallowed. The
 * caller receives whatever bytes or list exist at that point.
 */
package com.nordalix.mybuswo.history;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class MapCollectionList
{
  /**
   * Holds MapCollectionItem elements. getRecords returns this same Vector, so callers add or
   * remove items through it directly.
   */
  private Vector records = new Vector();

  public final Vector getRecords()
  {
    return this.records;
  }

  public final byte[] toBytes()
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeInt(this.records.size());
      
      for (int i = 0; ; i++)
      {
        if (i >= this.records.size())
        {
          localByteArrayOutputStream.close();
          localDataOutputStream.close();
          return localByteArrayOutputStream.toByteArray();
        }
        MapCollectionItem localMapCollectionItem = (MapCollectionItem)this.records.elementAt(i);
        // toBytes runs once for the prefix and once for the payload, so the item must serialize
        // the same way both times for the lengths to line up.
        localDataOutputStream.writeInt(localMapCollectionItem.toBytes().length);
        localDataOutputStream.write(localMapCollectionItem.toBytes());
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localByteArrayOutputStream.toByteArray();
  }

  public static MapCollectionList fromBytes(byte[] paramArrayOfByte)
  {
    MapCollectionList localMapCollectionList = new MapCollectionList();
    Vector localVector = new Vector();
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
    DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
    try
    {
      // Example: one item of 18 bytes is stored as 4 + 4 + 18 = 26 bytes; this read gives 1, and
      // the next readInt gives 18.
      int i = localDataInputStream.readInt();
      
      for (int j = 0; ; j++)
      {
        if (j >= i)
        {
          // The new Vector is installed only once the loop completes. If reading fails, the list
          // keeps its initial empty Vector.
          localMapCollectionList.records = localVector;
          localByteArrayInputStream.close();
          localDataInputStream.close();
          return localMapCollectionList;
        }
        byte[] arrayOfByte = new byte[localDataInputStream.readInt()];
        localDataInputStream.read(arrayOfByte);
        localVector.addElement(MapCollectionItem.fromBytes(arrayOfByte));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localMapCollectionList;
  }
}
