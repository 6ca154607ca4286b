/*
 * A destructible box barrier for one board column. The constructor sets its size to 58 by 53,
 * centres it on the column at y 494 and builds its hit, revive and warning animations on the
 * shared weapons texture. It starts in state 4 with 200 health. render only reads state and never
 * changes it: states 4 to 6 draw a static box image from the screen's regions, states 2, 3 and 7
 * to 10 play an animation, and any other state draws nothing.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class BoxBlock extends Barrier {

	/**
	 * Kept for the three box texture regions that render draws in states 4, 5 and 6.
	 */
	private GameScreen screen;

	public BoxBlock(int column, Context context, GameScreen simpleScreen) {
		sprite = simpleScreen.allWeaponsTexture;
		width = 58;height = 53;
		// Column centre is 6 + (column + 0.5) * 67, so column 0 sits at x 39.5 and column 2 at
		// 173.5. height/2 is integer division, so y is 520 - 26 = 494.
		position = new Vector2(6 + (0.5f + column)*67, 520-height/2);
		// The bounds are centred on position, so for column 0 they span x 10.5 to 68.5 and y 468
		// to 521.
		bounds = new Rectangle(position.x-width/2, position.y-height/2, width, height);
		velocity = new Vector2(0, 0);
		hit1Effect = new Animation(4, R.drawable.boxblock_hit1, context, this);
		hit2Effect = new Animation(4, R.drawable.boxblock_hit2, context, this);
		hit3Effect = new Animation(4, R.drawable.boxblock_hit3, context, this);
		hit4Effect = new Animation(4, R.drawable.boxblock_hit4, context, this);
		reviveEffect = new Animation(4, R.drawable.boxblock_recovery, context, this);
		warnEffect = new Animation(1, R.drawable.warn, context, this);
		state = 4;
		health = 200;
		phase = 0;
		this.screen = simpleScreen;
	}

	@Override
	public void render(float deltaTime, SpriteBatch spriteBatch) {
		switch (state) {
			case 2:
				hit4Effect.draw(deltaTime, position.x, position.y+9.4f,
						spriteBatch, 0, 0, sprite);
				warnEffect.draw(deltaTime, position.x, position.y, spriteBatch,
						0, 0, sprite);
				break;
			// State 3 holds the hit4 image still with drawStatic, while state 2 animates it; both
			// keep the warning animation running over it.
			case 3:
				hit4Effect.drawStatic(position.x, position.y+9.4f,
						spriteBatch, sprite);
				warnEffect.draw(deltaTime, position.x, position.y, spriteBatch,
						0, 0, sprite);
				break;
			// State 4 draws its image exactly over the bounds rectangle.
			case 4:
				spriteBatch.draw(screen.box1Region, position.x-29, position.y-26.5f, 58, 53);
				break;
			case 5:
				spriteBatch.draw(screen.box2Region, position.x-28.5f, position.y-25.5f, 57, 52);
				break;
			case 6:
				// width/2 - 46 works out to position.y - 17, where this shorter 43-pixel sprite is
				// drawn.
				spriteBatch.draw(screen.box3Region, position.x-29, position.y+width/2-46f, 58, 43);
				warnEffect.draw(deltaTime, position.x, position.y, spriteBatch,
						0, 0, sprite);
				break;
			case 7:
				reviveEffect.draw(deltaTime, position.x, position.y, spriteBatch,
						0, 0, sprite);
				break;
			case 8:
				hit1Effect.draw(deltaTime, position.x, position.y, spriteBatch,
						0, 0, sprite);
				break;
			case 9:
				hit2Effect.draw(deltaTime, position.x+0.5f, position.y+0.5f,
						spriteBatch, 0, 0, sprite);
				break;
			case 10:
				hit3Effect.draw(deltaTime, position.x, position.y+5,
						spriteBatch, 0, 0, sprite);
				warnEffect.draw(deltaTime, position.x, position.y, spriteBatch,
						0, 0, sprite);
				break;
			default:
				break;
		}
	}
}
