// Stand-in for Mod Menu's mod list (its "Configure" button): opens a mod's config screen from its "modmenu" entrypoint.
package com.terraformersmc.modmenu;

import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.impl.standin.StandInMods;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class StandInModMenu {
    private StandInModMenu() {
    }

    /**
     * Creates the mod's config screen with the current screen as its parent and shows it; returns
     * that screen. Throws IllegalArgumentException when the mod has no config screen.
     */
    public static class_437 openConfigScreen(class_310 client, String modId) {
        for (JsonObject mod : StandInMods.all()) {
            if (!StandInMods.id(mod).equals(modId)) continue;
            for (String className : StandInMods.entrypoints(mod, "modmenu")) {
                ConfigScreenFactory<?> factory = create(className).getModConfigScreenFactory();
                class_437 screen = factory == null ? null : factory.create(client.field_1755);
                if (screen != null) {
                    client.method_1507(screen);
                    return screen;
                }
            }
        }
        throw new IllegalArgumentException("Mod '" + modId + "' has no config screen");
    }

    private static ModMenuApi create(String className) {
        try {
            Class<?> cls = Class.forName(className, true, ClassLoader.getSystemClassLoader());
            return (ModMenuApi) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create Mod Menu entrypoint " + className, e);
        }
    }
}
