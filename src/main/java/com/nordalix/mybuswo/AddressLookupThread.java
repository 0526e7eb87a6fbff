/*
 * Background worker that turns one Location into a CellInfo and hands it back to the
 * LocationUpdateListener that started it. run passes the latitude and longitude to the library
 * class a and treats the returned list as Address objects. It copies country, admin area, locality
 * and a joined address string from the first entry into a CellInfo, then posts that as message 1
 * to the AddressLookupHandler built in the constructor. The listener callback therefore runs on
 * the handler's thread, not on this worker.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.amap.mapapi.a.a;
import com.nordalix.mybuswo.defines.CellInfo;

import java.util.List;

public final class AddressLookupThread extends Thread
{

    Handler handler;
    LocationUpdateListener listener;
    CellInfo locationInfo;
    Location location;
    Context context;

    AddressLookupThread(Context context1, LocationUpdateListener locationupdatelistener, Location location1)
    {
        context = null;
        location = null;
        listener = null;
        locationInfo = null;
        handler = null;
        context = context1;
        listener = locationupdatelistener;
        location = location1;
        // The Handler is created on the thread that calls the constructor, so it is bound to that
        // thread's Looper, and sendMessage from run delivers there.
        handler = new AddressLookupHandler(this);
    }

    public final void run()
    {
        try
        {
            a geocoder = new a(context);
            List list = geocoder.a(location.getLatitude(), location.getLongitude());
            // A CellInfo is sent even when the list is null or empty, with none of its fields
            // filled here; the listener's city check decides whether it is kept.
            CellInfo cellinfo = new CellInfo();
            if(list != null && list.size() > 0)
            {
                Address address = (Address)list.get(0);
                // Joins those of the first three address lines that are present with single spaces.
                StringBuilder stringbuilder = new StringBuilder();
                for(int i = 0; i < 3; i++)
                {
                    String line = address.getAddressLine(i);
                    if(line != null)
                    {
                        if(stringbuilder.length() > 0)
                            stringbuilder.append(" ");
                        stringbuilder.append(line);
                    }
                }
                String s = stringbuilder.toString();
                cellinfo.country = address.getCountryName();
                cellinfo.province = address.getAdminArea();
                cellinfo.city = address.getLocality();
                cellinfo.address = s;
            }
            Message message = new Message();
            message.what = 1;
            message.obj = cellinfo;
            handler.sendMessage(message);
        }
        catch(com.amap.mapapi.core.a amapexception) { }
        catch(Exception exception) { }
    }
}
