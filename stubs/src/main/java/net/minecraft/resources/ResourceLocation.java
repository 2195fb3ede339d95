// Stand-in for the game's ResourceLocation: a namespaced id such as minecraft:desert.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
	// A bare path is in the minecraft namespace; null when the id has characters that ids can't hold.
	public static ResourceLocation tryParse(String id) {
		int colon = id.indexOf(':');
		String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
		String path = id.substring(colon + 1);
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
			return null;
		}
		return new ResourceLocation(namespace, path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
