package com.xs.monsterwar.audio;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.xs.monsterwar.battle.Actor;
import com.xs.monsterwar.battle.unit.Unit;
import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * The score of the level or endless wave under way. Each kill scores 10 and drops one or two
 * coins; kills close together make a combo worth 5 a kill, and an item that takes two monsters at
 * once is "good" (20), three or more "amazing" (50). The popups rise from where they were earned.
 */
public final class Counters {
    /** Cleared when the game starts; nothing reads them. */
    public static int counter1;
    public static int counter2;
    public static int counter3;
    public static int counter4;
    /** killScore (kills) plus bonusScore (combos and items). */
    public static int levelScore;
    public static int killScore;
    public static int bonusScore;

    /** Seconds between kills that keep a combo going. */
    private static final float COMBO_TIME = 1.5F;
    private GameScreen screen;
    private Random random = new Random();
    private float clock;
    private float lastKill = -COMBO_TIME;
    private int combo;
    private HashMap<Unit, Integer> unitKills = new HashMap<Unit, Integer>();
    /** Coin drops of the deaths since the last frame; BattleScene is going through its monsters then. */
    private ArrayList<ArrayList<Vector2>> drops = new ArrayList<ArrayList<Vector2>>();
    /** x, y, age, kind (0 combo, 1 good, 2 amazing), combo count. */
    private ArrayList<float[]> popups = new ArrayList<float[]>();

    public Counters(GameScreen screen) {
        this.screen = screen;
        reset();
    }

    public void reset() {
        levelScore = 0;
        killScore = 0;
        bonusScore = 0;
        this.combo = 0;
        this.lastKill = this.clock - COMBO_TIME;
        this.unitKills.clear();
        this.drops.clear();
        this.popups.clear();
    }

    private void bonus(int points, float x, float y, int kind, int count) {
        bonusScore += points;
        levelScore += points;
        this.popups.add(new float[] { x, y, 0.0F, kind, count });
    }

    /** A monster killed at (x, y) by a tower's shot or by a bomb or grenade. */
    public void onMonsterKilled(Actor killer, float x, float y) {
        killScore += 10;
        levelScore += 10;
        this.combo = this.clock - this.lastKill < COMBO_TIME ? this.combo + 1 : 1;
        this.lastKill = this.clock;
        if (this.combo > 1) {
            bonus(5 * this.combo, x, y - 60.0F, 0, this.combo);
        }
        if (killer instanceof Unit) {
            Integer kills = this.unitKills.get(killer);
            this.unitKills.put((Unit) killer, kills == null ? 1 : kills + 1);
        }
        ArrayList<Vector2> points = new ArrayList<Vector2>();
        points.add(new Vector2(x - 15.0F, y));
        points.add(new Vector2(x + 15.0F, y));
        this.drops.add(points);
    }

    /** A bomb or grenade has gone off: its kills are counted together. */
    public void scoreBlast(Unit unit) {
        Integer kills = this.unitKills.remove(unit);
        if (kills != null && kills >= 3) {
            bonus(50, unit.dragPosition.x, unit.dragPosition.y - 60.0F, 2, kills);
        } else if (kills != null && kills == 2) {
            bonus(20, unit.dragPosition.x, unit.dragPosition.y - 60.0F, 1, kills);
        }
    }

    public void render(float delta, SpriteBatch batch) {
        this.clock += delta;
        for (int i = 0; i < this.drops.size(); i++) {
            this.screen.level.spawnCoins(this.drops.get(i), this.random.nextInt(this.drops.get(i).size()));
        }
        this.drops.clear();
        for (Iterator<float[]> it = this.popups.iterator(); it.hasNext();) {
            float[] popup = it.next();
            popup[2] += delta;
            if (popup[2] > 1.0F) {
                it.remove();
                continue;
            }
            TextureRegion region = popup[3] == 0 ? this.screen.comboRegion : popup[3] == 1 ? this.screen.goodRegion : this.screen.amazingRegion;
            float x = popup[0] - region.getRegionWidth() / 2;
            float y = popup[1] - 40.0F * popup[2] - region.getRegionHeight() / 2;
            batch.draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
            if (popup[3] == 0) {
                DigitRenderer.setTexture(this.screen.numberRegion, 10);
                DigitRenderer.drawValue(batch, (int) popup[4], x + region.getRegionWidth(), y);
                DigitRenderer.end();
            }
        }
    }
}
