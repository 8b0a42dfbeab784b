package com.bytedance.bdtracker;

/** Addresses and the rounds. */
public class GameData {
    /** The cdn address for downloads; the config's "cdn" replaces it. */
    public static String cdnUrl = "https://www.sample-studio.example/download/";
    /** The config server's host, set for runs and tests by the solmelia.config.host property. */
    public static String configHost = System.getProperty("solmelia.config.host", "www.sample-studio.example");
    /** The game server's host; the config's "host" replaces it. */
    public static String gameHost = "game.sample-studio.example";

    /** Each round's differences, {left, top, right, bottom} in image pixels. */
    public static int[][][] differences = {
            {{60, 60, 160, 140}, {300, 200, 380, 280}, {450, 60, 540, 150}},
            {{40, 300, 140, 380}, {200, 40, 290, 120}, {380, 250, 470, 340}, {500, 100, 580, 180}},
            {{30, 30, 110, 110}, {150, 250, 240, 330}, {280, 100, 360, 180}, {420, 300, 520, 400}, {500, 20, 580, 100}}
    };
    /** Each round's image {width, height}. */
    public static int[][] imageSizes = {{600, 420}, {600, 420}, {600, 420}};
}
