// Stand-in for the shared library's WorldCreationTab: the Create World screen's tabs.
package com.natamus.collective_common_forge.worldcreation;

public enum WorldCreationTab {
	WORLD
}
