package com.xs.monsterwar.battle;

import com.xs.monsterwar.GameDriver;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.ArrayList;

/** Plays a battle as a player would: fires the front tower of each column a monster comes down. */
final class Bot {
	final GameDriver driver;

	Bot() {
		driver = new GameDriver();
	}

	static GameScreen screen() {
		return SoundPlayer.game.battleScreen;
	}

	static Battlefield field() {
		return screen().level.battlefield;
	}

	static ArrayList<Monster> monsters() {
		ArrayList<Monster> monsters = new ArrayList<Monster>();
		for (Actor actor : screen().level.entities)
			if (actor instanceof Monster && ((Monster) actor).state != 2 && ((Monster) actor).state != 3)
				monsters.add((Monster) actor);
		return monsters;
	}

	/**
	 * One move and a frame: fires at a monster past y 180, first bringing an armed front tower over
	 * from the next column when its own has none, or taps a coin.
	 */
	Bot fight() {
		for (Actor actor : new ArrayList<Actor>(screen().level.entities))
			if (actor instanceof Coin && ((Coin) actor).state == 0) {
				driver.tap(actor.position.x, actor.position.y - 10);
				return this;
			}
		for (Monster monster : monsters()) {
			int column = (int) ((monster.position.x - 6) / 67);
			Slot front = field().getSlot(column, 3);
			if (monster.position.y < 180 || front != null && front.stage != 3)
				continue;
			if (front != null) {
				driver.tap(front.position.x, front.position.y);
				return this;
			}
			for (int side = -1; side <= 1; side += 2) {
				Slot next = field().getSlot(column + side, 3);
				if (next != null && next.stage == 3) {
					driver.press(next.position.x, 544).drag(next.position.x, 550).drag(monster.position.x, 544)
							.release(monster.position.x, 544);
					return this;
				}
			}
		}
		driver.frames(1);
		return this;
	}

	/** Fights until the screen leaves the battle state or the frames run out. */
	Bot fightUntilOver(int frames) {
		for (int i = 0; i < frames && GameScreen.currentState == 1; i++)
			fight();
		return this;
	}
}
