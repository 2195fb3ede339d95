// Stand-in for the shared library's IdAmount: an id (or #tag) with a number, such as a weight.
package com.natamus.collective_common_forge.objects;

public class IdAmount {
	public final String id;
	public final int maximum;

	public IdAmount(String id, int maximum) {
		this.id = id;
		this.maximum = maximum;
	}

	// The entry without its ':number' suffix, when it has one.
	public static String getId(String entry) {
		int colon = entry.lastIndexOf(':');
		return colon >= 0 && entry.substring(colon + 1).matches("-?\\d+") ? entry.substring(0, colon) : entry;
	}
}
