// Engine stand-in: libGDX's TextureAtlas, whose real class loads its pages as GL textures. It
// reads a .pack text: each page is an image file name followed by its settings, and each region
// is a name followed by indented "key: value" lines, of which xy and size are kept.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TextureAtlas {
	private final Set<Texture> textures = new LinkedHashSet<Texture>();
	private final Map<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	public TextureAtlas(BufferedReader pack, String directory) throws IOException {
		Texture page = null;
		String name = null;
		int x = 0, y = 0;
		String line;
		boolean newPage = true;
		while ((line = pack.readLine()) != null) {
			if (line.trim().isEmpty()) {
				newPage = true;
			} else if (newPage) {
				page = new Texture(directory + line.trim());
				textures.add(page);
				newPage = false;
			} else if (!line.startsWith(" ") && !line.contains(":")) {
				name = line;
			} else if (name != null && line.trim().startsWith("xy:")) {
				int[] xy = ints(line);
				x = xy[0];
				y = xy[1];
			} else if (name != null && line.trim().startsWith("size:")) {
				int[] size = ints(line);
				regions.put(name, new TextureRegion(page, x, y, size[0], size[1]));
			}
		}
	}

	private static int[] ints(String line) {
		String[] parts = line.substring(line.indexOf(':') + 1).split(",");
		return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
	}

	/** Null when the pack has no region of that name. */
	public TextureRegion findRegion(String name) {
		return regions.get(name);
	}

	public Set<Texture> getTextures() {
		return textures;
	}
}
