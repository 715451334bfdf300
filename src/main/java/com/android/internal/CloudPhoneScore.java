package com.android.internal;

import java.util.ArrayList;

/**
 * Scoring result of CloudPhoneDetector: cloud score, emulator score, label, rules hit and notes.
 */
public final class CloudPhoneScore {
    public int cloudScore;
    public int emulatorScore;
    public String label;
    public ArrayList<String> rules = new ArrayList<>();
    public ArrayList<String> notes = new ArrayList<>();
}
