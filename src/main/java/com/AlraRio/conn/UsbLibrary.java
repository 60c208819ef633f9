/*
 * Binds the native connector library through JNA, loaded once from the path UsbResourceGetter
 * builds; each method calls the native function of the same name.
 */
package com.AlraRio.conn;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * usb动态库加载
 */

interface UsbLibrary extends Library {
    UsbLibrary INTERFACE = Native.load(UsbResourceGetter.get(), UsbLibrary.class);
    String get_printers();
    String send_to_printer(String SnStr, byte[] data, int len, int use_default);
    String read_from_printer(String SnStr, Integer timeout, int use_default);
    String get_printer_status(String SnStr, int use_default);
}
