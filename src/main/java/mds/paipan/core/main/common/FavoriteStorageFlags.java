package mds.paipan.core.main.common;

/**
 * Flags that send a favourite to storage one (local) or storage two (cloud) before the stored
 * storage mode is consulted; storage one wins when both are set.
 */
public class FavoriteStorageFlags {

    public static boolean storageOneA = false;
    public static boolean storageOneB = false;
    public static boolean storageTwoA = false;
    public static boolean storageTwoB = false;
}
