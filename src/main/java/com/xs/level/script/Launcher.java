package com.xs.level.script;

import android.content.Context;

import com.xs.monsterwar.battle.BattleScene;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a level from the assets, levels/NAME, a text file where # starts a comment:
 * "stars N" is the score for every star; four lines of seven digits are the tower rows as the
 * screen shows them, the front row (next to the boxes) first, each digit a tower kind 1 to 5 or 0
 * for none; every other line is "SECONDS KIND COLUMN", a monster of kind 1 to 7 sent down column
 * 0 to 6 that many seconds after the start.
 */
public final class Launcher {
    /** The lines of each level file read so far. */
    private static HashMap<String, ArrayList<String>> files = new HashMap<String, ArrayList<String>>();

    public static WaveRunner launch(String name, BattleScene scene, Context context) {
        ArrayList<String> lines = files.get(name);
        if (lines == null) {
            lines = new ArrayList<String>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("levels/" + name)));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    lines.add(line);
                }
                reader.close();
            } catch (IOException ex) {
                throw new IllegalStateException("no level " + name, ex);
            }
            files.put(name, lines);
        }
        WaveRunner runner = new WaveRunner(scene);
        int row = 3;
        for (int i = 0; i < lines.size(); i++) {
            String[] words = lines.get(i).replaceAll("#.*", "").trim().split("\\s+");
            if (words[0].length() == 0) {
                continue;
            }
            if (words[0].equals("stars")) {
                runner.maxScore = Integer.parseInt(words[1]);
            } else if (words.length == 1) {
                for (int column = 0; column < 7; column++) {
                    runner.layout[row * 7 + column] = words[0].charAt(column) - '0';
                }
                row--;
            } else {
                runner.spawns.add(new float[] { Float.parseFloat(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]) });
            }
        }
        runner.count = runner.spawns.size();
        runner.killTarget = runner.count;
        return runner;
    }

    public static void reset() {
        files.clear();
    }
}
