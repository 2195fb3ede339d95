// Stand-in for the shared library's GlobalVariables: its shared random.
package com.natamus.collective_common_forge.data;

import java.util.Random;

public class GlobalVariables {
	public static Random random = new Random();
}
