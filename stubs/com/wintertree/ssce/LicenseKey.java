package com.wintertree.ssce;

/**
 * Stand-in for the outside spelling engine's licence key: it holds no key to accept, so every key
 * is refused and a session stays unlicensed.
 */
public class LicenseKey {

    /** Refuses the key: there is none to compare it with. */
    public static void setKey(int key) {
    }

    /** Whether a key was accepted: never. */
    static boolean isAccepted() {
        return false;
    }
}
