/*
 * Byte source for the news title service that always yields the default-charset bytes of "OK",
 * whatever the service's state.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.ByteSerializable;

final class NewsTitleServiceDataProvider implements ByteSerializable
{
	final NewsTitleService service;

	NewsTitleServiceDataProvider(NewsTitleService newstitleservice)
    {
        super();

        service = newstitleservice;
    }

	@Override
    public final byte[] toBytes()
    {
        return "OK".getBytes();
    }
}
