// Engine stand-in: libGDX's AssetManager, loading from the app's assets. A file that is missing
// is not loaded, so isLoaded stays false for it. Textures hold no pixels, an atlas reads its
// .pack text, and music and sounds play nothing.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidAssetManager {
	private final AssetManager files;
	private final Map<String, Class<?>> queue = new LinkedHashMap<String, Class<?>>();
	private final Map<String, Object> loaded = new HashMap<String, Object>();

	public AndroidAssetManager(AssetManager files) {
		this.files = files;
	}

	public void load(String path, Class<?> type) {
		queue.put(path, type);
	}

	/** Loads everything queued; a file that cannot be read is left out. */
	public void finishLoading() {
		for (Map.Entry<String, Class<?>> entry : queue.entrySet()) {
			String path = entry.getKey();
			try {
				loaded.put(path, read(path, entry.getValue()));
			} catch (IOException | ReflectiveOperationException e) {
				loaded.remove(path);
			}
		}
		queue.clear();
	}

	private Object read(String path, Class<?> type) throws IOException, ReflectiveOperationException {
		InputStream in = files.open(path);
		try {
			if (type == TextureAtlas.class) {
				TextureAtlas atlas = new TextureAtlas(new BufferedReader(new InputStreamReader(in, "UTF-8")),
						path.substring(0, path.lastIndexOf('/') + 1));
				for (Texture page : atlas.getTextures())
					files.open(page.path).close();
				return atlas;
			}
			if (type == Texture.class)
				return new Texture(path);
			return type.getConstructor().newInstance();
		} finally {
			in.close();
		}
	}

	public boolean isLoaded(String path) {
		return loaded.containsKey(path);
	}

	/** Loaded, of the given type. */
	public boolean isLoaded(String path, Class<?> type) {
		return type.isInstance(loaded.get(path));
	}

	public <T> T get(String path, Class<T> type) {
		return type.cast(loaded.get(path));
	}

	/** Unloads every asset. */
	public void dispose() {
		queue.clear();
		loaded.clear();
	}
}
