// Stand-in for YACL's NameableEnum (enum with a display name): what enum controllers show for a constant.
package dev.isxander.yacl3.api;

import net.minecraft.class_2561;

public interface NameableEnum {
    class_2561 getDisplayName();
}
