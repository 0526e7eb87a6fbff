/*
 * Static int arrays of attribute ids for styled-attribute lookups. NewFunsDemoGalleryAdapter reads
 * backgroundAttrs.
 */
package com.nordalix.mybuswo;

public final class StyleableAttrs
{

    public static final int backgroundAttrs[] = {
        0x101004c
    };
    public static final int customAttrs[] = {
        0x7f010000, 0x7f010001, 0x7f010002
    };
    public static final int miscAttrs[] = {
        0x1010094
    };

	
	
}
