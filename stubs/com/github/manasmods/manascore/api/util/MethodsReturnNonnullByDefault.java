// Stand-in for the host mod's core library: a package's methods return non-null by default.
package com.github.manasmods.manascore.api.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
public @interface MethodsReturnNonnullByDefault {
}
