// Stand-in for the host mod's core library: marks item fields whose models data generation writes.
package com.github.manasmods.manascore.api.data.gen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface GenerateItemModels {
    @Target(ElementType.FIELD)
    @interface SingleTextureModel {
    }
}
