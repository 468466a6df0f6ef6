/*
 * States of the latest shown ad, stored through Utils.setStatus and read back with getStatus.
 */
package com.mellador.unionsdk.utils;

public enum AdStatus {
    SHOWN, REWARDED, CLOSED
}
