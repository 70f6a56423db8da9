/**
 * Parameters and return values in this race registry package are non-null by default.
 */
@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
package com.github.dalreria.tenaddex.registry.race;

import com.github.manasmods.manascore.api.util.MethodsReturnNonnullByDefault;

import javax.annotation.ParametersAreNonnullByDefault;
