package com.talvalio.http.network;

import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Blocks;
import com.talvalio.model.manager.BlocksManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "我的"页面的区块配置
 */
public class MineNetManager extends BaseApi {

    public static BaseResponse fetchBlocks(Blocks.PositionName positionName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("positionName", Blocks.getColumnPositionNameByEnum(positionName));
        return postCommand(params, "appgw.service.appService.getUIConfigList");
    }

    /** 成功时保存区块数据（data.positionName, data.blocks） */
    public static void saveBlocks(BaseResponse response) {
        if (!"1000".equals(response.getCode()) || response.getData().get("blocks") == null) {
            return;
        }
        Blocks blocks = new Blocks();
        blocks.setPositionName(String.valueOf(response.getData().get("positionName")));
        blocks.setBlocksJson(GSON.toJson(response.getData().get("blocks")));
        List<Blocks> list = new ArrayList<Blocks>();
        list.add(blocks);
        BlocksManager.setBlocks(list);
    }
}
