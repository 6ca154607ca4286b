package com.xs.monsterwar.anim;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Frame animation over a frame table in res/drawable: the root a has d, the seconds each frame
 * shows; each f is one frame, p its parts, each "srcX,srcY,width,height,dx,dy": a rectangle of the
 * atlas texture handed to the draw, drawn at the anchor plus (dx, dy). An f without p repeats the
 * parts of the frame before it. Tables are parsed once per drawable id and shared.
 * Time moves only by the delta a draw or getFrameIndex is given. At the end of each cycle the
 * listener is told while the last frame still shows. The mode is fixed per drawable: 4 and 20
 * play once and hold the last frame; 1, 9 and the frame-range mode 2 loop.
 */
public class Animation {
	private static final HashMap<Integer, Table> tables = new HashMap<Integer, Table>();

	private static final class Table {
		float frameTime;
		int[][][] frames;
	}

	private final float frameTime;
	private final int[][][] frames;
	private final boolean loop;
	private final GameListener listener;
	private int frame;
	private float time;
	private boolean running = true;

	public Animation(int mode, int drawableId, Context context, GameListener listener) {
		Table table = tables.get(drawableId);
		if (table == null) {
			table = load(context, drawableId);
			tables.put(drawableId, table);
		}
		this.frameTime = table.frameTime;
		this.frames = table.frames;
		this.loop = (mode & 4) == 0;
		this.listener = listener;
	}

	private static Table load(Context context, int id) {
		Table table = new Table();
		ArrayList<int[][]> frames = new ArrayList<int[][]>();
		XmlResourceParser parser = context.getResources().getXml(id);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("a")) {
					table.frameTime = Float.parseFloat(parser.getAttributeValue(null, "d"));
				} else if (parser.getName().equals("f")) {
					String p = parser.getAttributeValue(null, "p");
					if (p == null) {
						frames.add(frames.get(frames.size() - 1));
						continue;
					}
					String[] parts = p.trim().split("\\s+");
					int[][] frame = new int[parts.length][];
					for (int i = 0; i < parts.length; i++) {
						String[] v = parts[i].split(",");
						frame[i] = new int[6];
						for (int j = 0; j < 6; j++) {
							frame[i][j] = Integer.parseInt(v[j]);
						}
					}
					frames.add(frame);
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("bad frame table " + Integer.toHexString(id), ex);
		} finally {
			parser.close();
		}
		table.frames = frames.toArray(new int[0][][]);
		return table;
	}

	/** Moves time on by delta within frames from..to; at the end of a cycle tells the listener. */
	private void advance(float delta, int from, int to) {
		if (this.frame < from || this.frame > to) {
			this.frame = from;
		}
		if (!this.running) {
			return;
		}
		this.time += delta;
		while (this.running && this.time >= this.frameTime) {
			this.time -= this.frameTime;
			if (this.frame < to) {
				this.frame++;
				continue;
			}
			this.running = this.loop;
			this.listener.onFinish();
			if (this.running && this.loop && this.frame == to) {
				this.frame = from;
			}
		}
	}

	private void render(float x, float y, SpriteBatch batch, Texture texture, int[] only) {
		int[][] parts = this.frames[this.frame];
		for (int i = 0; i < parts.length; i++) {
			if (only != null && indexOf(only, i) < 0) {
				continue;
			}
			int[] p = parts[i];
			batch.draw(texture, x + p[4], y + p[5], p[2], p[3], p[0], p[1], p[2], p[3]);
		}
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/** Advances by delta, then draws the current frame at (x + dx, y + dy). */
	public void draw(float delta, float x, float y, SpriteBatch batch, float dx, float dy, Texture texture) {
		advance(delta, 0, getLastFrame());
		render(x + dx, y + dy, batch, texture, null);
	}

	/** Advances by delta cycling frames from..to only, then draws the current frame. */
	public void drawRange(float delta, float x, float y, SpriteBatch batch, int from, int to, Texture texture) {
		advance(delta, from, to);
		render(x, y, batch, texture, null);
	}

	/** Draws the current frame without advancing. */
	public void drawStatic(float x, float y, SpriteBatch batch, Texture texture) {
		render(x, y, batch, texture, null);
	}

	/** Draws one part of the current frame without advancing; a frame without it draws nothing. */
	public void drawFrame(float x, float y, SpriteBatch batch, Texture texture, int part) {
		render(x, y, batch, texture, new int[] { part });
	}

	public void drawFrame(float x, float y, SpriteBatch batch, Texture texture, int[] parts) {
		render(x, y, batch, texture, parts);
	}

	/** Advances by delta and returns the frame then showing. */
	public int getFrameIndex(float delta) {
		advance(delta, 0, getLastFrame());
		return this.frame;
	}

	public int getFrame() {
		return this.frame;
	}

	public int getLastFrame() {
		return this.frames.length - 1;
	}

	/** Back to frame 0, playing. */
	public void reset() {
		this.frame = 0;
		this.time = 0;
		this.running = true;
	}

	/** Starts again from frame 0. */
	public void play() {
		reset();
	}

	/** Freezes on the current frame until reset or play. */
	public void stop() {
		this.running = false;
	}
}
