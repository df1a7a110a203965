/*
 * Loads PNG images from the glints folder under the config directory and registers each one as a
 * texture. It keeps a two-way map between each file's name without the extension and its texture
 * id. scanNow builds fresh maps outside the lock; under LOCK it then releases textures that are no
 * longer listed and swaps the new maps in. Lookups and listings read the maps under the same lock.
 * ensureScanned scans only once; later rescans happen only through scanNow.
 */
package me.elroto.customanchors.config;

import java.io.ByteArrayInputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class Anchor2AssetScanner {
	private Anchor2AssetScanner() {}
	private static final String MODID = "anchor2";
	private static final String SUBDIR = "glints";
	/**
	 * Guards NAME_TO_ID and ID_TO_NAME. These are plain HashMaps that one method replaces while
	 * others read them.
	 */
	private static final Object LOCK = new Object();
	private static final Map<String, class_2960> NAME_TO_ID = new HashMap<>();
	private static final Map<class_2960, String> ID_TO_NAME = new HashMap<>();
	/**
	 * Set before scanning. Later ensureScanned calls therefore return at once, even if that first
	 * scan stopped early because there was no client.
	 */
	private static volatile boolean SCANNED_ONCE = false;

	public static Path getGlintFolder() {
		return FabricLoader.getInstance().getConfigDir().resolve(MODID).resolve(SUBDIR);
	}

	/**
	 * Creation failures are swallowed. If the folder is then missing, the scan's directory stream
	 * throws, and the maps end up empty.
	 */
	public static void ensureGlintFolder() {
		try {
			Files.createDirectories(getGlintFolder());
		} catch (Throwable ignored) {}
	}

	public static void openGlintFolder() {
		ensureGlintFolder();
		try {
			// Any error from method_668().method_672 is ignored silently.
			class_156.method_668().method_672(getGlintFolder().toFile());
		} catch (Throwable ignored) {}
	}

	public static void ensureScanned() {
		if (SCANNED_ONCE) return;
		SCANNED_ONCE = true;
		scanNow();
	}

	public static void scanNow() {
		ensureGlintFolder();
		class_310 client = class_310.method_1551();
		// Returns before reading any file when client or its method_1531 is null, which leaves the
		// current maps as they are.
		if (client == null) return;
		class_1060 tm = client.method_1531();
		if (tm == null) return;
		Path folder = getGlintFolder();
		Map<String, class_2960> nextNameToId = new HashMap<>();
		Map<class_2960, String> nextIdToName = new HashMap<>();
		HashSet<class_2960> seenIds = new HashSet<>();
		// Only regular files whose names end in .png, in any letter case, are read; subfolders are
		// skipped.
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(folder, path -> {
			String n = path.getFileName().toString().toLowerCase();
			return n.endsWith(".png") && Files.isRegularFile(path);
		})) {
			for (Path p : ds) {
				String file = p.getFileName().toString();
				// Each name yields a map key and an id part. For example, "My Glint.png" gives the
				// key "My Glint" and the safe part "my_glint". A name with nothing left after
				// either step is skipped.
				String base = stripPng(file);
				if (base.isEmpty()) continue;
				String safe = sanitizeId(base);
				if (safe.isEmpty()) continue;
				byte[] data;
				try { data = Files.readAllBytes(p); } catch (Throwable ignored) { continue; }
				// Content hash in the id so a changed file gets a fresh texture
				int hash = fnv1a32(data);
				String suffix = toHex8(hash);
				// The resulting id has the form anchor2:custom_glints/<safe>_<8 hex digits>.
				class_2960 id = class_2960.method_60655(MODID, "custom_glints/" + safe + "_" + suffix);
				try {
					// An unchanged file yields the same id as in the last scan, so the old texture
					// is released before the new one is registered under that id. If decoding or
					// registration throws, the file is left out of both maps.
					try { tm.method_4615(id); } catch (Throwable ignored) {}
					class_1011 img = class_1011.method_4309(new ByteArrayInputStream(data));
					class_1043 tex = new class_1043(id::toString, img);
					tm.method_4616(id, tex);
					// Only a registered texture is published. Keys keep the original case of the
					// file name; lookups fall back to a case-insensitive match.
					nextNameToId.put(base, id);
					nextIdToName.put(id, base);
					seenIds.add(id);
				} catch (Throwable ignored) {}
			}
		} catch (Throwable ignored) {
		}
		// The maps are cleared and refilled under LOCK, so a reader sees either the old contents
		// or the new ones, never a mix.
		synchronized (LOCK) {
			// Release textures whose files are gone or changed
			for (class_2960 oldId : new ArrayList<>(ID_TO_NAME.keySet())) {
				if (!seenIds.contains(oldId)) {
					try { tm.method_4615(oldId); } catch (Throwable ignored) {}
				}
			}
			NAME_TO_ID.clear(); ID_TO_NAME.clear();
			NAME_TO_ID.putAll(nextNameToId);
			ID_TO_NAME.putAll(nextIdToName);
		}
	}

	/**
	 * Returns null for null or blank names. Otherwise it tries an exact key first, then walks the
	 * keys for a case-insensitive match. If several keys differ only in case, the first one found
	 * in HashMap order wins.
	 */
	public static class_2960 getCustomGlintTextureIdIfPresent(String name) {
		if (name == null) return null;
		String n = name.trim();
		if (n.isEmpty()) return null;
		ensureScanned();
		synchronized (LOCK) {
			class_2960 id = NAME_TO_ID.get(n);
			if (id != null) return id;
			for (Map.Entry<String, class_2960> e : NAME_TO_ID.entrySet()) {
				if (e.getKey() != null && e.getKey().equalsIgnoreCase(n)) return e.getValue();
			}
		}
		return null;
	}

	/**
	 * Returns a new list sorted without regard to case, so callers can change it without touching
	 * the map.
	 */
	public static List<String> getCustomGlintNames() {
		ensureScanned();
		ArrayList<String> out = new ArrayList<>();
		synchronized (LOCK) { out.addAll(NAME_TO_ID.keySet()); }
		Collections.sort(out, String.CASE_INSENSITIVE_ORDER);
		return out;
	}

	/**
	 * For example, " glow.PNG " becomes "glow"; a name without the extension is only trimmed.
	 */
	private static String stripPng(String name) {
		if (name == null) return "";
		String n = name.trim();
		if (n.toLowerCase().endsWith(".png")) n = n.substring(0, n.length() - 4);
		return n.trim();
	}

	/**
	 * Keeps a-z, 0-9, _, - and /, turns spaces and dots into _, and drops everything else. For
	 * example, "Fire!.v2" becomes "fire_v2".
	 */
	private static String sanitizeId(String s) {
		String in = s.trim().toLowerCase();
		StringBuilder sb = new StringBuilder(in.length());
		for (int i = 0; i < in.length(); i++) {
			char c = in.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '/') {
				sb.append(c);
			} else if (c == ' ' || c == '.') {
				sb.append('_');
			}
		}
		return sb.toString();
	}

	/**
	 * 32-bit FNV-1a over the file bytes, using the standard offset basis and prime. Int
	 * multiplication wraps as the algorithm expects, and b & 0xFF stops negative bytes from
	 * sign-extending.
	 */
	private static int fnv1a32(byte[] data) {
		int h = 0x811C9DC5;
		for (byte b : data) {
			h ^= (b & 0xFF);
			h *= 0x01000193;
		}
		return h;
	}

	/**
	 * Pads to exactly eight lowercase hex digits: 0x1F gives 0000001f. A negative hash already
	 * comes back from toHexString with eight digits.
	 */
	private static String toHex8(int v) {
		String hex = Integer.toHexString(v);
		if (hex.length() >= 8) return hex.substring(hex.length() - 8);
		return "00000000".substring(hex.length()) + hex;
	}
}
