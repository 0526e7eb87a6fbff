/*
 * Empty final class with no members, state or behaviour.
 */
package com.nordalix.mybuswo;

public final class PlaceholderHolder
{
}
