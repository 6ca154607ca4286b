package com.xs.monsterwar.levelscreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.xs.monsterwar.game.MonsterWarGame;

/**
 * A screen of the game. MonsterWarGame renders the current one every frame and hands it the
 * input in view pixels; each handler unprojects them itself. The hooks do nothing by default.
 */
public abstract class BaseScreen {
	public MonsterWarGame game;
	public OrthographicCamera camera;
	public SpriteBatch spriteBatch;
	public Rectangle viewport;

	public abstract void render(float delta);

	/** press */
	public boolean touchDown(int x, int y, int pointer) {
		return false;
	}

	/** release */
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	/** drag */
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	/** press and release close together, before the release reaches touchUp */
	public boolean tap(int x, int y, int pointer) {
		return false;
	}

	public boolean fling(float velocityX, float velocityY) {
		return false;
	}

	/** the BACK key */
	public void onBack() {
	}
}
