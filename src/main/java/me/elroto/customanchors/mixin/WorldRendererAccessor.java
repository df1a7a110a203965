/*
 * Exposes the class_761 fields field_61737 and field_61739 as getters through Mixin's @Accessor,
 * so other code can read them without reflection.
 */
package me.elroto.customanchors.mixin;

import net.minecraft.class_11658;
import net.minecraft.class_11684;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_761.class)
public interface WorldRendererAccessor {

    @Accessor("field_61737")
    class_11658 customanchors$getWorldRenderState();

    @Accessor("field_61739")
    class_11684 customanchors$getEntityRenderDispatcher();

}
