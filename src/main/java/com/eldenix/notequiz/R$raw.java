package com.eldenix.notequiz;

/**
 * Raw resource IDs, one per piano key: 88 names from a0 to c8. Each is written lowercase as a
 * letter, an optional "b" for flat, and the octave, the same shape as the note names
 * noteToKeyIndex parses, such as "Ab2".
 */
public final class R$raw {
    /**
     * Values run in alphabetical order of the names, not in pitch order. A key number therefore
     * can't be turned into an ID by adding an offset.
     */
    public static final int a0 = 2131689472;
    public static final int a1 = 2131689473;
    public static final int a2 = 2131689474;
    public static final int a3 = 2131689475;
    public static final int a4 = 2131689476;
    public static final int a5 = 2131689477;
    public static final int a6 = 2131689478;
    public static final int a7 = 2131689479;
    /**
     * Flats of A start at octave 1. Bb0 is the only flat in octave 0, because the keyboard starts
     * at A0.
     */
    public static final int ab1 = 2131689480;
    public static final int ab2 = 2131689481;
    public static final int ab3 = 2131689482;
    public static final int ab4 = 2131689483;
    public static final int ab5 = 2131689484;
    public static final int ab6 = 2131689485;
    public static final int ab7 = 2131689486;
    public static final int b0 = 2131689487;
    public static final int b1 = 2131689488;
    public static final int b2 = 2131689489;
    public static final int b3 = 2131689490;
    public static final int b4 = 2131689491;
    public static final int b5 = 2131689492;
    public static final int b6 = 2131689493;
    public static final int b7 = 2131689494;
    public static final int bb0 = 2131689495;
    public static final int bb1 = 2131689496;
    public static final int bb2 = 2131689497;
    public static final int bb3 = 2131689498;
    public static final int bb4 = 2131689499;
    public static final int bb5 = 2131689500;
    public static final int bb6 = 2131689501;
    public static final int bb7 = 2131689502;
    public static final int c1 = 2131689503;
    public static final int c2 = 2131689504;
    public static final int c3 = 2131689505;
    public static final int c4 = 2131689506;
    public static final int c5 = 2131689507;
    public static final int c6 = 2131689508;
    public static final int c7 = 2131689509;
    /**
     * c8 is the only note in octave 8; it is the top key.
     */
    public static final int c8 = 2131689510;
    public static final int d1 = 2131689511;
    public static final int d2 = 2131689512;
    public static final int d3 = 2131689513;
    public static final int d4 = 2131689514;
    public static final int d5 = 2131689515;
    public static final int d6 = 2131689516;
    public static final int d7 = 2131689517;
    public static final int db1 = 2131689518;
    public static final int db2 = 2131689519;
    public static final int db3 = 2131689520;
    public static final int db4 = 2131689521;
    public static final int db5 = 2131689522;
    public static final int db6 = 2131689523;
    public static final int db7 = 2131689524;
    public static final int e1 = 2131689525;
    public static final int e2 = 2131689526;
    public static final int e3 = 2131689527;
    public static final int e4 = 2131689528;
    public static final int e5 = 2131689529;
    public static final int e6 = 2131689530;
    public static final int e7 = 2131689531;
    public static final int eb1 = 2131689532;
    public static final int eb2 = 2131689533;
    public static final int eb3 = 2131689534;
    public static final int eb4 = 2131689535;
    public static final int eb5 = 2131689536;
    public static final int eb6 = 2131689537;
    public static final int eb7 = 2131689538;
    public static final int f1 = 2131689539;
    public static final int f2 = 2131689540;
    public static final int f3 = 2131689541;
    public static final int f4 = 2131689542;
    public static final int f5 = 2131689543;
    public static final int f6 = 2131689544;
    public static final int f7 = 2131689545;
    public static final int g1 = 2131689546;
    public static final int g2 = 2131689547;
    public static final int g3 = 2131689548;
    public static final int g4 = 2131689549;
    public static final int g5 = 2131689550;
    public static final int g6 = 2131689551;
    public static final int g7 = 2131689552;
    public static final int gb1 = 2131689553;
    public static final int gb2 = 2131689554;
    public static final int gb3 = 2131689555;
    public static final int gb4 = 2131689556;
    public static final int gb5 = 2131689557;
    public static final int gb6 = 2131689558;
    public static final int gb7 = 2131689559;
}
