/*
 * Declares a class with no fields or methods.
 */
package com.galdavo.okcityb.utils;

public class BluetoothUtils {

}
