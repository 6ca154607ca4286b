/*
 * Draws a fixed help page centred on a camera at 240, 400 and passes camera-space touches to its
 * single back button. loadAssets must run before render or any touch, because those read the
 * regions and the button that it creates.
 */
package com.xs.monsterwar.levelscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.game.MonsterWarGame;

/**
 * The help screen opened from the main menu: the game tips page of the help atlas, with a back
 * button (type 7) that returns to the menu, as BACK does.
 */
public final class InfoScreen extends BaseScreen {
	private TextureRegion pageRegion, titleRegion, tipsRegion;
	private MenuButton backButton;
	private Vector3 touchPoint = new Vector3();

	public InfoScreen(MonsterWarGame game) {
		this.game = game;
		camera = new OrthographicCamera();
		camera.setToOrtho();
		camera.position.set(240, 400, 0);
		spriteBatch = new SpriteBatch();
	}

	public void loadAssets() {
		// Without the help atlas, the game state is saved and the process ends, so the regions
		// below are never looked up in a missing atlas.
		if (!game.assets.isLoaded("data/help.pack", TextureAtlas.class)) {
			GameState.save();
			System.exit(0);
		}
		TextureAtlas atlas = game.assets.get("data/help.pack", TextureAtlas.class);
		pageRegion = new TextureRegion(atlas.findRegion("back"));
		titleRegion = new TextureRegion(atlas.findRegion("gameTips"));
		tipsRegion = new TextureRegion(atlas.findRegion("tips"));
		backButton = new MenuButton(7, 45, 40, 80, 58, new TextureRegion(atlas.findRegion("back1")), this);
	}

	@Override
	public void render(float delta) {
		com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
		// 16384 is the OpenGL colour buffer bit, so each frame starts from a black screen.
		com.badlogic.gdx.Gdx.gl.glClear(16384);
		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		// Each region is centred on 240, 400 by halving its size with integer division. The title
		// instead takes the page's bottom edge as its own y, not its own centre.
		spriteBatch.draw(pageRegion, 240 - pageRegion.getRegionWidth() / 2, 400 - pageRegion.getRegionHeight() / 2,
				pageRegion.getRegionWidth(), pageRegion.getRegionHeight());
		spriteBatch.draw(titleRegion, 240 - titleRegion.getRegionWidth() / 2, 400 - pageRegion.getRegionHeight() / 2,
				titleRegion.getRegionWidth(), titleRegion.getRegionHeight());
		spriteBatch.draw(tipsRegion, 240 - tipsRegion.getRegionWidth() / 2, 400 - tipsRegion.getRegionHeight() / 2,
				tipsRegion.getRegionWidth(), tipsRegion.getRegionHeight());
		backButton.draw(spriteBatch);
		spriteBatch.end();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		// Touches arrive in view pixels; unproject turns them into the camera's world coordinates,
		// which the button's bounds use.
		camera.unproject(touchPoint.set(x, y, 0));
		return backButton.touchDown(touchPoint.x, touchPoint.y);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		camera.unproject(touchPoint.set(x, y, 0));
		return backButton.touchUp(touchPoint.x, touchPoint.y);
	}

	@Override
	public void onBack() {
		game.showMainMenu();
	}
}
