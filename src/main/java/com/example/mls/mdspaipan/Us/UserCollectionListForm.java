/*
 * One shared static list that starts empty; every class reading collectedNotes sees the same
 * instance.
 */
package com.example.mls.mdspaipan.Us;

import java.util.ArrayList;
import java.util.List;

import app.paipan.chart.core.session.NoteRecord;

/**
 * 收藏列表已载入的备注；ChartData.position 为其下标。
 */
public class UserCollectionListForm {

    public static List<NoteRecord> collectedNotes = new ArrayList<NoteRecord>();
}
