/*
 * Passes address results from AddressLookupThread to its LocationUpdateListener. A message with
 * what equal to 1 carries a CellInfo in obj, which goes to onAddressReceived, and every message is
 * then also passed to the base Handler.
 */
package com.nordalix.mybuswo;

import android.os.Handler;
import android.os.Message;

import com.nordalix.mybuswo.defines.CellInfo;

final class AddressLookupHandler extends Handler
{
    final AddressLookupThread owner;

    AddressLookupHandler(AddressLookupThread addresslookupthread)
    {
        owner = addresslookupthread;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            CellInfo cellinfo = (CellInfo)message.obj;
            owner.listener.onAddressReceived(cellinfo);
            break;
        }
        super.handleMessage(message);
    }
}
