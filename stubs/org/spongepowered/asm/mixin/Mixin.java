// Stand-in for SpongePowered Mixin's @Mixin: the class a mixin injects into.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mixin {
    Class<?> value();

    boolean remap() default true;
}
