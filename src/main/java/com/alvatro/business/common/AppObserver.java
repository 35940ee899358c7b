package com.alvatro.business.common;

/** Type of UhuiApplication's observer field; nothing is dispatched through it. */
public interface AppObserver {
}
