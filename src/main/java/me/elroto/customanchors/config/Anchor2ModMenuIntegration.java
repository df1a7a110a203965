/*
 * Registers with Mod Menu, whose config button opens the screen built by Anchor2YaclScreen.create.
 */
package me.elroto.customanchors.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class Anchor2ModMenuIntegration implements ModMenuApi {


    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return Anchor2YaclScreen::create;
    }
}
