package com.beldador.commonlib.utils;

/**
 * Declares a class with no members and no behavior.
 */
public class SdkInitUtils {
}
