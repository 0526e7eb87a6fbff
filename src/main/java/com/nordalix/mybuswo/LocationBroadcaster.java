/*
 * Wrapper that sends a broadcast whose intent action is the given string, using the context passed
 * at construction.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.content.Intent;

public final class LocationBroadcaster
{

    private Context context;

    public LocationBroadcaster(Context context1)
    {
        context = null;
        context = context1;
    }

    public final void broadcast(String s)
    {
        Intent intent = new Intent(s);
        context.sendBroadcast(intent);
    }
}
