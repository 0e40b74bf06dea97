package com.file.function.bean.zx;

import com.owen.player.rule.bean.KsBean;

/**
 * The 360kan cover page (coverpage.data), the same answer KsBean reads.
 */
public class CoverBean extends KsBean {
}
