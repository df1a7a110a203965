// Stand-in for Mod Menu's ModMenuApi (the "modmenu" entrypoint): gives Mod Menu a mod's config screen factory.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** No config screen by default: the factory returns null. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
