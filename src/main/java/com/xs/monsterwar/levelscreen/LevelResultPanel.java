/*
 * Shows the level-cleared result: a panel slides in from the right, then counts up the level
 * score, plays one to three stars in turn and shows either a record effect or the stored best
 * score, while retry, next, levels and exit buttons follow on staggered timers. reset() grades the
 * run, updates the saved stars and best score and builds the buttons, so it must run before
 * update, draw or touch handling, which all use those buttons. update() moves the panel and
 * buttons, draw() paints everything relative to panelX and panelY and starts the star sequence,
 * and onFinish() carries that sequence from star to star.
 */
package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.Counters;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.NumberLabel;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

import java.util.ArrayList;

public final class LevelResultPanel extends Widget implements GameListener {
    /**
     * Stars earned this run, set by reset() to 1, 2 or 3 from the share of the wave's maximum
     * score.
     */
    private int starCount;
    /**
     * Set by onFinish() when the last earned star has played; draw() then paints every earned star
     * as a still image. Cleared in reset().
     */
    private boolean starsFinished;
    /**
     * True when reset() stored this run's score as the new best; draw() then plays the record
     * effect instead of showing the best score.
     */
    private boolean newRecord;
    /**
     * Counting speed factor passed to the score label, computed in reset() from the level score.
     */
    private float scoreScale;
    private MenuButton retryButton;
    private MenuButton nextButton;
    private MenuButton levelsButton;
    private MenuButton exitButton;
    /**
     * Holds the four buttons in the order retry, levels, next, exit; onTouchDown offers a press in
     * that order and stops at the first button that takes it.
     */
    private ArrayList buttons;
    /**
     * Horizontal slide offset added to every layout coordinate; it starts at 500 and settles at
     * 24, while panelY stays at 80.
     */
    private float panelX;
    private float panelY;
    /**
     * Slide positions of the button groups: retry and next share buttonsX, while levels and exit
     * each have their own.
     */
    private float buttonsX;
    private float levelsX;
    private float exitX;
    /**
     * Seconds since reset(), no longer advanced once it reaches 1; it decides when each button
     * group starts moving.
     */
    private float animTime;
    /**
     * The fields from here to recordY are layout in panel coordinates, added to panelX or panelY
     * when used, except recordX and recordY, which go to the record effect unchanged.
     */
    private float titleX;
    private float titleY;
    private float titleWidth;
    private float titleHeight;
    private float levelTextX;
    private float levelTextY;
    private float bannerX;
    private float bannerY;
    private float bannerWidth;
    private float bannerHeight;
    private float backdropX;
    private float backdropY;
    private float backdropWidth;
    private float backdropHeight;
    private float star1X;
    private float star1Y;
    private float star2X;
    private float star2Y;
    private float star3X;
    private float star3Y;
    private float starWidth;
    private float starHeight;
    private float scoreTitleX;
    private float scoreTitleY;
    private float scoreTitleWidth;
    private float scoreTitleHeight;
    private float scoreX;
    private float scoreY;
    private int scoreBoxWidth;
    private int scoreBoxHeight;
    private float bestTitleX;
    private float bestTitleY;
    private float bestTitleWidth;
    private float bestTitleHeight;
    private float bestX;
    private float bestY;
    private int bestBoxWidth;
    private int bestBoxHeight;
    private float scoreIconX;
    private float scoreIconY;
    private float scoreIconWidth;
    private float scoreIconHeight;
    private float totalScoreX;
    private float totalScoreY;
    private float totalScoreWidth;
    private float totalScoreHeight;
    private float retryOffsetX;
    private float retryOffsetY;
    private float nextOffsetX;
    private float nextOffsetY;
    private float levelsOffsetX;
    private float levelsOffsetY;
    private float exitOffsetX;
    private float exitOffsetY;
    private float recordX;
    private float recordY;
    /**
     * Becomes true once the panel has settled; the score, stars and record or best score are drawn
     * only after that.
     */
    private boolean arrived;
    private NumberLabel scoreLabel;
    /**
     * At most one of the three is true at a time, marking the star whose animation is playing:
     * draw() sets the first, onFinish() hands over to the next, and reset() clears them all.
     */
    private boolean star1State;
    private boolean star2State;
    private boolean star3State;
    /**
     * -1 means the star sequence has not started; draw() sets it to 0 when it starts the first
     * star and then advances it until it reaches 0.5.
     */
    private float starAnimTime;
    private float starDelay;
    private Animation recordEffect;
    private Animation starEffect;

