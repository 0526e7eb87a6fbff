/*
 * Converts a Vector of HistoryItem records to a byte array and back. toBytes writes a big-endian
 * int count, then for each record an int length prefix followed by that record's own bytes.
 * fromBytes reads the same layout and rebuilds each element with HistoryItem.fromBytes. Both
 * methods catch every exception, print its stack trace and still return what they hold. A caller
 * therefore gets a partial or empty result instead of an error.
 */
package com.nordalix.mybuswo.history;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class BusCollectionList
{
  /**
   * Holds HistoryItem elements. getRecords returns this same Vector, so additions made through it
   * show up in the next toBytes call.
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
        HistoryItem localHistoryItem = (HistoryItem)this.records.elementAt(i);
        // The length prefix is what lets fromBytes split the stream back into records. toBytes is
        // called twice per record, once for the length and once for the payload, so both calls
        // must produce identical bytes.
        localDataOutputStream.writeInt(localHistoryItem.toBytes().length);
        localDataOutputStream.write(localHistoryItem.toBytes());
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localByteArrayOutputStream.toByteArray();
  }

  public static BusCollectionList fromBytes(byte[] paramArrayOfByte)
  {
    BusCollectionList localBusCollectionList = new BusCollectionList();
    Vector localVector = new Vector();
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
    DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
    try
    {
      // Example: two records of 10 and 12 bytes serialize to 4 + (4 + 10) + (4 + 12) = 34 bytes,
      // and the int read here is 2.
      int i = localDataInputStream.readInt();
      
      for (int j = 0; ; j++)
      {
        if (j >= i)
        {
          // records is replaced only after every element has been read. If reading fails, the
          // returned list keeps the empty Vector it was created with.
          localBusCollectionList.records = localVector;
          localByteArrayInputStream.close();
          localDataInputStream.close();
          return localBusCollectionList;
        }
        byte[] arrayOfByte = new byte[localDataInputStream.readInt()];
        localDataInputStream.read(arrayOfByte);
        localVector.addElement(HistoryItem.fromBytes(arrayOfByte));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localBusCollectionList;
  }
}
