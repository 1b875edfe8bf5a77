package mds.paipan.core.main;

/**
 * A table of saved records; only named as a field type.
 */
public class RecordTable {
}
