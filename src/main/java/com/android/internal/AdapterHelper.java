package com.android.internal;

import java.util.ArrayList;

/**
 * Scoring result of AdapterManager: cloud score, emulator score, label, rules hit and notes.
 */
public final class AdapterHelper {
    public int AbstractBase;
    public int AbstractCore;
    public String AbstractData;
    public ArrayList<String> AbstractHandler = new ArrayList<>();
    public ArrayList<String> AbstractHelper = new ArrayList<>();
}