    /**
     * Only fixed layout values and the two animations are set here; the buttons, star count and
     * record state come from reset().
     */
    public LevelResultPanel(GameScreen screen, Context context) {
        super();
        this.buttons = new ArrayList();
        this.panelX = 500f;
        this.panelY = 80f;
        this.buttonsX = 500f;
        this.levelsX = 500f;
        this.exitX = 500f;
        this.animTime = 0f;
        this.titleX = 0f;
        this.titleY = 290f;
        this.titleWidth = 116f;
        this.titleHeight = 47f;
        this.levelTextX = 0f;
        this.levelTextY = 290f;
        this.bannerX = 12f;
        this.bannerY = 5f;
        this.bannerWidth = 407f;
        this.bannerHeight = 72f;
        this.backdropX = 0f;
        this.backdropY = 44f;
        this.backdropWidth = 432f;
        this.backdropHeight = 273f;
        this.star1X = 58f;
        this.star1Y = 94f;
        this.star2X = 182f;
        this.star2Y = 94f;
        this.star3X = 306f;
        this.star3Y = 94f;
        this.starWidth = 75f;
        this.starHeight = 72f;
        this.scoreTitleX = 80f;
        this.scoreTitleY = 186f;
        this.scoreTitleWidth = 119f;
        this.scoreTitleHeight = 43f;
        this.scoreX = 200f;
        this.scoreY = 186f;
        this.scoreBoxWidth = 155;
        this.scoreBoxHeight = 41;
        this.bestTitleX = 142f;
        this.bestTitleY = 230f;
        this.bestTitleWidth = 55f;
        this.bestTitleHeight = 26f;
        this.bestX = 201f;
        this.bestY = 230f;
        this.bestBoxWidth = 90;
        this.bestBoxHeight = 25;
        this.scoreIconX = 295f;
        this.scoreIconY = 250f;
        this.scoreIconWidth = 37f;
        this.scoreIconHeight = 41f;
        this.totalScoreX = 336f;
        this.totalScoreY = 257f;
        this.totalScoreWidth = 80f;
        this.totalScoreHeight = 27f;
        this.retryOffsetX = 98f;
        this.retryOffsetY = 395f;
        this.nextOffsetX = 334f;
        this.nextOffsetY = 395f;
        this.levelsOffsetX = 218f;
        this.levelsOffsetY = 495f;
        this.exitOffsetX = 380f;
        this.exitOffsetY = 575f;
        this.recordX = 240f;
        this.recordY = 340f;
        this.arrived = false;
        this.scoreLabel = new NumberLabel();
        this.star1State = false;
        this.star2State = false;
        this.star3State = false;
        this.starAnimTime = -1f;
        this.starDelay = 0.4f;
        this.owner = screen;
        this.recordEffect = new Animation(4, R.drawable.newrecord, context, this);
        this.starEffect = new Animation(4, R.drawable.star, context, this);
    }

