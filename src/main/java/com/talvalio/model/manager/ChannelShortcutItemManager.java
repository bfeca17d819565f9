/*
 * Keeps two shared static lists of AppSettingModel. readCacheData rebuilds channelsModel from the
 * app-setting models with ids "32" and then "31", and then fills shortcutChannelItems with the
 * entries flagged as shortcuts. The getters hand out these live lists, so callers see later
 * rebuilds or a clear() without calling again.
 */
package com.talvalio.model.manager;

import com.talvalio.model.AppSettingModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelShortcutItemManager {
    private static List<AppSettingModel> channelsModel = new ArrayList<>();
    private static List<AppSettingModel> shortcutChannelItems = new ArrayList<>();

    /**
     * Both lists are created when the class loads and are never reassigned, so these null checks
     * always pass.
     */
    public static void clear() {
        if (channelsModel != null) {
            channelsModel.clear();
        }
        if (shortcutChannelItems != null) {
            shortcutChannelItems.clear();
        }
    }


    public static List<AppSettingModel> getChannelsModel() {
        return channelsModel;
    }

    public static List<AppSettingModel> getShortcutChannelItems() {
        return shortcutChannelItems;
    }

    public static void readCacheData() {
        channelsModel.clear();
        List<AppSettingModel> appSettingModelsSettingCount = AppSettingModelManager.getModelByModelId("31");
        List<AppSettingModel> appSettingModelsHaveShortcutDiscription = AppSettingModelManager.getModelByModelId("32");


        // Entries for "32" are added before those for "31", and that order carries into both
        // lists.
        if (appSettingModelsHaveShortcutDiscription != null && appSettingModelsHaveShortcutDiscription.size() > 0) {

            for (AppSettingModel model : appSettingModelsHaveShortcutDiscription) {
                channelsModel.add(model);
            }
        }

        if (appSettingModelsSettingCount != null && appSettingModelsSettingCount.size() > 0) {

            for (AppSettingModel model : appSettingModelsSettingCount) {
                channelsModel.add(model);
            }
        }


        // shortcutChannelItems is rebuilt only after channelsModel is complete, so it holds the
        // shortcut entries in the merged order.
        shortcutChannelItems.clear();
        if (channelsModel != null && channelsModel.size() > 0) {

            for (AppSettingModel model : channelsModel) {
                if (model.isShortcut()) {
                    shortcutChannelItems.add(model);
                }
            }
        }
    }
}
