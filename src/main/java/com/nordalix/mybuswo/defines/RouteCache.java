package com.nordalix.mybuswo.defines;

/** The cached route shape of RTMapActivity.currentBusLine, which the code only ever resets. */
public final class RouteCache {
}