    // Chains the star animations: each finished star starts the next one the level earned.
    @Override
    public final void onFinish() {
        // Acts only when starEffect is on its last frame; starEffect is then reset before the next
        // star uses it.
        if(this.starEffect.getFrame() == this.starEffect.getLastFrame()) {
            this.starEffect.reset();
            if(this.star1State) {
                this.star1State = false;
                // starCount is 1, 2 or 3, so a one-star run ends here, and any higher count moves
                // on to the second star with its sound.
                if(this.starCount >= 2) {
                    this.star2State = true;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis()));
                } else {
                    this.starsFinished = true;
                }
            } else if(this.star2State) {
                this.star2State = false;
                // Only a three-star run continues; a two-star run ends after the second star.
                if(this.starCount == 3) {
                    this.star3State = true;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis()));
                } else {
                    this.starsFinished = true;
                }
            } else if(this.star3State) {
                this.star3State = false;
                this.starsFinished = true;
            }
        }

    }

    @Override
    public final void update(float delta) {
        // animTime stops growing at 1, which is already past every button delay below.
        if(this.animTime < 1f) {
            this.animTime += delta;
        }

        // Same per-call 0.92 approach as the game-over panel, snapping at x = 24, which takes
        // about 37 calls from 500. arrived turns on the score, star and record drawing in
        // draw().
        if(this.panelX * 0.92f <= 24f) {
            this.panelX = 24f;
            this.arrived = true;
        } else {
            this.panelX *= 0.92f;
        }

        // Buttons are staggered by start position as well as by time. After reset(), retry and
        // next start at 1000 (about 45 calls) and levels and exit at 2000 (about 54 calls). Each
        // group also waits 0.2, 0.4 or 0.6 s before moving.
        if(this.animTime > 0.2f) {
            if(this.buttonsX * 0.92f <= 24f) {
                this.buttonsX = 24f;
            } else {
                this.buttonsX *= 0.92f;
            }
        }

        if(this.animTime > 0.4f) {
            if(this.levelsX * 0.92f <= 24f) {
                this.levelsX = 24f;
            } else {
                this.levelsX *= 0.92f;
            }
        }

        if(this.animTime > 0.6f) {
            if(this.exitX * 0.92f <= 24f) {
                this.exitX = 24f;
            } else {
                this.exitX *= 0.92f;
            }
        }

        // All buttons use panelY as their base, and their offsets hold the vertical layout. Retry
        // and next share buttonsX, so they slide as a pair. The first call also moves next away
        // from the retry offsets it was created with.
        this.retryButton.setPosition(this.buttonsX, this.panelY, this.retryOffsetX, this.retryOffsetY);
        this.levelsButton.setPosition(this.levelsX, this.panelY, this.levelsOffsetX, this.levelsOffsetY);
        this.nextButton.setPosition(this.buttonsX, this.panelY, this.nextOffsetX, this.nextOffsetY);
        this.exitButton.setPosition(this.exitX, this.panelY, this.exitOffsetX, this.exitOffsetY);
        super.update(delta);
    }

    @Override
    public final void draw(float delta, SpriteBatch batch) {
        // All three star slots use star2Region; the star animations drawn later in this method
        // land on top of them.
        batch.draw(this.owner.backButtonRegion, this.backdropX + this.panelX, this.backdropY + this.panelY, this.backdropWidth, this.backdropHeight);
        batch.draw(this.owner.levelClearedRegion, this.bannerX + this.panelX, this.bannerY + this.panelY, this.bannerWidth, this.bannerHeight);
        batch.draw(this.owner.star2Region, this.star1X + this.panelX, this.star1Y + this.panelY, this.starWidth, this.starHeight);
        batch.draw(this.owner.star2Region, this.star2X + this.panelX, this.star2Y + this.panelY, this.starWidth, this.starHeight);
        batch.draw(this.owner.star2Region, this.star3X + this.panelX, this.star3Y + this.panelY, this.starWidth, this.starHeight);
        batch.draw(this.owner.goldRegion, this.scoreIconX + this.panelX, this.scoreIconY + this.panelY, this.scoreIconWidth, this.scoreIconHeight);
        // The money digits are sized from 1000 when money is below that, and from ten times the
        // money otherwise; money 2500 is sized as 25000, one digit longer than the number.
        DigitRenderer.setTexture(this.owner.scoreNumberRegion);
        if(GameState.money < 1000) {
            DigitRenderer.fitToBox(1000, 80, 30);
        } else {
            DigitRenderer.fitToBox(GameState.money * 10, 80, 30);
        }

        DigitRenderer.drawValue(batch, GameState.money, this.panelX + this.totalScoreX, this.panelY + this.totalScoreY);
        DigitRenderer.end();
        this.retryButton.draw(batch);
        this.nextButton.draw(batch);
        this.levelsButton.draw(batch);
        this.exitButton.draw(batch);
        // Everything in this block waits for the panel to settle at x = 24, so none of it slides.
        if(this.arrived) {
            batch.draw(this.owner.scoreRegion, this.scoreTitleX + this.panelX, this.scoreTitleY + this.panelY, this.scoreTitleWidth, this.scoreTitleHeight);
            DigitRenderer.setTexture(this.owner.bigNumberRegion, 10);
            // Scores up to 99999 use a fixed five-digit counter size, and larger scores are sized
            // to the box by value.
            if(Counters.levelScore < 100000) {
                DigitRenderer.setCounterSize(5, this.scoreBoxWidth, this.scoreBoxHeight);
            } else {
                DigitRenderer.fitToBox(Counters.levelScore, this.scoreBoxWidth, this.scoreBoxHeight);
            }

            // Scores shorter than five digits are right-aligned in the five digit box.
            int length = String.valueOf(Counters.levelScore).length();
            // A score of 840 has length 3, so x moves right by two digit widths.
            float x = length >= 5 ? this.panelX + this.scoreX : this.panelX + this.scoreX + (5 - length) * DigitRenderer.digitWidth;
            // The record effect or the best score appears only on frames where the score label's
            // draw returns true.
            if(this.scoreLabel.draw(Counters.levelScore, x, this.panelY + this.scoreY, batch, delta, this.scoreScale)) {
                if(this.newRecord) {
                    this.recordEffect.draw(delta, this.recordX, this.recordY, batch, 0f, 0f, this.owner.readyPauseTexture);
                } else {
                    batch.draw(this.owner.bestRegion, this.bestTitleX + this.panelX, this.bestTitleY + this.panelY, this.bestTitleWidth, this.bestTitleHeight);
                    DigitRenderer.setTexture(this.owner.smallNumberRegion);
                    // currentWorld is 0-based and levelNumber 1-based, as the level text below
                    // also shows. Bests up to 99999 are sized as 99999, so their digit size stays
                    // fixed.
                    if(GameState.bestScores[LevelScreen.currentWorld][GameScreen.levelNumber - 1] <= 99999) {
                        DigitRenderer.fitToBox(99999, this.bestBoxWidth, this.bestBoxHeight);
                    } else {
                        DigitRenderer.fitToBox(GameState.bestScores[LevelScreen.currentWorld][GameScreen.levelNumber - 1], this.bestBoxWidth, this.bestBoxHeight);
                    }

                    DigitRenderer.drawText(batch, String.valueOf(GameState.bestScores[LevelScreen.currentWorld][GameScreen.levelNumber - 1]), this.panelX + this.bestX, this.panelY + this.bestY, 5);
                }
            }

            // The star sequence starts on the first frame after arrival, with star one's animation
            // and sound; setting starAnimTime to 0 keeps this from running again until reset().
            if(this.starAnimTime == -1f) {
                this.starAnimTime = 0f;
                this.star1State = true;
                SoundPlayer.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis()));
            }

            if(this.starAnimTime < 0.5) {
                this.starAnimTime += delta;
            }

            if(this.star1State) {
                this.starEffect.draw(delta, this.panelX + this.star1X + this.starWidth / 2.0F, this.panelY + this.star1Y + this.starHeight / 2.0F, batch, 0f, 0f, this.owner.readyPauseTexture);
            }

            // While star two or three animates, the stars before it are drawn as still frames so
            // they stay visible.
            if(this.star2State) {
                this.starEffect.drawStatic(this.panelX + this.star1X + this.starWidth / 2.0F, this.panelY + this.star1Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                this.starEffect.draw(delta, this.panelX + this.star2X + this.starWidth / 2.0F, this.panelY + this.star2Y + this.starHeight / 2.0F, batch, 0f, 0f, this.owner.readyPauseTexture);
            }

            if(this.star3State) {
                this.starEffect.drawStatic(this.panelX + this.star1X + this.starWidth / 2.0F, this.panelY + this.star1Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                this.starEffect.drawStatic(this.panelX + this.star2X + this.starWidth / 2.0F, this.panelY + this.star2Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                this.starEffect.draw(delta, this.panelX + this.star3X + this.starWidth / 2.0F, this.panelY + this.star3Y + this.starHeight / 2.0F, batch, 0f, 0f, this.owner.readyPauseTexture);
            }

            // After the sequence, each earned star is drawn still: one, two, or all three for the
            // remaining count, which reset() limits to 3.
            if(this.starsFinished) {
                if(this.starCount == 1) {
                    this.starEffect.drawStatic(this.panelX + this.star1X + this.starWidth / 2.0F, this.panelY + this.star1Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                } else if(this.starCount == 2) {
                    this.starEffect.drawStatic(this.panelX + this.star1X + this.starWidth / 2.0F, this.panelY + this.star1Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                    this.starEffect.drawStatic(this.panelX + this.star2X + this.starWidth / 2.0F, this.panelY + this.star2Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                } else {
                    this.starEffect.drawStatic(this.panelX + this.star1X + this.starWidth / 2.0F, this.panelY + this.star1Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                    this.starEffect.drawStatic(this.panelX + this.star2X + this.starWidth / 2.0F, this.panelY + this.star2Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                    this.starEffect.drawStatic(this.panelX + this.star3X + this.starWidth / 2.0F, this.panelY + this.star3Y + this.starHeight / 2.0F, batch, this.owner.readyPauseTexture);
                }
            }

            DigitRenderer.end();
        }

        // The title and level number are drawn after everything else and slide with the panel.
        batch.draw(this.owner.levelRegion, this.titleX + this.panelX, this.titleY + this.panelY, this.titleWidth, this.titleHeight);
        DigitRenderer.setTexture(this.owner.levelNumberRegion, 11);
        // The world number fills one digit slot, the separator the next, and the level number
        // starts in the third.
        DigitRenderer.drawValue(batch, LevelScreen.currentWorld + 1, this.panelX + this.levelTextX, this.panelY + this.levelTextY);
        DigitRenderer.drawSeparator(batch, this.panelX + this.levelTextX + DigitRenderer.digitWidth, this.panelY + this.levelTextY);
        DigitRenderer.drawValue(batch, GameScreen.levelNumber, this.panelX + this.levelTextX + DigitRenderer.digitWidth * 2, this.panelY + this.levelTextY);
        super.draw(delta, batch);
    }

    @Override
    public final void onTouchUp(Vector3 point) {
        // Every button gets the release; unlike onTouchDown, this loop never stops early.
        int index = 0;
        while(index < this.buttons.size()) {
            ((MenuButton)this.buttons.get(index)).touchUp(point.x, point.y);
            ++index;
        }

        super.onTouchUp(point);
    }

    @Override
    public final void onTouchDown(Vector3 point, GameScreen screen) {
        int index = 0;
        while(index < this.buttons.size()) {
            // The first button that takes the press marks it consumed on the screen, and the
            // buttons after it in the list do not see it.
            if(((MenuButton)this.buttons.get(index)).touchDown(point.x, point.y)) {
                screen.pressConsumed = true;
                break;
            }

            ++index;
        }

        super.onTouchDown(point, screen);
    }

    /**
     * Prepares the panel for a newly cleared level. Counters and GameScreen.levelNumber must
     * already hold the finished run, because the stars, saved progress and title position are all
     * computed from them here.
     */
    public final void reset() {
        this.animTime = 0f;
        this.panelX = 500f;
        this.panelY = 80f;
        this.buttonsX = 1000f;
        this.levelsX = 2000f;
        this.exitX = 2000f;
        this.arrived = false;
        this.star1State = false;
        this.star2State = false;
        this.star3State = false;
        this.starAnimTime = -1f;
        this.recordEffect.reset();
        this.starEffect.reset();
        this.scoreLabel.reset();
        // The list is refilled with new buttons on every call, so buttons from an earlier result
        // no longer receive touches.
        this.buttons.clear();
        this.retryButton = new MenuButton(1, this.panelX + this.retryOffsetX, this.panelY + this.retryOffsetY, 211f, 85f, this.owner.retryIconRegion, this.owner);
        this.buttons.add(this.retryButton);
        this.levelsButton = new MenuButton(11, this.panelX + this.levelsOffsetX, this.panelY + this.levelsOffsetY, 211f, 85f, this.owner.levelsIconRegion, this.owner);
        this.buttons.add(this.levelsButton);
        // Next is created at the retry offsets; update() then moves it to nextOffsetX and
        // nextOffsetY.
        this.nextButton = new MenuButton(5, this.panelX + this.retryOffsetX, this.panelY + this.retryOffsetY, 211f, 85f, this.owner.nextIconRegion, this.owner);
        this.buttons.add(this.nextButton);
        this.exitButton = new MenuButton(19, this.panelX + this.exitOffsetX, this.panelY + this.exitOffsetY, 120f, 127f, this.owner.shop1Region, this.owner);
        this.buttons.add(this.exitButton);
        // With maxScore 1000, a kill plus bonus score of 750 or more gives three stars, 500 to 749
        // gives two, and anything lower gives one; levelScore plays no part in this.
        if(Counters.killScore + Counters.bonusScore >= 0.75F * this.owner.level.waveRunner.maxScore) {
            this.starCount = 3;
        } else if(Counters.killScore + Counters.bonusScore >= 0.5F * this.owner.level.waveRunner.maxScore) {
            this.starCount = 2;
        } else {
            this.starCount = 1;
        }

        // Saved stars only go up: if the level had 1 star and this run earned 3, totalStars grows
        // by 2, and a weaker run changes nothing.
        if(this.starCount > GameState.levelStars[LevelScreen.currentWorld][GameScreen.levelNumber - 1]) {
            GameState.totalStars += this.starCount - GameState.levelStars[LevelScreen.currentWorld][GameScreen.levelNumber - 1];
            GameState.levelStars[LevelScreen.currentWorld][GameScreen.levelNumber - 1] = this.starCount;
        }

        // The best is written here, so a second reset() for the same run finds the score equal
        // rather than greater and sets newRecord false.
        if(Counters.levelScore > GameState.bestScores[LevelScreen.currentWorld][GameScreen.levelNumber - 1]) {
            GameState.bestScores[LevelScreen.currentWorld][GameScreen.levelNumber - 1] = Counters.levelScore;
            this.newRecord = true;
        } else {
            this.newRecord = false;
        }

        // Cleared here to match the star states above, since only onFinish() sets it.
        this.starsFinished = false;
        // Speed factor of the score counting animation, growing with the size of the score.
        int score = Counters.levelScore;
        // A score of 5 gives 1, 50 gives 1.5, 500 gives 2.5, 5000 gives 3.5, and anything above
        // 10000 gives 4.
        this.scoreScale = score > 10 || score < 0 ? (score > 100 ? (score > 1000 ? (score <= 10000 ? 3f + score * 0.1f / 1000f : 4f) : 2f + score * 0.1f / 100f) : 1f + score * 0.1f / 10f) : 1f;
        // Centres the title and the world-level text on a 480 wide screen, then subtracts 24
        // because draw() adds panelX, which settles at 24. With levelNumber 12 and a 20 wide digit
        // slot the group is 211 wide, titleX is 110.5, and the title ends up at 134.5 on screen.
        this.titleX = 240.0F - ((String.valueOf(GameScreen.levelNumber).length() + 2) * (this.owner.levelNumberRegion.getRegionWidth() / 11) + 15 + this.titleWidth) / 2.0F - 24.0F;
        // The level text starts 15 past the title's right edge.
        this.levelTextX = 15.0F + (this.titleX + this.titleWidth);
    }
}
