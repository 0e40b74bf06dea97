/*
 * Builds a category request video from a rule category; searchByRule creates one before each
 * dispatch.
 */
package com.file.function.engine.site;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.rule.bean.FindKindBean;

public class KindVideoFactory {

    /**
     * tag becomes the origin tag that engines are matched on.
     */
    public static CommonVideoVo create(String tag, FindKindBean bean){
        CommonVideoVo commonVideoVo = new CommonVideoVo();
        commonVideoVo.setFindPath(bean.getKindUrl());
        String kindName = bean.getKindName();
        commonVideoVo.setFindTag(bean.getKindName());
        commonVideoVo.setOriginTag(tag);
        return  commonVideoVo;
    }
}
