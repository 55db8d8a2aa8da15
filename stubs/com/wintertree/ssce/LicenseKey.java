package com.wintertree.ssce;

/** Stand-in for the spelling engine's licence key (first form). */
public class LicenseKey {

    public static void setKey(int key) {
    }
}
